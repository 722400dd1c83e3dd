package henrik.jsp;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class  SaveAsPic {
   /**
    * On IOException the message is printed and false is returned; the stream is closed either way.
    */
   public static boolean saveGif (File theFile, Image theImage) {
	   boolean res = true;
		
	   try (FileOutputStream fs = new FileOutputStream(theFile)) {
		   GifEncoder ge = new GifEncoder(theImage,fs);
		   ge.encode();
		   fs.close();
	   }//try
	   catch(IOException e) {
		   System.out.println("Error encoding Gif-file: "+e.getMessage());
		   res= false;
	   }//catch	   
       return res;
    }//saveGif		 
}//savePic
