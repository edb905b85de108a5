/*
 * Per-tick logic of the scrolling text screen. It maps taps in the bottom corners to keys 12 and
 * 13, scrolls the text on its own, lets up and down adjust the offset, and returns to scene 2 on
 * key 13.
 */
package game;

public final class ScrollPanel {
   public static String[] scrollLines;
   public static int scrollOffset;

   public static void update() {
      if(GameCanvas.pointerDown) {
         if(GameCanvas.pointerX >= GameCanvas.screenWidth - (GameCanvas.screenWidth / 3) && GameCanvas.pointerX <= GameCanvas.screenWidth && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
            GameCanvas.keyState[13] = true;
            GameCanvas.keyStateLatched[13] = true;
         } else if(GameCanvas.pointerX >= 0 && GameCanvas.pointerX <= GameCanvas.screenWidth / 3 && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
            GameCanvas.keyState[12] = true;
            GameCanvas.keyStateLatched[12] = true;
         }
      }

      // Auto-scroll adds 2 per tick up to 20·lines + 20; for example, the limit is 220 for 10
      // lines.
      if(scrollOffset < scrollLines.length * 20 + 20) {
         scrollOffset += 2;
      }

      // Holding up nets -2 per tick against the auto-scroll; only the first matching branch acts.
      if(GameCanvas.keyStateLatched[2]) {
         scrollOffset -= 4;
         if(scrollOffset < 0) {
            scrollOffset = 0;
         }
      } else if(GameCanvas.keyStateLatched[8]) {
         if(scrollOffset < scrollLines.length * 20 + 20) {
            scrollOffset += 2;
         }

         // Past the limit, the offset drops back to 20·lines.
         if(scrollOffset > scrollLines.length * 20 + 20) {
            scrollOffset = scrollLines.length * 20;
         }
      } else if(GameCanvas.keyState[13]) {
         // The offset is reset so the text starts over on the next visit.
         scrollOffset = 0;
         GameCanvas.sceneId = 2;
      } else if(GameCanvas.keyState[5] || GameCanvas.keyState[12]) {
         HeaderMidlet.instance.openUrl("http://wap.talko.example/Talko.jad");
      }

      GameCanvas.clearKeys();
   }
}
