/*
 * Drives the computer-side figure that returns balls: update first picks a descending ball to
 * chase, then runs a three-state machine of standing, walking between three lanes and jumping.
 * Walking changes zone one lane per tick while x moves by a sixth of fieldWidth, and standing
 * checks for contact with the claimed ball and kicks it back with direction -1. ballClaimed keeps
 * the striker on one ball until it is kicked, leaves play or a jump ends; Ball also clears it when
 * the ball hits the striker. The first Striker created is published as instance, and passBall
 * redirects a kicked ball toward another recent one.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Striker extends Entity {

    private int frameHeight;
    private int frameWidth;
    private int targetZone;
    /**
     * Loaded once for all strikers; six equal frames stacked vertically at full sheet width: 0-1
     * standing, 2-3 jumping, 4 walking right and 5 walking left.
     */
    public static Image actorSheet;
    private static int actorIndex;
    public static Striker instance;
    boolean ballClaimed = false;
    private Ball target;

    /**
     * team selects both the actor sheet file and the flag column, but the sheet is only read when
     * none is loaded yet.
     */
    public Striker(int x, int y, int team) {
        this.x = x;
        this.y = y;
        direction = -1;
        actorIndex = team;
        if (instance == null) {
            instance = this;
        }
        frame = 0;
        try {
            if (actorSheet == null) {
                actorSheet = Image.createImage("/actor" + team + ".png");
            }

        } catch (Exception e) {
            System.out.println("ERROR LOAD ENEMY");
        }
        frameHeight = actorSheet.getHeight() / 6;
        frameWidth = actorSheet.getWidth();
        zone = 1;
        controlled = true;
    }

    public final void draw(Graphics g) {
        g.drawRegion(actorSheet, 0, frame * frameHeight, frameWidth, frameHeight, 0, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        // Goals are drawn 80 px in from the right margin, beside this team's 39 x 26 flag cut from
        // the flag strip at column actorIndex.
        TextRenderer.drawText(g, "" + goals, GameCanvas.screenWidth - 80 - GameCanvas.marginX, 20, Graphics.VCENTER);
        g.drawRegion(GameImages.flag, actorIndex * 39, 0, 39, 26, 0, GameCanvas.screenWidth - 40 - GameCanvas.marginX, 10, Graphics.TOP | Graphics.HCENTER);
    }

    public final void update() {
        // FIND TARGET
        if (!ballClaimed && (!controlled || (controlled && state == 0 && BattleManager.playerWon) || !BattleManager.playerWon)) {
            Ball ball = null;
            if (BattleManager.balls != null) {
                for (int i = 0; i < BattleManager.balls.length; i++) {
                    // direction -1 marks a ball the striker already kicked, so those are skipped.
                    if (BattleManager.balls[i] != null && BattleManager.balls[i].direction != -1) {
                        // This picks a ball nearly back at launch height on its way down. For a
                        // launch at velY -11, launchSpeed is 11 and the ball qualifies once velY
                        // reaches 10.
                        if ((BattleManager.balls[i].launchSpeed - BattleManager.balls[i].velY) <= 1) {
                            if (BattleManager.balls[i].velY > 0) {
                                ball = BattleManager.balls[i];
                                ballClaimed = true;
                                break;
                            }
                        }

                    }
                }
            }
            // target is replaced on every search, becoming null when no ball qualifies.
            target = ball;
            // The ball's zone is mirrored onto the striker's lanes: ball zone 0 targets lane 2, 1
            // stays 1, 2 targets 0. A larger lane lies to the left, so the walk starts with
            // negative velX and frame 5, a smaller one with positive velX and frame 4; an equal
            // lane leaves the state unchanged.
            if (target != null) {
                // find least path
                targetZone = BattleManager.abs(target.zone - 2);
                // move left
                if (targetZone > zone) {
                    velX = -BattleManager.fieldWidth / 6;
                    state = 1;
                    frame = 5;
                } // move right
                else if (targetZone < zone) {
                    velX = BattleManager.fieldWidth / 6;
                    state = 1;
                    frame = 4;
                }
            }
        }
        switch (state) {
            case 0: // STAND
                // Idle alternates frames 0 and 1 every third tick.
                if (BattleManager.tickCounter % 3 == 0) {
                    frame++;
                    if (frame > 1) {
                        frame = 0;
                    }
                }
                // The claim lapses once the target leaves state 1 or finishes, letting the next
                // search choose again.
                if (target != null) {
                    // release ball
                    if (target.state != 1) {
                        ballClaimed = false;
                    }
                    if (target.finished) {
                        ballClaimed = false;
                    }
                    // meet ball
                    if (target != null && ballClaimed && BattleManager.isColliding(target, this, 20)) {
                        // A hit needs the claim still held, contact within 20 and a ball in play
                        // that was not just struck; the ball is placed 3 px left of the striker at
                        // launch height and sent off with this striker's zone, and the striker
                        // starts a jump at velY -4.
                        if (target.state == 1 && !target.justTouched) {
                            if (!Ball.scored) {
                                state = 2;
                                frame = 2;
                                target.x = x - 3;
                                target.y = GameCanvas.screenHeight - 41 - 75;
                                target.direction = -1;
                                velY = -4;
                                target.launch(zone, controlled, 0);
                                if (BattleManager.playerWon) {
                                    passBall(target);
                                }
                                ballClaimed = false;
                                target.justTouched = true;
                                target = null;
                            }

                        }
                    }
                }

                break;
            case 1: // MOVE
                x += velX;
                // A step that would leave the span laneX[0][0] to laneX[0][2] is undone, keeping x
                // inside it.
                if (!(x >= BattleManager.laneX[0][0] && x <= BattleManager.laneX[0][2])) {
                    x -= velX;
                }
                // zone changes one lane per frame until it equals targetZone. Clamping at 0 or 2
                // also ends the walk.
                if (zone != targetZone) {
                    if (velX < 0) {
                        zone++;
                        if (zone > 2) {
                            zone = 2;
                            targetZone = zone;
                        }
                    } else if (velX > 0) {
                        zone--;
                        if (zone < 0) {
                            zone = 0;
                            targetZone = zone;
                        }
                    }
                } else if (zone == targetZone) {
                    // On arrival the walk stops and x snaps to laneX[1][zone].
                    velX = 0;
                    state = 0;
                    x = BattleManager.laneX[1][zone];
                }
                // The walk is pinned to the ground line every tick.
                y = GameCanvas.screenHeight - 41 - 39;
                break;
            case 2: // JUMP
                // Jump frames alternate 2 and 3 every third tick.
                if (BattleManager.tickCounter % 3 == 0) {

                    frame++;
                    if (frame > 3) {
                        frame = 2;
                    }
                }
                y += velY;
                // Worked: from velY -4 the moves are -4, -2, 0, 2, 4 over five ticks, netting
                // zero; velY then reaches 6 and the striker lands on the ground line.
                velY += 2;
                if (velY > 4) {
                    state = 0;
                    velY = 0;
                    y = GameCanvas.screenHeight - 41 - 39;
                    ballClaimed = false;
                }
                break;
        }
    }

    /**
     * Looks for the first ball the striker already struck (direction not 1) whose velY and zone
     * differ from this ball's and whose lastHitTime, subtracted from this ball's, is at most 450.
     * The ball passed in always fails the velY test against itself. Only when the player is
     * uncontrolled, playerWon is set and the kickTypes are not 2 apart is the ball retargeted into
     * that ball's zone; the search ends at the first match either way.
     */
    public final void passBall(Entity ball) {
        if (BattleManager.balls != null) {
            for (int i = 0; i < BattleManager.balls.length; i++) {
                if (BattleManager.balls[i] != null && BattleManager.balls[i].direction != 1
                        && ball.velY != BattleManager.balls[i].velY && ball.lastHitTime - BattleManager.balls[i].lastHitTime <= 450 && BattleManager.balls[i].zone != ball.zone) {
                    if (!BattleManager.player.controlled && BattleManager.playerWon && BattleManager.abs(BattleManager.balls[i].kickType - ball.kickType) != 2) {
                        ball.zone = BattleManager.balls[i].zone;
                        // The row uses the striker's zone: striker zone 1 into ball zone 0 gives
                        // kickType 3, row {3, -9}, so velX -3 and velY -9.
                        ball.kickType = zone * 3 + ball.zone;
                        ball.velX = -Ball.kickTable[ball.kickType][0];
                        ball.velY = Ball.kickTable[ball.kickType][1];
                        return;
                    }
                    return;
                }
            }
        }
    }

    public final int[] getPosition() {
        // Reports a point 10 px below the top of the current frame.
        return new int[]{x, y - frameHeight + 10};
    }
}
