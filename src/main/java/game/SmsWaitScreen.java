/*
 * Waits for a reply after a message is sent, then lets the player confirm it. paint draws the same
 * banded panel in every state and picks its text from replyReceived, countdown and
 * HeaderMidlet.params. update counts down only when params is null, and it lets a confirm key or a
 * tap on the bottom button leave once replyReceived is set. loadTexts must run after the screen
 * width is known, since both fixed texts wrap to screenWidth - 10. replyText and replyHalfHeight
 * are public and are not set here.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SmsWaitScreen
{

    /**
     * Only cleared here, when the screen is left.
     */
    public static boolean smsSent = false;
    
    /**
     * Ticks left before the wait counts as failed. It is decremented only while params is null,
     * and reset to 2400 on leaving.
     */
    private static int countdown = 2400;

    /**
     * Until this is set, paint shows only the single sending line and update ignores keys.
     */
    public static boolean replyReceived = false;

    private static String[] loadingText;
    
    private static String[] failText;
    
    public static String[] replyText;

    /**
     * Half the wrapped block height in pixels, used to centre the block vertically.
     */
    private static int loadingHalfHeight;
    private static int failHalfHeight;
    public static int replyHalfHeight;

    public static void loadTexts()
    {
        String loadingString = "Tin Nh\u1eafn \u0110\u00e3 G\u1eedi, B\u1ea1n Ph\u1ea3i Ch\u1edd Ph\u1ea3n H\u1ed3i T\u1eeb H\u1ec7 Th\u1ed1ng....";
        loadingText = TextRenderer.wrapText(loadingString, GameCanvas.screenWidth - 10);
        loadingHalfHeight = (loadingText.length * 20) / 2;
        String failString = "Kh\u00f4ng Nh\u1eadn \u0110\u01b0\u1ee3c Ph\u1ea3n H\u1ed3i T\u1eeb H\u1ec7 Th\u1ed1ng. Cu\u1ed9c Ch\u01a1i S\u1ebd Kh\u00f4ng \u0110\u01b0\u1ee3c B\u1eaft \u0110\u1ea7u";
        failText = TextRenderer.wrapText(failString, GameCanvas.screenWidth - 10);
        failHalfHeight = (failText.length * 20) / 2;
    }

    public static void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        g.drawImage(GameImages.menuBackground, GameCanvas.halfWidth, (GameCanvas.screenHeight / 2) + GameCanvas.layoutOffset, Graphics.HCENTER | Graphics.VCENTER);

        // Border
        g.setColor(0x0EB8BE);
        // The frame is always sized from failHalfHeight, whatever text is showing. With 30, the
        // outer bar starts 42 above centre and is 78 high, and the inner bar is inset 2 pixels
        // at top and bottom.
        g.fillRect(0, (GameCanvas.screenHeight / 2) - failHalfHeight - 12, GameCanvas.screenWidth, 6 + (failHalfHeight * 2) + 12);
        g.setColor(0x14AD1E);
        g.fillRect(0, (GameCanvas.screenHeight / 2) - failHalfHeight - 10, GameCanvas.screenWidth, 2 + (failHalfHeight * 2) + 12);

        if (!replyReceived)
        {
            String loadingString = "Vui L\u00f2ng Ch\u1edd G\u1eedi SMS";
            TextRenderer.drawText(g, loadingString, GameCanvas.screenWidth / 2,
                    (GameCanvas.screenHeight / 2) - (20 / 2), Graphics.VCENTER);
            return;
        }

        // With countdown spent, the fail text and a back button replace the waiting text, and a
        // confirm then returns to scene 2.
        if (countdown <= 0)
        {
            if (failText != null)
            {
                for (int i = 0; i < failText.length; i++)
                {
                    if (failText[i] == null)
                    {
                        continue;
                    }

                    TextRenderer.drawText(g, failText[i], GameCanvas.screenWidth / 2,
                            (GameCanvas.screenHeight / 2) - failHalfHeight + (i * 20), Graphics.VCENTER);
                }
            }

            String backText = "Tr\u1edf l\u1ea1i";
            BattleManager.drawButton(g, GameCanvas.halfWidth, GameCanvas.screenHeight, Graphics.HCENTER | Graphics.BOTTOM,
                backText, GameCanvas.halfWidth, GameCanvas.screenHeight - 25, Graphics.VCENTER);
            return;
        }

        if (countdown == 0)
        {
            return;
        }

        // Hi\u1ec7n noi dung
        if (HeaderMidlet.params == null)
        {
            // With no params, the loading text shows while countdown runs, and no button is drawn
            // because update ignores keys until it ends.
            if (loadingText != null)
            {
                for (int i = 0; i < loadingText.length; i++)
                {
                    if (loadingText[i] == null)
                    {
                        continue;
                    }

                    TextRenderer.drawText(g, loadingText[i], GameCanvas.screenWidth / 2,
                            (GameCanvas.screenHeight / 2) - loadingHalfHeight + (i * 20), Graphics.VCENTER);
                }
            }
        }
        else
        {
             // With params present countdown never moves, so the reply text and OK button show as
             // soon as replyReceived is set.
             if (replyText != null)
            {
                for (int i = 0; i < replyText.length; i++)
                {
                    if (replyText[i] == null)
                    {
                        continue;
                    }

                    TextRenderer.drawText(g, replyText[i], GameCanvas.screenWidth / 2,
                            (GameCanvas.screenHeight / 2) - replyHalfHeight + (i * 20), Graphics.VCENTER);
                }
            }
           
            String okText = "\u0110\u1ed3ng \u00fd";
            BattleManager.drawButton(g, GameCanvas.halfWidth, GameCanvas.screenHeight, Graphics.HCENTER | Graphics.BOTTOM,
                okText, GameCanvas.halfWidth, GameCanvas.screenHeight - 15, Graphics.VCENTER);
            return;
        }
    }

    public static void update()
    {
        if (HeaderMidlet.params == null && countdown > 0)
        {
            countdown--;
        }

        if (GameCanvas.pointerDown)
        {
            if (GameCanvas.pointerX > GameCanvas.screenWidth / 3
                    && GameCanvas.pointerX < GameCanvas.screenWidth - GameCanvas.screenWidth / 3
                    && GameCanvas.pointerY >= GameCanvas.screenHeight - 20
                    && GameCanvas.pointerY <= GameCanvas.screenHeight)
            {
                GameCanvas.keyState[5] = true;
                GameCanvas.keyStateLatched[5] = true;
            }
        }

        if ((GameCanvas.keyState[12]|| GameCanvas.keyState[5]) && replyReceived)
        {
            if (HeaderMidlet.params == null)
            {
                // A key pressed before the countdown ends does nothing, so without params the
                // player must wait out all 2400 ticks.
                if (countdown <= 0)
                {
                    GameCanvas.sceneId = 2;
                    replyReceived = false;
                    smsSent = false;
                    countdown = 2400;
                }
            }
            else
            {
                // With params, the confirm goes to scene 5 at once and restores the wait state for
                // the next send.
                GameCanvas.sceneId = 5;
                replyReceived = false;
                smsSent = false;
                 countdown = 2400;
            }
        }

        GameCanvas.clearKeys();
    }
}
