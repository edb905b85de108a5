/*
 * Shows an end-of-match message and waits for confirmation. When animated is set, it draws over
 * the match with a cycling emotion frame; otherwise it draws a boxed panel on the menu background.
 * Other code fills it through setLines and the public flags before switching scenes. update then
 * advances the frames, maps a tap on the bottom button to keyState[5], and on keyState[5] or
 * keyState[12] chooses the next scene from showResult, pendingPrize, HeaderMidlet.params and
 * Ball.matchNumber.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen
{

    /**
     * Set for a win; on confirm it leads to the server request, the next match or the menu.
     */
    public static boolean showResult = false;
    /**
     * Checked only when showResult is false. It sends the confirm to scene 7 and marks
     * SmsWaitScreen's reply as received.
     */
    public static boolean pendingPrize = false;

    public static boolean animated = false;
    /**
     * Row index into the emotion image, each row frameHeight pixels tall.
     */
    public static int frame = 0;
    private static String[] displayText;
    private static int halfTextHeight;
    private static int frameHeight = 137;
    private static int frameWidth = 98;

    public static void setLines(String message)
    {
        displayText = TextRenderer.wrapText(message, 125);
        // Each wrapped line takes 20 pixels, so three lines give halfTextHeight 30, which both
        // paint branches use to centre the block.
        halfTextHeight = (displayText.length * 20) / 2;
    }

    public static void paint(Graphics g)
    {
        if (animated)
        {
            BattleManager.render(g);
            int xPos = GameCanvas.halfWidth;

            // The source rectangle starts at frame * 137, so frame 2 reads rows 274 to 410 of the
            // strip.
            g.drawRegion(GameImages.emotion, 0, frame * frameHeight, frameWidth, frameHeight, 0, xPos, GameCanvas.screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
            // Centres the text block 55 pixels above the bottom edge, clear of the button.
            int yPos = GameCanvas.screenHeight - 55 - halfTextHeight;

            for (int i = 0; i < displayText.length; i++)
            {
                TextRenderer.drawText(g, displayText[i], GameCanvas.screenWidth / 2, yPos + (i * 20), Graphics.VCENTER);
            }
        }
        else
        {
            g.drawImage(GameImages.menuBackground, GameCanvas.halfWidth, (GameCanvas.screenHeight / 2) + GameCanvas.layoutOffset, Graphics.HCENTER | Graphics.VCENTER);

            g.setColor(0x0EB8BE);
            // The outer bar is 164 wide and the inner one 160, leaving a 2-pixel border at each
            // side. With halfTextHeight 30, the outer bar starts 42 above centre and is 74 high,
            // and the inner bar starts 40 above and is 70 high.
            g.fillRect(GameCanvas.halfWidth - 82, (GameCanvas.screenHeight / 2) - halfTextHeight - 12, 164, 14 + (halfTextHeight * 2));
            g.setColor(0x14AD1E);
            g.fillRect(GameCanvas.halfWidth - 80, (GameCanvas.screenHeight / 2) - halfTextHeight - 10, 160, 10 + (halfTextHeight * 2));

            for (int j = 0; j < displayText.length; j++)
            {
                TextRenderer.drawText(g, displayText[j], GameCanvas.screenWidth / 2, (GameCanvas.screenHeight / 2) - halfTextHeight + (j * 20), Graphics.VCENTER);
            }
        }
        String okText = "\u0110\u1ed3ng \u00fd";
        BattleManager.drawButton(g, GameCanvas.halfWidth, GameCanvas.screenHeight, Graphics.HCENTER | Graphics.BOTTOM,
                okText, GameCanvas.halfWidth, GameCanvas.screenHeight - 15, Graphics.VCENTER);
    }

    public static void update()
    {
        if (animated)
        {
            BattleManager.update();

            if (showResult)
            {
                // Frames advance every second tick. A win cycles 4 and 5 once Ball.matchNumber
                // reaches 4, otherwise 0 and 1. A loss cycles 2 and 3.
                if (BattleManager.tickCounter % 2 == 0)
                {
                    frame++;

                    if (Ball.matchNumber >= 4)
                    {
                        if (frame > 5)
                        {
                            frame = 4;
                        }
                    }
                    else if (frame > 1)
                    {
                        frame = 0;
                    }
                }
            }
            else
            {
                if (BattleManager.tickCounter % 2 == 0)
                {
                    frame++;

                    if (frame > 3)
                    {
                        frame = 2;
                    }
                }
            }
        }

        if (GameCanvas.pointerDown)
        {
            // The hit zone is the middle third of the width within the bottom 20 pixels, where the
            // button is drawn. A tap there counts as keyState[5].
            if (GameCanvas.pointerX > GameCanvas.screenWidth / 3
                    && GameCanvas.pointerX < GameCanvas.screenWidth - GameCanvas.screenWidth / 3
                    && GameCanvas.pointerY >= GameCanvas.screenHeight - 20
                    && GameCanvas.pointerY <= GameCanvas.screenHeight)
            {
                GameCanvas.keyState[5] = true;
                GameCanvas.keyStateLatched[5] = true;
            }
        }

        if (GameCanvas.keyState[5] || GameCanvas.keyState[12])
        {
            if (showResult)
            {
                if (HeaderMidlet.params != null)
                {
                    try
                    {
                        // An absent or empty params[5] ends the midlet and returns early, skipping
                        // clearKeys and the timeUp reset.
                        if (HeaderMidlet.params[5] == null || HeaderMidlet.params[5].length() == 0)
                        {
                            HeaderMidlet.instance.notifyDestroyed();
                            return;
                        }
                    }
                    catch (Throwable th)
                    {
                    }
                    // params[5] and MessageParser.lastText go into the request text. loadRequested
                    // and requestState 1 then carry it into scene 2.
                    HeaderMidlet.messageText = unnamed.MessageParser.header + " v2 a5 c" + HeaderMidlet.params[5] + " p" + unnamed.MessageParser.lastText + " e";

                    GameCanvas.loadRequested = true;
                    HeaderMidlet.requestState = 1;
                    GameCanvas.sceneId = 2;
                    showResult = false;
                    BattleManager.resetGame();
                }
                else if (Ball.matchNumber < 4)
                {
                    // Advances to the next match. selectedTeam stops at 3, so teamOrder is indexed
                    // at most at 3.
                    Ball.matchNumber++;

                    if (TeamSelect.selectedTeam < 3)
                    {
                        TeamSelect.selectedTeam++;
                    }
                    System.out.println(TeamSelect.selectedTeam);
                    TeamSelect.setCurrentTeam(TeamSelect.teamOrder[TeamSelect.selectedTeam]);
                    GameCanvas.sceneId = 5;
                    TeamSelect.introTimer = 30;
                    TeamSelect.moveToTeam(TeamSelect.teamOrder[TeamSelect.selectedTeam]);
                    BattleManager.resetAll();
                    showResult = false;
                }
                else
                {
                    GameCanvas.sceneId = 2;
                    showResult = false;
                    BattleManager.resetGame();
                }
            }
            else if (pendingPrize)
            {
                GameCanvas.sceneId = 7;
                pendingPrize = false;
                SmsWaitScreen.replyReceived = true;
            }
            else
            {
                GameCanvas.sceneId = 2;
                BattleManager.resetGame();
            }
            // Cleared on every confirm that does not end the midlet.
            BattleManager.timeUp = false;
        }

        GameCanvas.clearKeys();
    }
}
