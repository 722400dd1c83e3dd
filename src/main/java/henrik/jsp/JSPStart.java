/*
 * Redirects the browser to one of two pages, depending on whether Java is 1.1 or later. It takes
 * the page's own address, cuts it at the first ".chtml" and appends "yes.chtml" or "no.chtml", so
 * "start.chtml" leads to "startyes.chtml".
 */
package henrik.jsp;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Label;
import java.net.URL;

 public class JSPStart extends Applet{

 public void init(){
  String t;
  String v=getVersion();
  String p="";
  AppletContext c=getAppletContext();
  t=getDocumentBase().toString();
  System.out.println("Version="+v);
  System.out.println(t);
  try {
    if (checkVersion(v)){
       // If the address has no ".chtml", indexOf gives -1 and substring throws. The catch then
       // shows an error label, and p stays empty for the final print.
       p=t.substring(0,t.indexOf(".chtml"))+"yes.chtml";
       System.out.println("Version OK, opening:"+p);
       c.showDocument(new URL(p));
      }
    else{
       p=t.substring(0,t.indexOf(".chtml"))+"no.chtml";
       System.out.println("Version not OK, opening:"+p);
       c.showDocument(new URL(p));
      }
   } catch (Exception ex) {
    add(new Label("Error showing page"));
    System.out.println("Error showing page");
   }
  System.out.println(p);

 }

 private static boolean checkVersion(String v){
  boolean r=true;
  if (v.startsWith("1.0")){r=false;}
  if (v.startsWith("0")){r=false;}
  return r;
 }

 private static String getVersion(){
  try {
   String v=System.getProperty("java.version");
   return v;
  } catch (Exception ex) {
   return "0.0";
  }
 }
}
