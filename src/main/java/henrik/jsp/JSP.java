/*
 * Starts the JSP editor either as an applet in a browser or as a standalone program, but only on
 * Java 1.1 or later. Both paths read the version through getVersion, test it with checkVersion,
 * then construct a MainWindow with a title, a boolean flag and an optional file.
 */
package henrik.jsp;

import java.applet.Applet;
import java.awt.Label;
import java.io.File;

public class JSP extends Applet{

 public void init(){
   String v=getVersion();
   if (!checkVersion(v)){
      add(new Label("Sorry, this program requires Java 1.1 or later! (You have version "+v+")"));
     }
   else{
      try {
        add(new Label("Java version OK!"));
        // The flag stays true unless the LOCAL parameter is exactly "YES", compared
        // case-sensitively; main always passes false.
        String t=getParameter("LOCAL");
        boolean l=true;
        if (t!=null){
           if (t.equals("YES")){
              l=false;
             }
         }

        new MainWindow("JSP-editor",l,null);
       } catch (Exception ex) {
         add(new Label("Sorry, your browser thinks it supports Java 1.1 but it still has problems "));
       }
     }
 }

 private static boolean checkVersion(String v){
  boolean r=true;
  // Example: "1.0.2" fails, "1.1.8" passes.
  if (v.startsWith("1.0")){r=false;}
  if (v.startsWith("0")){r=false;}
  return r;
 }

 /**
  * If reading the property throws, the fallback "0.0" makes checkVersion fail.
  */
 private static String getVersion(){
  try {
   String v=System.getProperty("java.version");
   return v;
  } catch (Exception ex) {
   return "0.0";
  }
 }

  public static void main(String[] args) {
   MainWindow w;
   String v=getVersion();
   if (checkVersion(v)){
      if (args.length>0) {
         w=new MainWindow("JSP-editor",false,new File(args[0]));
        }
      else{
         w=new MainWindow("JSP-editor",false,null);
        }
     }
   else{
      System.out.println("Sorry, this program requires Java 1.1 or later!");
      System.out.println("You are executing version "+v);
     }
  }
}
