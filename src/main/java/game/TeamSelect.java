/*
 * Runs the team-choice map: a spinning ball glides between five fixed points on the intro image,
 * and confirming a team starts a match against it. update handles input and movement, while
 * moveToTeam computes a per-tick step and sets currentTeam, the point the movement loop converges
 * on. The ball only moves after introTimer has counted down, and browsing is blocked while the
 * ball moves or startRequested is set. teamVisited stops a team being started twice; team 0 begins
 * visited.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TeamSelect {

    public static int selectedTeam = 0;
    public static boolean isMoving = false;

    public static int[][] teamPositions;

    public static boolean[] teamVisited;
    private static int ballFrame;
    public static int ballX, ballY;
    public static int[] teamOrder;

    static {
        String[] teamNames = {"Việt Nam", " Brazil", "Nam Phi", "Anh", "Hàn Quốc"};

        selectedTeam = 0;
        isMoving = false;
        // Map coordinates of the five teams, before the offsets drawSelect applies.
        teamPositions = new int[][]{{168, 168}, {119, 175}, {88, 185}, {113, 146}, {175, 148}};
        teamVisited = new boolean[]{true, false, false, false, false};
        ballX = teamPositions[0][0];
        ballY = teamPositions[0][1];
        // Team indices InviteMenu picks from with selectedTeam.
        teamOrder = new int[]{4, 1, 3, 2};
    }

    public static final void drawSelect(Graphics g) {
        g.drawImage(GameImages.intro, GameCanvas.halfWidth, GameCanvas.screenHeight / 2 + GameCanvas.layoutOffset, Graphics.HCENTER | Graphics.VCENTER);
        // The ball is shifted by layoutGap and marginX horizontally and by marginY minus
        // layoutOffset vertically.
        g.drawRegion(GameImages.ball, 0, ballFrame * 20, 20, 20, 0, ballX - GameCanvas.layoutGap + GameCanvas.marginX, ballY - GameCanvas.layoutOffset + GameCanvas.marginY, Graphics.HCENTER | Graphics.VCENTER);
        BattleManager.drawButton(g, GameCanvas.marginX, GameCanvas.screenHeight, Graphics.LEFT | Graphics.BOTTOM, "Chọn", GameImages.button.getWidth() / 2 + GameCanvas.marginX, GameCanvas.screenHeight - 15, Graphics.VCENTER);
        BattleManager.drawButton(g, GameCanvas.screenWidth - GameCanvas.marginX, GameCanvas.screenHeight, Graphics.RIGHT | Graphics.BOTTOM, "Trở lại", GameCanvas.screenWidth - GameImages.button.getWidth() / 2 - GameCanvas.marginX, GameCanvas.screenHeight - 15, Graphics.VCENTER);
    }

    /**
     * Set by InviteMenu to lock browsing; cleared here only by the back action.
     */
    public static boolean startRequested = false;
    /**
     * Ticks to wait before the ball starts moving; it counts down once and is not restored here,
     * so later moves start at once.
     */
    public static int introTimer = 30;
    private static int stepX;
    private static int stepY;
    private static int animFrame;

    public static final void update() {
        // Corner taps become soft keys: left sets slots 12 and 5, right sets slot 13.
        if (GameCanvas.pointerDown) {
            if (GameCanvas.pointerX >= GameCanvas.screenWidth - GameCanvas.screenWidth / 3 && GameCanvas.pointerX <= GameCanvas.screenWidth && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
                GameCanvas.keyState[13] = true;
                GameCanvas.keyStateLatched[13] = true;

            } else if (GameCanvas.pointerX >= 0 && GameCanvas.pointerX <= GameCanvas.screenWidth / 3 && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
                GameCanvas.keyState[12] = true;
                GameCanvas.keyState[5] = true;
                GameCanvas.keyStateLatched[12] = true;
                GameCanvas.keyStateLatched[5] = true;
            }
        }
        if (animFrame < 1000) {
            animFrame++;
        } else {
            animFrame = 0;
        }
        if (animFrame % 2 == 0) {
            ballFrame++;
            if (ballFrame > 2) {
                ballFrame = 0;
            }
        }

        if (isMoving) {
            // Movement waits out introTimer, then steps both axes; an axis that passes its target
            // snaps onto it and stops, and the move ends when both have stopped.
            if (introTimer > 0) {
                introTimer--;
            } else {
                ballX += stepX;
                ballY += stepY;

                // check X
                if (stepX > 0) {
                    if (ballX > teamPositions[currentTeam][0]) {
                        ballX = teamPositions[currentTeam][0];
                        stepX = 0;
                    }
                } else if (stepX < 0) {
                    if (ballX < teamPositions[currentTeam][0]) {
                        ballX = teamPositions[currentTeam][0];
                        stepX = 0;
                    }
                }
                // check Y
                if (stepY > 0) {
                    if (ballY > teamPositions[currentTeam][1]) {
                        ballY = teamPositions[currentTeam][1];
                        stepY = 0;
                    }
                } else if (stepY < 0) {
                    if (ballY < teamPositions[currentTeam][1]) {
                        ballY = teamPositions[currentTeam][1];
                        stepY = 0;
                    }
                }

                if (stepX == 0 && stepY == 0) {
                    isMoving = false;
                }
            }
        }

        // Slots 2 or 4 and 8 or 6 step through the five teams with wraparound, only while idle and
        // not locked by startRequested.
        if ((GameCanvas.keyState[2] || GameCanvas.keyState[4]) && !startRequested && !isMoving) {
            selectedTeam--;
            if (selectedTeam < 0) {
                selectedTeam = 4;
            }
            moveToTeam(selectedTeam);
            isMoving = true;
        } else if ((GameCanvas.keyState[8] || GameCanvas.keyState[6]) && !startRequested && !isMoving) {
            selectedTeam++;
            if (selectedTeam > 4) {
                selectedTeam = 0;
            }
            moveToTeam(selectedTeam);
            isMoving = true;
        } else if ((GameCanvas.keyState[5] || GameCanvas.keyState[12]) && (!teamVisited[currentTeam]) && !isMoving) {
            GameCanvas.sceneId = 0;
            BattleManager.launchStriker(currentTeam);
            // Without an incoming message the winner is decided once matchNumber reaches 2; with
            // one, the round is finished at once.
            if (HeaderMidlet.params == null) {
                if (Ball.matchNumber >= 2) {
                    BattleManager.decideWinner();
                    System.out.println("TRAIN");
                }
            }

            else {
                System.out.println("SMS");
                BattleManager.finishRound();
            }
            teamVisited[currentTeam] = true;

        } else if (GameCanvas.keyState[13]) {
            // Back resets the menu selection, clears the message, prize, result and win flags and
            // the movement lock, and returns to scene 2; the ball stays where it is until the next
            // move.
            GameCanvas.sceneId = 2;
            InviteMenu.selectedIndex = 0;
            HeaderMidlet.params = null;
            ResultScreen.pendingPrize = false;
            BattleManager.playerWon = false;
            ResultScreen.showResult = false;
            isMoving = false;
            startRequested = false;
            currentTeam = 0;
            TeamSelect.selectedTeam = 0;
        }
        GameCanvas.clearKeys();
    }

    public static void moveToTeam(int teamIndex) {
        // Steps are a sixth of the distance, truncated toward zero. Worked: from team 0 (168, 168)
        // to team 1 (119, 175) gives steps -8 and 1; x passes 119 on the seventh tick and snaps, y
        // reaches 176 on the eighth and snaps, so the move takes eight ticks.
        stepX = (teamPositions[teamIndex][0] - ballX) / 6;
        stepY = (teamPositions[teamIndex][1] - ballY) / 6;
        // A zero step is forced to 1 or -1 by comparing with the team still in currentTeam, so the
        // axis keeps moving; the overshoot checks in update then snap it onto the new target.
        if (stepX == 0) {
            if (ballX < teamPositions[currentTeam][0]) {
                stepX = -1;
            } else {
                stepX = 1;
            }
        }
        if (stepY == 0) {
            if (ballY < teamPositions[currentTeam][1]) {
                stepY = 1;
            } else {
                stepY = -1;
            }
        }
        // currentTeam must change only after the steps are computed, since the fallback above
        // reads the previous team.
        currentTeam = teamIndex;
        isMoving = true;
    }
    private static int currentTeam;

    /**
     * Changes the confirm target without moving the ball or touching selectedTeam.
     */
    public static void setCurrentTeam(int teamIndex) {
        currentTeam = teamIndex;
    }
}
