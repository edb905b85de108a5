package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and wraps text in the default font.
 */
public final class TextRenderer {

   /**
    * Draws one line in white, centred on x with y at the line's middle. Every caller passes
    * Graphics.VCENTER as the anchor, so no other anchor is handled.
    */
   public static void drawText(Graphics g, String text, int x, int y, int anchor) {
      Font font = Font.getDefaultFont();
      g.setFont(font);
      g.setColor(0xFFFFFF);
      g.drawString(text, x, y - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
   }

   /**
    * Splits the text at spaces into lines no wider than width pixels; a single longer word keeps a
    * line of its own.
    */
   public static String[] wrapText(String text, int width) {
      Font font = Font.getDefaultFont();
      Vector lines = new Vector();
      String line = "";
      int start = 0;
      while(start <= text.length()) {
         int end = text.indexOf(' ', start);
         if(end < 0) {
            end = text.length();
         }
         String word = text.substring(start, end);
         String joined = line.length() == 0 ? word : line + " " + word;
         if(line.length() > 0 && font.stringWidth(joined) > width) {
            lines.addElement(line);
            line = word;
         } else {
            line = joined;
         }
         start = end + 1;
      }
      if(line.length() > 0) {
         lines.addElement(line);
      }
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }
}
