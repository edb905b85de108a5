/*
 * Shared position, velocity, lane and animation state read and written directly by Ball, Striker
 * and BattleManager; getPosition returns null unless overridden.
 */
package game;

public abstract class Entity {

    public int x, y;
    public int launchSpeed;
    public long lastHitTime;
    public boolean stunned = false;
    public int velX, velY;
    public int direction;
    public int state;
    public int kickType;
    public int zone, frame, goals;
    public boolean controlled, finished = false;

    public int[] getPosition() {
        return null;
    }
}
