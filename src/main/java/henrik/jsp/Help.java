/*
 * Builds the editor's help manual as one plain-text string and returns it from a single static
 * method, so nothing is kept between calls. The text opens with a numbered contents list, then one
 * section per entry, each with a heading underlined by a row of equals signs, and ends with a
 * table of control-key shortcuts. The class and method are package-private, so only code in the
 * same package can fetch the text.
 */
package henrik.jsp;

//This class generates the help text
class Help {

  /**
   * Starts from an empty string and appends every help line in reading order, so the order of the
   * statements below is the order the reader sees. Because Java strings are immutable, each append
   * makes a new string, and each call rebuilds the whole text and returns its own copy.
   */
  static String h (){
    // Every appended line ends with its own newline, so no separators are added between lines.
    String text = "";
    //JSP
    //-----------------------------------
    text += "**************************   \n";
    // Most lines end with three spaces before the newline. These are invisible in the output, and
    // the later lines that leave them out read the same.
    text += "Help on JSP-editor 3.0    \n";
    text += "**************************   \n";
    text += "   \n";
    text += "Contents:   \n";
    text += "=========   \n";
    // These ten numbered entries are matched only by hand to the section headings further down.
    // Adding, removing or reordering a section means updating both this list and the heading.
    text += "1.About JSP   \n";
    text += "2.About the JSP-editor   \n";
    text += "3.Create a Diagram   \n";
    text += "4.Append and Detach   \n";
    text += "5.Naming the nodes   \n";
    text += "6.Diagram Appearance   \n";
    text += "7.Generate Pascal or C   \n";
    text += "8.Load and Save diagrams   \n";
    text += "9.Languages   \n";
    text += "10.Shortcuts   \n";
    text += "   \n";
    // Each underline has exactly as many equals signs as its heading has characters. For example,
    // "1.About JSP" is 11 characters and is followed by 11 equals signs, so a renamed heading
    // needs its underline resized.
    text += "1.About JSP   \n";
    text += "===========   \n";
    text += "JSP (Jackson Structured Programming) is a method for program development   \n";
    text += "which starts from the data streams to create a program.   \n";
    text += "As a help to describe the data structures and the program you create diagrams   \n";
    text += "A diagram consists of a number of nodes which are connected to form a tree.   \n";
    text += "There are three basic types of nodes: Sequence, Iteration and Selection.   \n";
    text += "With these three you can describe all sequential flows (under the assumption   \n";
    text += "that there is one starting point and one ending point).   \n";
    text += "Apart from these three basic types there is also operations which represents   \n";
    text += "an \"atomic\" instruction, i.e. it can't have children.   \n";
    text += "The JSP-methodology prescribes a strict schema that should be followed in   \n";
    text += "the program creation.   \n";
    text += "   \n";
    //JSP-editor
    //-----------------------------------
    text += "2.About the JSP-editor   \n";
    text += "======================   \n";
    text += "This editor is meant to be a tool when breaking down a problem and to   \n";
    text += "generate a code-\"skeleton\" in Pascal or C.   \n";
    text += "The code-skeleton can be saved and the instructions could be \"filled-in\".   \n";
    text += "This editor does by no means claim to follow the JSP-methodology as it is   \n";
    text += "defined by Jackson, but the program may be useful in order to learn the   \n";
    text += "basic diagram creation.   \n";
    text += "   \n";
    //Creating a diagram
    //-----------------------------------
    text += "3.Create a Diagram   \n";
    text += "==================   \n";
    // The button, menu and key behaviour described from here on is only prose. Editing it changes
    // what the user reads, not what the editor does.
    text += "To create a root you click on the \"sequence\"-button at the bottom of   \n";
    text += "the window. You add children to this node by pressing one of the four   \n";
    text += "buttons.   \n";
    text += "Children are always added to the active node (shadowed). You make a node   \n";
    text += "active by clicking it with the mouse. It is also possible to navigate   \n";
    text += "in a tree with the arrow-buttons on the keyboard if the control-button   \n";
    text += "is pressed.   \n";
    text += "If it is not permitted to add a child, a massage will be displayed in   \n";
    text += "(wide) text area.   \n";
    text += "   \n";
    //Append and Detach
    //-----------------------------------
    text += "4.Append and Detach   \n";
    text += "===================   \n";
    text += "You can create several separate diagrams by pressing the Sequence-button   \n";
    text += "when no node is active.   \n";
    text += "It is also possible to detach a subtree by choosing \"Detach\" in the   \n";
    text += "\"edit\" menu.   \n";
    text += "Two trees can be appended by dragging one of them to the node where it   \n";
    text += "should be inserted.   \n";
    text += "   \n";
    //Naming the nodes
    //-----------------------------------
    text += "5.Naming the nodes   \n";
    text += "==================   \n";
    text += "The active node can be named by typing the name on the keyboard.   \n";
    text += "   \n";
    //Diagram Appearance
    //-----------------------------------
    text += "6.Diagram Appearance   \n";
    text += "====================   \n";
    text += "The diagram is automatically balanced. If you want to do it manually   \n";
    text += "or if you want to change the distance between the nodes you can change   \n";
    text += "the settings.   \n";
    text += "This is done by choosing \"Settings\" in the \"Appearance\" menu.   \n";
    text += "   \n";
    //Generate Pascal or C
    //-----------------------------------
    text += "7.Generate Pascal or C   \n";
    text += "======================   \n";
    text += "The diagram can be used to automatically generate code-skeletons in   \n";
    text += "Pascal or C. This is done by choosing the corresponding selection in the   \n";
    text += "\"Generate\" menu. You have to select the root of the tree you want to   \n";
    text += "use, if there are more than one tree.   \n";
    text += "The code-skeleton can be saved by choosing \"Save\" in the \"File\" menu in   \n";
    text += "the window where the program is displayed.   \n";
    text += "   \n";
    //Load and Save Diagrams
    //-----------------------------------
    text += "8.Load and Save Diagrams   \n";
    text += "========================   \n";
    text += "A diagram can be saved by choosing \"Save\" in the \"File\" menu in   \n";
    // These lines carry no trailing spaces, unlike the lines around them.
    text += "the main window. Old diagrams can be loaded from file and it is possible \n";
    text += "to load generated pascal programs which will be parsed as a tree \n";
    text += "(a subset of pascal is currently handled).\n";
    text += "The visible area may be saved as a gif file. \n";
    text += "   \n";
    //Languages
    //-----------------------------------
    text += "9.Languages   \n";
    text += "===========   \n";
    text += "It is possible to change the language of the program to either English   \n";
    text += "or Swedish.   \n";
    text += "   \n";
    //Shortcuts
    //-----------------------------------
    text += "10.Shortcuts   \n";
    text += "============   \n";
    // In the shortcut table, each key name is padded to five characters plus one space, so the
    // action words line up in one column. For example, "n" becomes "n     " and "space" becomes
    // "space ". The columns align only when the text is shown in a fixed-width font.
    text += "The following shortcuts are available:\n";
    text += "\n";
    // The blank lines between the shortcut groups split the table into file, edit, layout,
    // node-type, code-generation, navigation and misc groups.
    text += "(ctrl)- n     NEW\n";
    text += "(ctrl)- o     OPEN\n";
    text += "(ctrl)- 4     OPEN PASCAL\n";
    text += "(ctrl)- w     SAVE\n";
    text += "(ctrl)- r     SAVE AS\n";
    text += "(ctrl)- p     PRINT\n";
    text += "(ctrl)- 3     SAVE AS GIF\n";
    text += "(ctrl)- q     QUIT\n";
    text += "\n";
    text += "(ctrl)- space DETACH\n";
    text += "(ctrl)- x     CUT\n";
    text += "(ctrl)- c     COPY\n";
    text += "(ctrl)- v     PASTE\n";
    text += "\n";
    text += "(ctrl)- b     BALANCE ALL\n";
    text += "(ctrl)- t     BALANCE SUBTREE\n";
    text += "(ctrl)- e     SETTINGS\n";
    text += "\n";
    text += "(ctrl)- a     SEQUENCE\n";
    text += "(ctrl)- s     ITERATION\n";
    text += "(ctrl)- d     SELECTION\n";
    text += "(ctrl)- f     OPERATION\n";
    text += "\n";
    text += "(ctrl)- 1     PASCAL\n";
    text += "(ctrl)- 2     C\n";
    text += "\n";
    // The four arrow keys are listed separately from the letter keys. Their names fill the padded
    // width differently: "up" takes extra spaces, while "right" fills all five characters.
    text += "(ctrl)- up    UP\n";
    text += "(ctrl)- down  DOWN\n";
    text += "(ctrl)- left  LEFT\n";
    text += "(ctrl)- right RIGHT\n";
    text += "\n";
    text += "(ctrl)- l     SWEDISH\n";
    text += "(ctrl)- h     HELP\n";
    text += "(ctrl)- i     INFO\n";
    // This trailing empty line is the last thing appended, so the returned string ends with two
    // newlines in a row.
    text += "\n";
    //-----------------------------------
    return text;
  }
}
