/*
 * One listener per menu item; the action code is fixed at construction, and each event calls the
 * matching method on the shared MainWindow.M controller. Nothing runs while MainWindow.block is
 * set, and codes with no case print "not implemented". The codes are grouped by menu with gaps
 * between groups, and the Make-menu codes call the same controller methods as MainControl's button
 * codes.
 */
package henrik.jsp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuControl implements ActionListener
{
  /**
   * File menu codes.
   */
  static final int mNew             = 1;
  static final int mOpen            = 2;
  static final int mSave            = 3;
  static final int mSaveAs          = 4;
  static final int mPrint           = 5;
  static final int mQuit            = 6;

  /**
   * Picture and Edit menu codes.
   */
  static final int mGif             = 7;
  static final int mJpg             = 8;
  static final int mOpenP           = 9;
  static final int mDetach          = 10;
  static final int mCut             = 11;
  static final int mCopy            = 12;
  static final int mPaste           = 13;

  /**
   * Balance and settings codes, handled under the Specials cases.
   */
  static final int mBalanceAll      = 20;
  static final int mBalanceTree     = 21;

  static final int mSettings        = 22;

  /**
   * Make menu codes; they call the same methods as the SEQ to OPERATION codes in MainControl.
   */
  static final int mSeq             = 30;
  static final int mIter            = 31;
  static final int mSel             = 32;
  static final int mOperation       = 33;

  /**
   * Code language choices.
   */
  static final int mPascal          = 40;
  static final int mC               = 41;

  /**
   * View menu scrolling directions.
   */
  static final int mUp              = 50;
  static final int mDown            = 51;
  static final int mLeft            = 52;
  static final int mRight           = 53;

  /**
   * Help menu codes, including switching the interface language.
   */
  static final int mLanguage        = 60;
  static final int mHelp            = 61;
  static final int mInfo            = 62;

  int theAction;

  public MenuControl(int theAction)
  {
      this.theAction = theAction;
  }

  public void actionPerformed(ActionEvent e)
  {
    if(!MainWindow.block)
    {
      // Only the code given at construction is checked, so one MenuControl instance must exist for
      // each menu item.
      switch(theAction)
      {
      /*
      ** File menu
      */
      case mNew:
	MainWindow.M.newTree();
	break;
      case mOpen:
	MainWindow.M.open();
	break;
      case mSave:
	MainWindow.M.save();
	break;
      case mSaveAs:
	MainWindow.M.saveAs();
	break;
      case mPrint:
	MainWindow.M.print();
	break;
      case mQuit:
	MainWindow.M.quit();
	break;
      /*
      ** Picture menu
      */
      case mGif:
	MainWindow.M.savePic(true);
	break;
      /*
      ** Edit menu
      */
      case mOpenP:
	MainWindow.M.openP();
	break;
      case mDetach:
	MainWindow.M.detach();
	break;
      case mCut:
	MainWindow.M.cut();
	break;
      case mCopy:
	MainWindow.M.copy();
	break;
      case mPaste:
	MainWindow.M.paste();
	break;
      /*
      ** Specials
      */
      case mBalanceAll:
	MainWindow.M.balanceAll();
	break;
      case mBalanceTree:
	MainWindow.M.balanceTree();
	break;
      case mSettings:
	MainWindow.M.settings();
	break;
      /*
      ** Make menu
      */
      case mSeq:
	MainWindow.M.seq();
	break;
      case mIter:
	MainWindow.M.iter();
	break;
      case mSel:
	MainWindow.M.sel();
	break;
      case mOperation:
	MainWindow.M.operation();
	break;
      /*
      ** Language
      */
      case mPascal:
	MainWindow.M.pascal();
	break;
      case mC:
	MainWindow.M.c();
	break;
      /*
      ** View menu
      */
      case mUp:
	MainWindow.M.up();
	break;
      case mDown:
	MainWindow.M.down();
	break;
      case mLeft:
	MainWindow.M.left();
	break;
      case mRight:
	MainWindow.M.right();
	break;
      /*
      ** Help menu
      */
      case mLanguage:
	MainWindow.M.changeLanguage();
	break;
      case mHelp:
	MainWindow.M.help();
	break;
      case mInfo:
	MainWindow.M.info();
	break;
      default:
	System.out.println("not implemented");
	break;
      }
    }
  }
};
