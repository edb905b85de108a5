package game;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/**
 * Starts game.HeaderMidlet in MicroEmulator's headless host, as the phone does, and plays keys on
 * its canvas. Each test class runs in a JVM of its own.
 */
final class Host {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = -5;

    /** Returns once the splash has passed and the sound question shows. */
    static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "game.HeaderMidlet"});
        waitFor(() -> GameCanvas.sceneId == 8);
    }

    static int key(int gameAction) {
        return GameCanvas.instance.getKeyCode(gameAction);
    }

    static void press(int keyCode) throws InterruptedException {
        GameCanvas.instance.keyPressed(keyCode);
        Thread.sleep(150);
        GameCanvas.instance.keyReleased(keyCode);
        Thread.sleep(100);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Presses the key until the scene changes to the one wanted. */
    static void pressUntil(int keyCode, int scene) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (GameCanvas.sceneId != scene) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            press(keyCode);
        }
    }

    /** Ends the game loop, so that a test changes state between two ticks or runs updates itself. */
    static void pause() throws InterruptedException {
        GameCanvas.stopped = true;
        Thread.sleep(200);
    }

    static void resume() {
        GameCanvas.stopped = false;
        new Thread(GameCanvas.instance).start();
    }

    /** A goal: the only ball lies on the ground at x, on the side that concedes. */
    static void goalAt(int x) {
        for (int i = 0; i < BattleManager.balls.length; i++) {
            BattleManager.balls[i] = null;
        }
        BattleManager.balls[0] = new Ball(x, GameCanvas.screenHeight - 30, 1);
    }

    /** Sets the score between two ticks, lets the only ball land at x and plays on to the result. */
    static void scoreAt(int x, int playerGoals, int opponentGoals) throws Exception {
        pause();
        BattleManager.player.goals = playerGoals;
        BattleManager.striker.goals = opponentGoals;
        goalAt(x);
        resume();
        waitFor(() -> GameCanvas.sceneId == 4);
        pressUntil(FIRE, 6);
    }

    /** The lines a screen shows, joined by spaces. */
    static String text(Class<?> screen, String field) throws Exception {
        Field f = screen.getDeclaredField(field);
        f.setAccessible(true);
        return String.join(" ", (String[]) f.get(null)).trim();
    }
}
