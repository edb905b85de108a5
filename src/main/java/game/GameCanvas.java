/*
 * Full-screen canvas that owns the game loop and the input for every scene. The constructor sizes
 * the screen, loads shared resources and starts a thread. Until stopped, that thread sends any
 * queued message, calls the update of the scene chosen by sceneId, repaints and waits out the
 * frame. Key and touch callbacks write into keyState, keyStateLatched and the pointer fields; the
 * scene updates read these, and clearKeys resets them. paint draws the screen for the same
 * sceneId, so a scene change made in an update shows on the next repaint.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.MessageHub;
import unnamed.MessageParser;

public final class GameCanvas extends Canvas implements Runnable {
   public static boolean loadRequested;
   static GameCanvas instance;
   static int pointerX;
   static int pointerY;
   static boolean stopped;
   /**
    * Set on press and cleared on release or by clearKeys, so a tap stays visible until a scene
    * update clears keys.
    */
   static boolean pointerDown;
   public static int screenWidth;
   public static int screenHeight;
   public static int halfWidth;
   public static int sceneId;
   public static int layoutOffset = 0;
   public static int layoutGap = 0;
   public static int marginX = 0;
   public static int marginY = 0;
   /**
    * True while a key is held: set on press and cleared on release. keyState is also set on press
    * but cleared by clearKeys, which makes it a once-per-press event. Slots 0 to 9 are the digits,
    * 10 and 11 are '*' and '#', and 12 and 13 are the keys handled as -6 and -7.
    */
   protected static boolean[] keyStateLatched = new boolean[14];
   public static boolean[] keyState = new boolean[14];
   private static boolean softKeysReversed;

   /**
    * Screen size must be known before GameImages.loadImages and BattleManager.initBattle, which
    * both read it.
    */
   public GameCanvas() {
      System.gc();
      // Full-screen mode is set before the size is read, so width and height cover the whole
      // display.
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      halfWidth = screenWidth >> 1;
      softKeysReversed = this.getKeyCode(FIRE) == -20;
      stopped = false;
      sceneId = 1;
      instance = this;
      // Layout values for screens exactly 176 pixels wide only.
      if(screenWidth == 176) {
         layoutOffset = 25;
         layoutGap = 34;
      }

      // Images and battle state depend on the screen size read above, and they are ready before
      // the loop thread starts at the end of the constructor.
      GameImages.loadImages();
      BattleManager.initBattle();
      PrizeScreen.reset();
      SmsWaitScreen.loadTexts();
      // The text is wrapped once here, with limit 90, into the lines that scene 3 scrolls.
      ScrollPanel.scrollLines = TextRenderer.wrapText("Chat trên điện thoại và máy tính với chi phí cực thấp. Với 7000 ký tự gởi và nhận, bạn chỉ mất chưa tới 100đ. Ngoài ra còn có thể chụp ảnh và gởi ảnh thoải mái cho bạn bè trên Yahoo, Talko. Bấm Tải về để cài đặt Talko miễn phí cho điện thoại của bạn.", 90);
      // Wider screens center a 240-pixel layout; for example, width 360 gives marginX 60.
      if(screenWidth > 240) {
         marginX = screenWidth / 2 - 120;
      }

      (new Thread(this)).start();
   }

   /**
    * Only records the touch; each scene update decides what the coordinates mean.
    */
   protected final void pointerPressed(int x, int y) {
      pointerX = x;
      pointerY = y;
      pointerDown = true;
      System.out.println("Co Su Kien Chuot");
   }

   protected final void pointerReleased(int x, int y) {
      pointerX = x;
      pointerY = y;
      pointerDown = false;
   }

   /**
    * Game actions UP, LEFT, RIGHT, DOWN and FIRE map to keypad slots 2, 4, 6, 8 and 5, so arrows
    * and digits act alike. When softKeysReversed is true, game actions are checked first, and
    * codes -21 and -22 are rewritten to -6 and -7 before the main switch.
    */
   protected final void keyPressed(int keyCode) {
      if(softKeysReversed) {
         switch(this.getGameAction(keyCode)) {
         case 1:
            keyStateLatched[2] = true;
            keyState[2] = true;
            return;
         case 2:
            keyStateLatched[4] = true;
            keyState[4] = true;
            return;
         case 5:
            keyStateLatched[6] = true;
            keyState[6] = true;
            return;
         case 6:
            keyStateLatched[8] = true;
            keyState[8] = true;
            return;
         case 8:
            keyStateLatched[5] = true;
            keyState[5] = true;
            return;
         default:
            if(keyCode == -21) {
               keyCode = -6;
            } else if(keyCode == -22) {
               keyCode = -7;
            }
         }
      }

      switch(keyCode) {
      case -7:
         keyStateLatched[13] = true;
         keyState[13] = true;
         return;
      case -6:
         keyStateLatched[12] = true;
         keyState[12] = true;
         return;
      case -5:
         keyStateLatched[5] = true;
         keyState[5] = true;
         return;
      // '#' and '*' set only the latched array, so they show as held but never as a one-time
      // press.
      case 35:
         keyStateLatched[11] = true;
         return;
      case 42:
         keyStateLatched[10] = true;
         return;
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
         // Digits '0' to '9' (codes 48 to 57) map directly to slots 0 to 9.
         keyStateLatched[keyCode - 48] = true;
         keyState[keyCode - 48] = true;
         return;
      default:
         switch(this.getGameAction(keyCode)) {
         case 1:
            keyStateLatched[2] = true;
            keyState[2] = true;
            return;
         case 2:
            keyStateLatched[4] = true;
            keyState[4] = true;
            return;
         case 5:
            keyStateLatched[6] = true;
            keyState[6] = true;
            return;
         case 6:
            keyStateLatched[8] = true;
            keyState[8] = true;
            return;
         case 8:
            keyStateLatched[5] = true;
            keyState[5] = true;
            return;
         }
      }
   }

   /**
    * Mirrors keyPressed but clears only keyStateLatched; keyState stays set until clearKeys runs.
    */
   protected final void keyReleased(int keyCode) {
      if(softKeysReversed) {
         switch(this.getGameAction(keyCode)) {
         case 1:
            keyStateLatched[2] = false;
            return;
         case 2:
            keyStateLatched[4] = false;
            return;
         case 5:
            keyStateLatched[6] = false;
            return;
         case 6:
            keyStateLatched[8] = false;
            return;
         case 8:
            keyStateLatched[5] = false;
            return;
         default:
            if(keyCode == -21) {
               keyCode = -6;
            } else if(keyCode == -22) {
               keyCode = -7;
            }
         }
      }

      switch(keyCode) {
      case -7:
         keyStateLatched[13] = false;
         return;
      case -6:
         keyStateLatched[12] = false;
         return;
      case -5:
         keyStateLatched[5] = false;
         return;
      case 35:
         keyStateLatched[11] = false;
         return;
      case 42:
         keyStateLatched[10] = false;
         return;
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
         keyStateLatched[keyCode - 48] = false;
         return;
      default:
         switch(this.getGameAction(keyCode)) {
         case 1:
            keyStateLatched[2] = false;
            return;
         case 2:
            keyStateLatched[4] = false;
            return;
         case 5:
            keyStateLatched[6] = false;
            return;
         case 6:
            keyStateLatched[8] = false;
            return;
         case 8:
            keyStateLatched[5] = false;
         default:
         }
      }
   }

   /**
    * Scene updates call this after reading input, so each press is acted on once; the held state
    * in keyStateLatched is kept.
    */
   public static void clearKeys() {
      for(int i = 0; i < 14; ++i) {
         keyState[i] = false;
      }

      pointerDown = false;
   }

   protected final void paint(Graphics graphics) {
      // Background fill drawn under every scene.
      graphics.setColor(8443129);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      switch(sceneId) {
      case 0:
         BattleManager.render(graphics);
         return;
      case 1:
         SplashScreen.render(graphics);
         return;
      case 2:
         InviteMenu.drawMenu(graphics);
         return;
      case 3:
         graphics.setColor(38840);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(GameImages.gameScreen, halfWidth, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
         // Text lines are clipped to a 158 by 114 box whose bottom edge is 20 pixels above the
         // screen bottom.
         graphics.setClip(halfWidth - 79, screenHeight - 134, 158, 114);

         for(int i = 0; i < ScrollPanel.scrollLines.length; ++i) {
            // Line i starts at the screen bottom plus 20·i and rises as scrollOffset grows. It is
            // inside the clip while scrollOffset lies between 20·i + 20 and 20·i + 134.
            TextRenderer.drawText(graphics, ScrollPanel.scrollLines[i], halfWidth, screenHeight + i * 20 - ScrollPanel.scrollOffset, Graphics.VCENTER);
         }

         // The clip is reset so the buttons can be drawn outside the text box.
         graphics.setClip(0, 0, screenWidth, screenHeight);
         BattleManager.drawButton(graphics, marginX, screenHeight, Graphics.LEFT | Graphics.BOTTOM, "Tải về", GameImages.button.getWidth() / 2 + marginX, screenHeight - 15, Graphics.VCENTER);
         BattleManager.drawButton(graphics, screenWidth - marginX, screenHeight, Graphics.RIGHT | Graphics.BOTTOM, "Trở lại", screenWidth - GameImages.button.getWidth() / 2 - marginX, screenHeight - 15, Graphics.VCENTER);
         return;
      case 4:
         PrizeScreen.paint(graphics);
         return;
      case 5:
         TeamSelect.drawSelect(graphics);
         return;
      case 6:
         ResultScreen.paint(graphics);
         return;
      case 7:
         SmsWaitScreen.paint(graphics);
         return;
      case 8:
         SoundPrompt.drawPrompt(graphics);
      default:
      }
   }

   public final void run() {
      while(!stopped) {
         long startTime = System.currentTimeMillis();
         // sends the queued message, then prepares the next message header
         if(loadRequested) {
            String code = null;
            // serviceMode 0 sends MessageParser's code and any other mode sends a fixed code;
            // after sending, the request text is replaced by a new one.
            if(HeaderMidlet.serviceMode == 0) {
               code = MessageParser.code;
            } else {
               code = "0000";
            }

            MessageHub.send(code, HeaderMidlet.messageText);
            HeaderMidlet.messageText = HeaderMidlet.newRequest();
            loadRequested = false;
         }

         switch(sceneId) {
         case 0:
            try {
               // An exception in the battle update is printed and play falls back to scene 2, so
               // the loop keeps running.
               BattleManager.update();
               break;
            } catch (Exception e) {
               e.printStackTrace();
               System.out.println("UP " + e);
               sceneId = 2;
               break;
            }
         case 1:
            SplashScreen.update();
            break;
         case 2:
            InviteMenu.update();
            break;
         case 3:
            ScrollPanel.update();
            break;
         case 4:
            PrizeScreen.update();
            break;
         case 5:
            TeamSelect.update();
            break;
         case 6:
            ResultScreen.update();
            break;
         case 7:
            SmsWaitScreen.update();
            break;
         case 8:
            SoundPrompt.update();
         }

         this.repaint();
         // serviceRepaints waits for the queued paint, so painting never overlaps the next update.
         this.serviceRepaints();
         System.gc();

         // keeps each frame at least 60 ms long
         while(System.currentTimeMillis() - startTime < 60L) {
            Thread.yield();
         }
      }

   }
}
