package game;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;

import unnamed.MessageHub;
import unnamed.MessageParser;

/**
 * The MIDlet the phone starts. It shows the GameCanvas and holds the state shared with the SMS
 * part.
 */
public final class HeaderMidlet extends MIDlet {
   public static HeaderMidlet instance;
   /** The WAP address that menu item 3 opens. */
   public static String menuTarget = "http://wap.talko.example/";
   public static int soundMode;
   /** The next SMS text that GameCanvas.run sends. */
   public static String messageText = newRequest();
   /** The parsed SMS reply: header, status, 0, 0, gift text and gift code. */
   public static String[] params;
   public static int serviceMode;
   public static int requestState;
   private GameCanvas canvas;

   public HeaderMidlet() {
      instance = this;
   }

   protected void startApp() {
      if(canvas == null) {
         canvas = new GameCanvas();
         try {
            MessageHub.listen((MessageConnection)Connector.open("sms://:5000"));
         } catch (Exception e) {
            System.out.println("ERROR OPEN SMS");
         }
      }

      Display.getDisplay(this).setCurrent(canvas);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }

   /** The a4 request: the first text sent, and the one GameCanvas.run prepares after each send. */
   static String newRequest() {
      return MessageParser.header + " v2 a4 dOLA p" + MessageParser.lastText + " e";
   }

   public static void setSoundMode(int mode) {
      soundMode = mode;
   }

   public void openUrl(String url) {
      try {
         this.platformRequest(url);
      } catch (Exception e) {
         System.out.println("ERROR OPEN URL");
      }
   }

   /**
    * A win of 5 goals while the SMS reply's status was not 1: the plain win text, and its confirm
    * returns to the menu.
    */
   public void handleWin() {
      ResultScreen.setLines(" Ch\u00fac M\u1eebng B\u1ea1n \u0110\u00e3 Chi\u1ebfn Th\u1eafng ");
      ResultScreen.animated = false;
      GameCanvas.sceneId = 6;
   }
}
