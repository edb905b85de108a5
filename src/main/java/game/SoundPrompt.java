/*
 * Shows a wrapped question in a bordered box with two soft buttons over the menu background.
 * Either answer moves to scene 2, and only the left one also calls HeaderMidlet.setSoundMode(0).
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SoundPrompt {

    /**
     * Wrapped once at class load to 120 px; halfTextHeight assumes 20 px per line, so two lines
     * give 20.
     */
    private static String[] questionLines = TextRenderer.wrapText("Bạn có muốn bật âm thanh không ?", 120);
    private static int halfTextHeight = (questionLines.length * 20) / 2;

    public static final void drawPrompt(Graphics g) {
        g.drawImage(GameImages.menuBackground, GameCanvas.halfWidth, GameCanvas.screenHeight / 2 + GameCanvas.layoutOffset, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0x0eb8be);
        // Two nested boxes make a 2 px border: for halfTextHeight 20 the outer box is 138 x 58
        // starting 32 px above centre, the inner 134 x 54 starting 30 px above.
        g.fillRect(GameCanvas.halfWidth - 70, GameCanvas.screenHeight / 2 - halfTextHeight - 12, 138, halfTextHeight * 2 + 18);
        g.setColor(0x14ad1e);
        g.fillRect(GameCanvas.halfWidth - 68, GameCanvas.screenHeight / 2 - halfTextHeight - 10, 134, halfTextHeight * 2 + 14);
        // Null entries from wrapText are skipped; lines sit 20 px apart starting halfTextHeight
        // above centre.
        for (int i = 0; i < questionLines.length; i++) {
            if (questionLines[i] != null) {
                TextRenderer.drawText(g, questionLines[i], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - halfTextHeight + i * 20, Graphics.VCENTER);
            }
        }
        BattleManager.drawButton(g, 0, GameCanvas.screenHeight, Graphics.LEFT | Graphics.BOTTOM, "Có", GameImages.button.getWidth() / 2, GameCanvas.screenHeight - 15, Graphics.VCENTER);
        BattleManager.drawButton(g, GameCanvas.screenWidth, GameCanvas.screenHeight, Graphics.RIGHT | Graphics.BOTTOM, "Không", GameCanvas.screenWidth - GameImages.button.getWidth() / 2, GameCanvas.screenHeight - 15, Graphics.VCENTER);
    }

    public static final void update() {
        // A left-corner tap sets both slot 12 and slot 5, a right-corner tap slot 13, each with
        // its latched flag, so the checks below treat taps like keys.
        if(GameCanvas.pointerDown) {
                if(GameCanvas.pointerX >= GameCanvas.screenWidth - GameCanvas.screenWidth / 3 && GameCanvas.pointerX <= GameCanvas.screenWidth && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
                   GameCanvas.keyState[13] = true;
                    GameCanvas.keyStateLatched[13] = true;

                } else if(GameCanvas.pointerX >= 0 && GameCanvas.pointerX <= GameCanvas.screenWidth/3 && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
                    GameCanvas.keyState[12] = true;
                    GameCanvas.keyState[5] = true;
                    GameCanvas.keyStateLatched[12] = true;
                    GameCanvas.keyStateLatched[5] = true;
                }
          }
        if(GameCanvas.keyState[5] || GameCanvas.keyState[12]) {
            GameCanvas.sceneId = 2;
              HeaderMidlet.setSoundMode(0);
        } else if(GameCanvas.keyState[13]) {
              GameCanvas.sceneId = 2;
        }
        GameCanvas.clearKeys();
    }
}
