/*
 * Runs the banner scene shown over the match after a goal. Each tick, update advances
 * BattleManager, drops the goal image from above the screen, bounces it, and once its timer runs
 * out waits for any key. On that key it may swap which side is controlled, then picks the next
 * scene from the goal totals and HeaderMidlet.params: a win handoff, the result scene prepared
 * through ResultScreen, or a new round. reset must run before the scene first shows so the banner
 * starts above the top edge. paint only reads the state that update moves.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class PrizeScreen
{

    /**
     * Wrapped once in the static block at width 125, and drawn near the bottom only once fadeTimer
     * is negative.
     */
    private static String[] hintLines;
    private static int bannerX;
    private static int bannerY;
    /**
     * Fall speed in pixels per tick, growing by 2 each tick of the fall, so the banner moves 0, 2,
     * 4, 6 and so on. reset does not restore it; the key handler in update does.
     */
    private static int scrollSpeed = 0;
    /**
     * Rebound speed. During the bounce bannerY drops by 6, 4, 2, 0, -2, -4, -6 over the seven
     * ticks fadeTimer allows, a net shift of zero, so the banner rises 12 pixels and comes back to
     * where it stopped.
     */
    private static int dropSpeed = 6;
    /**
     * Counts 40, 34, 28, 22, 16, 10, 4, then -2 in steps of 6 during the bounce. A negative value
     * shows the hint and lets keys through.
     */
    private static int fadeTimer;
    /**
     * True while the banner bounces after passing its resting line, and false during the fall.
     */
    private static boolean descending;

    static
    {
        hintLines = TextRenderer.wrapText("Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 ti\u1ebfp t\u1ee5c", 125);
    }

    public static void reset()
    {
        fadeTimer = 40;
        descending = false;
        bannerX = GameCanvas.halfWidth;
        // Starting one image height above the screen keeps the banner hidden until the fall brings
        // it in.
        bannerY = -GameImages.goal.getHeight();
    }

    public static void paint(Graphics g)
    {
        // The match stays drawn beneath the banner in every frame.
        BattleManager.render(g);
        g.drawImage(GameImages.goal, bannerX, bannerY, Graphics.HCENTER | Graphics.TOP);

        if (fadeTimer < 0)
        {
            for (int i = 0; i < hintLines.length; i++)
            {
                TextRenderer.drawText(g, hintLines[i], GameCanvas.halfWidth,
                        GameCanvas.screenHeight - 40 + (i * 20),
                        Graphics.VCENTER);
            }
        }
    }

    public static void update()
    {
        BattleManager.update();

        if (!descending)
        {
            // The fall stops on the first tick that bannerY passes 116 above the bottom edge, so
            // the banner can overshoot by up to the last step.
            if (bannerY <= GameCanvas.screenHeight - 116)
            {
                bannerY += scrollSpeed;
                scrollSpeed += 2;
            }
            else
            {
                descending = true;
            }
        }
        else
        {
            scrollSpeed = 2;

            if (fadeTimer >= 0)
            {
                fadeTimer -= 6;
                bannerY -= dropSpeed;
                dropSpeed -= 2;
            }
            else
            {
                // Once fadeTimer is negative the banner stays below the resting line, so the two
                // branches just alternate on each tick without moving it.
                descending = false;
            }
        }

        // Keys count only after the bounce, and only the first pressed key found is acted on
        // before the loop breaks.
        if (fadeTimer < 0)
        {
            for (int i = 0; i < GameCanvas.keyState.length; i++)
            {
                if (GameCanvas.keyState[i])
                {
                    // After a loss, the controlled flags swap unless the player side is controlled
                    // and trails by fewer than 3. After a win, they swap unless the striker
                    // side is controlled and the player leads by fewer than 3.
                    if (!BattleManager.playerWon)
                    {
                        boolean playerControlled = BattleManager.player.controlled;

                        if ((playerControlled && BattleManager.striker.goals - BattleManager.player.goals >= 3) || !playerControlled)
                        {
                            BattleManager.player.controlled = BattleManager.striker.controlled;
                            BattleManager.striker.controlled = playerControlled;
                        }
                    }
                    else
                    {
                        boolean strikerControlled = BattleManager.striker.controlled;

                        if ((strikerControlled && BattleManager.player.goals - BattleManager.striker.goals >= 3) || !strikerControlled)
                        {
                            BattleManager.striker.controlled = BattleManager.player.controlled;
                            BattleManager.player.controlled = strikerControlled;
                        }
                    }

                    // A five-goal player win goes to HeaderMidlet.instance.handleWin when params
                    // exist and params[1] is anything but "1". The result scene is prepared only
                    // when params is null or params[1] is "1".
                    if (HeaderMidlet.params != null && HeaderMidlet.params[1] != null && HeaderMidlet.params[1].compareTo("0") == 0
                            && BattleManager.player.goals >= 5)
                    {
                        HeaderMidlet.instance.handleWin();
                        GameCanvas.keyState[13] = false;
                    }
                    else if (BattleManager.player.goals >= 5)
                    {
                        if (HeaderMidlet.params != null && HeaderMidlet.params[1] != null && HeaderMidlet.params[1].compareTo("1") == 0)
                        {
                            ResultScreen.showResult = true;
                            ResultScreen.animated = true;

                            // Frame 4 starts the pair used once matchNumber reaches 4, and frame 0
                            // the other pair, matching ResultScreen's cycling.
                            if (Ball.matchNumber < 4)
                            {
                                ResultScreen.frame = 0;
                            }
                            else
                            {
                                ResultScreen.frame = 4;
                            }

                            PrizeScreen.showMessage(BattleManager.giftText);
                            GameCanvas.sceneId = 6;
                        }
                        else
                        {
                            if (HeaderMidlet.params == null)
                            {
                                ResultScreen.showResult = true;
                                ResultScreen.animated = true;

                                if (Ball.matchNumber < 4)
                                {
                                    ResultScreen.frame = 0;
                                }
                                else
                                {
                                    ResultScreen.frame = 4;
                                }

                                PrizeScreen.showMessage(BattleManager.giftText);
                                GameCanvas.sceneId = 6;
                            }
                            else
                            {
                                HeaderMidlet.instance.handleWin();
                                GameCanvas.keyState[13] = false;
                            }
                        }
                    }
                    else if (BattleManager.striker.goals >= 5)
                    {
                        // A five-goal striker loss shows frame 2 without setting showResult, so
                        // ResultScreen cycles frames 2 and 3 and its confirm takes the
                        // pendingPrize or plain menu path.
                        String loseMessage = "Thua r\u1ed3i, c\u1ed1 g\u1eafng l\u1ea7n sau b\u1ea1n nh\u00e9";
                        ResultScreen.setLines(loseMessage);

                        ResultScreen.animated = true;
                        ResultScreen.frame = 2;
                        GameCanvas.sceneId = 6;
                    }
                    else
                    {
                        // Neither side has five goals, so play returns to scene 0 with a fresh
                        // round.
                        GameCanvas.sceneId = 0;
                        BattleManager.resetRound();
                    }

                    // Restores all banner state, including the two speeds that reset leaves alone,
                    // so the next goal replays the same fall and bounce.
                    fadeTimer = 40;
                    scrollSpeed = 0;
                    dropSpeed = 6;
                    descending = false;
                    bannerY = -GameImages.goal.getHeight();
                    break;
                }
            }
        }

        GameCanvas.clearKeys();
    }

    /**
     * The message argument is used only when params are present. Otherwise, one fixed text is
     * chosen for matchNumber of 4 or more and another below that.
     */
    private static void showMessage(String message)
    {
        String statusMessage = null;

        if (HeaderMidlet.params != null)
        {
            statusMessage = "Ch\u00fac M\u1eebng B\u1ea1n \u0111\u00e3 tr\u00fang m\u00f3n qu\u00e0 " + message
                    + ". Vui l\u00f2ng x\u00e1c nh\u1eadn gi\u1ea3i th\u01b0\u1edfng!";
        }
        else if (Ball.matchNumber >= 4)
        {
            statusMessage = " B\u1ea1n th\u1eadt tuy\u1ec7t v\u1eddi. Ch\u1ee9c v\u00f4 \u0111\u1ecbch \u0111\u00e3 thu\u1ed9c v\u1ec1 b\u1ea1n ";
        }
        else
        {
            statusMessage = " Ch\u00fac M\u1eebng B\u1ea1n \u0110\u00e3 Chi\u1ebfn Th\u1eafng ";
        }

        ResultScreen.setLines(statusMessage);
    }
}
