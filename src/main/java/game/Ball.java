/*
 * Simulates one ball in flight across the pitch. update moves it under per-tick gravity, hands it
 * to the player or striker on contact and, once it reaches the ground line, credits a goal and
 * plays out a bounce. launch picks the next lane and reads the starting velocity from kickTable.
 * The striker reads the resulting lane, launchSpeed and lastHitTime when choosing a ball to chase.
 * The static scored flag is shared by all balls, so once one ball scores no other ball awards a
 * goal until scored is cleared.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Ball extends Entity {
  public static  boolean scored = false;
 public static int matchNumber = 1; 
   /**
    * Rows are launch velocity pairs {velX, velY}, indexed by kickType = kickerZone * 3 + ballZone,
    * so the nine rows cover every pair of zones 0 to 2; launch multiplies velX by the ball's
    * direction.
    */
   public static int[][] kickTable = {new int[]{
            4, -11}, new int[]{
            5, -11}, new int[]{
            6, -12}, new int[]{
            3, -9}, new int[]{
            4, -11}, new int[]{
            5, -11}, new int[]{
            2, -7}, new int[]{
            3, -9}, new int[]{
            4, -11}};
    private Random random;
    private int animFrame;
    /**
     * Set on each contact and cleared once velY turns non-negative, so a ball cannot be struck
     * again on its way up.
     */
    public boolean justTouched = false;

    public Ball(int x, int y, int zone) {
        direction = 1;
        this.x = x;
        this.y = y;
        // Row 2 of kickTable, {6, -12}, gives the first ball its opening velocity.
        kickType = 2;
        this.zone = 2;
        velX = kickTable[kickType][0];
        velY = kickTable[kickType][1];
        justTouched = false;
        animFrame = 0;
        state = 1;
        if (random == null) {
            random = new Random();
            random.setSeed(System.currentTimeMillis());
        }
    }

    public final void draw(Graphics g) {
        
        // The sheet stacks three 20x20 frames vertically; animFrame picks the row and the sprite
        // is anchored by its bottom centre.
        g.drawRegion(GameImages.ball, 0, animFrame * 20, 20, 20, 0, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        
    }

    public final void update() {
        // Advances the spin frame every second tick, cycling 0, 1, 2.
        if(BattleManager.tickCounter % 2 == 0) {
            animFrame++;
            if(animFrame > 2) {
                animFrame = 0;
            }
        }
        switch (state) {
            case 1:
                // out bond
                if (y - 10 >= GameCanvas.screenHeight - 41 - 39) {
                    velY = -6;
                    // Only a landing while scored is false credits a goal: a ball in the left half
                    // counts for the striker, otherwise for the player, and scene 4 is requested.
                    if(!scored) {
                        if(x < GameCanvas.halfWidth) {
                            BattleManager.striker.goals++;
                            
                        } else {
                            BattleManager.player.goals++;
                            
                        }
                      GameCanvas.sceneId = 4;
                      scored = true;
                    }
                    // After landing the ball bounces: velY -6 drives state 3 upward for six ticks,
                    // then state 4 drops it back to the ground.
                    state = 3;
                    return;
                } else {
                      // player collider
                    if (BattleManager.isColliding(this, BattleManager.player, 20) && !justTouched && !scored && !stunned) {
                        x = BattleManager.player.x + 3;
                        direction = 1;
                        y = GameCanvas.screenHeight - 41 - 75;
                        launch(BattleManager.player.zone, BattleManager.player.controlled,1);
                        justTouched = true;
                   
                                             
                    } else if (BattleManager.isColliding(this, BattleManager.striker, 20) && !justTouched && !scored) {
                        x = BattleManager.striker.x - 3;
                        direction = -1;
                        y = GameCanvas.screenHeight - 41 - 75;
                        launch(BattleManager.striker.zone, BattleManager.striker.controlled, 0);
                        Striker.instance.passBall(this);

                        if (BattleManager.striker.state == 0) {
                            BattleManager.striker.velY -= 4;
                            BattleManager.striker.state = 2;
                        }
                        BattleManager.striker.ballClaimed = false;
                        justTouched = true;
                      
                    } 
                }
                // Gravity: velY grows by one per tick, so a launch at -11 rises for eleven ticks
                // before justTouched is cleared.
                y += velY;
                velY++;
                if (velY >= 0) {
                    justTouched = false;
                }
                x += velX;
                break;
            case 3: // fly up
                y += velY;
                x += velX;
                velY++;
                // Exactly zero is reachable because velY starts negative and grows by one per
                // tick.
                if (velY == 0) {
                    state = 4;
                }
                break;
            case 4: // drop
                // Once at or below the ground line the ball is snapped onto it and marked
                // finished.
                if (y >= GameCanvas.screenHeight - 41 - 39) {
                    y = GameCanvas.screenHeight - 41 - 39;
                    velY = 0;
                    finished = true;
                }
                x += velX;
                y += velY;
                velY++;
                break;
        }
    }

    public final void launch(int zone, boolean controlled, int kickerId) {
    	// Only striker kicks (kickerId 0) stamp lastHitTime, which passBall compares between
    	// balls.
    	if(kickerId == 0)lastHitTime = System.currentTimeMillis();
        random.setSeed(System.currentTimeMillis());
        // A controlled kicker maps its zone 0, 1, 2 to ball zones 2, 1, 2; otherwise the ball zone
        // is random in 0 to 2, abs folding negative remainders.
        if (controlled) {
            if (zone == 2) {
                this.zone = 2;
            } else {
                this.zone = BattleManager.abs(zone - 2);
            }
        } else {
            this.zone = BattleManager.abs(random.nextInt() % 3);
        }

        y = GameCanvas.screenHeight - 41 - 75;
        // Worked: kicker zone 1 with ball zone 2 gives kickType 5, row {5, -11}; with direction -1
        // that is velX -5, velY -11 and launchSpeed 11. kickType stays within 0 to 8 only while
        // the kicker zone is 0 to 2.
        kickType = zone * 3 + this.zone;
        velX = kickTable[kickType][0] * direction;
        velY = kickTable[kickType][1];
        launchSpeed = BattleManager.abs(velY);
    }

    /**
     * Reports a point 10 px above the bottom anchor.
     */
    public final int[] getPosition() {
        return new int[]{x, y - 10};
    }
}
