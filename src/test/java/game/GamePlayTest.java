/*
 * Drives the running MIDlet through Host's key presses and checks the static game fields after
 * each step. Tests run in name order, and each one starts on the scene the one before it left: the
 * sound prompt, the menu, the team map, a match, the results, the scrolling text, menu item 3 and
 * quit. A Logger appender gathers the emulator's log messages, so tests can see which address the
 * platform was asked to open.
 */
package game;

import static game.Host.FIRE;
import static game.Host.LEFT_SOFT;
import static game.Host.RIGHT_SOFT;
import static game.Host.key;
import static game.Host.press;
import static game.Host.pressUntil;
import static game.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.log.Logger;

/** What the game does without SMS, played with keys in the order a player meets it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePlayTest {
    /**
     * Filled by the appender on whatever thread logs and read by the tests; Vector's methods are
     * synchronized.
     */
    private static final Vector<String> log = new Vector<>();

    @BeforeClass
    public static void startMidlet() throws Exception {
        Logger.addAppender(event -> log.add(event.getMessage()));
        Host.start();
    }

    /**
     * Expects the menu cursor on item 0. One Down picks item 1, Fire opens the map (scene 5), and
     * Fire again, once the ball rests, starts the match. It returns when scene 0 shows and timeUp
     * marks the end of the countdown.
     */
    private static void startTraining() throws Exception {
        press(key(Canvas.DOWN));
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 5 && !TeamSelect.isMoving);
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 0 && BattleManager.timeUp);
    }

    @Test
    public void test1StartAsksForSoundThenShowsTheMenu() throws Exception {
        // The left soft key answers the sound question, which leaves soundMode at 0 and leads to
        // the menu, scene 2.
        press(LEFT_SOFT);
        waitFor(() -> GameCanvas.sceneId == 2);
        assertEquals(0, HeaderMidlet.soundMode);
    }

    @Test
    public void test2MenuMovesAndClampsAndTakesTaps() throws Exception {
        // Four Downs from item 0 leave the index at 3, so it stops at the last item instead of
        // wrapping.
        for (int i = 0; i < 4; i++) {
            press(key(Canvas.DOWN));
        }
        assertEquals(3, InviteMenu.selectedIndex);
        // A tap at (120,170) on the 240x320 screen must select item 2. Press and release are
        // called directly, with a pause between them as in Host.press.
        GameCanvas.instance.pointerPressed(120, 170);
        Thread.sleep(150);
        GameCanvas.instance.pointerReleased(120, 170);
        waitFor(() -> InviteMenu.selectedIndex == 2);
        // From item 2, three Ups go 1, 0, 0, so the index stops at 0.
        for (int i = 0; i < 3; i++) {
            press(key(Canvas.UP));
        }
        assertEquals(0, InviteMenu.selectedIndex);
    }

    @Test
    public void test3TrainingMapMovesToTheFirstOpponent() throws Exception {
        // Item 1 opens the map, and the ball moves on its own to the first team in teamOrder. The
        // right soft key then leaves the map for the menu.
        press(key(Canvas.DOWN));
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 5);
        int[] first = TeamSelect.teamPositions[TeamSelect.teamOrder[0]];
        waitFor(() -> TeamSelect.ballX == first[0] && TeamSelect.ballY == first[1] && !TeamSelect.isMoving);
        press(RIGHT_SOFT);
        waitFor(() -> GameCanvas.sceneId == 2);
        startTraining();
        // startTraining opened the map again and started a match, which marks the first team
        // visited.
        assertTrue(TeamSelect.teamVisited[TeamSelect.teamOrder[0]]);
    }

    @Test
    public void test4MatchMovesTheLaneScoresAndGoesOn() throws Exception {
        assertEquals(1, Ball.matchNumber);
        // Right moves the player from zone 0 to zone 1, and x settles on laneX[0][1].
        press(key(Canvas.RIGHT));
        waitFor(() -> BattleManager.player.zone == 1 && BattleManager.player.x == BattleManager.laneX[0][1]);
        // With the loop ended between ticks, goalAt replaces all balls with one on the ground at
        // lane 0's x. After resume, this leads to the goal banner, scene 4.
        Host.pause();
        Host.goalAt(BattleManager.laneX[0][0]);
        Host.resume();
        waitFor(() -> GameCanvas.sceneId == 4);
        // The two sides' goals are summed once the banner shows and must be the same after Fire
        // has taken play back to the match.
        int goals = BattleManager.player.goals + BattleManager.striker.goals;
        pressUntil(FIRE, 0);
        assertEquals(goals, BattleManager.player.goals + BattleManager.striker.goals);
        press(RIGHT_SOFT);
        waitFor(() -> GameCanvas.sceneId == 2);
    }

    @Test
    public void test5ResultWinsToTheChampionOrLoses() throws Exception {
        startTraining();
        Host.scoreAt(BattleManager.laneX[1][1], 4, 0);
        assertEquals("Chúc Mừng Bạn Đã Chiến Thắng", Host.text(ResultScreen.class, "displayText"));
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 5 && !TeamSelect.isMoving);
        assertEquals(2, Ball.matchNumber);
        int[] second = TeamSelect.teamPositions[TeamSelect.teamOrder[1]];
        assertEquals(second[0], TeamSelect.ballX);
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 0 && BattleManager.timeUp);
        // Set between the map and the result, so that this win counts as the fourth match and
        // leads to the champion text and then the menu.
        Ball.matchNumber = 4;
        Host.scoreAt(BattleManager.laneX[1][1], 4, 0);
        assertTrue(Host.text(ResultScreen.class, "displayText").contains("Chức vô địch đã thuộc về bạn"));
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 2);

        startTraining();
        Host.scoreAt(BattleManager.laneX[0][0], 0, 4);
        assertEquals("Thua rồi, cố gắng lần sau bạn nhé", Host.text(ResultScreen.class, "displayText"));
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 2);
    }

    @Test
    public void test6TalkoTextScrollsAndOffersTheDownload() throws Exception {
        // Item 2 opens the scrolling text, scene 3. The test waits until the offset passes 20,
        // then the left soft key asks the platform to open the download address, which shows in
        // the log.
        press(key(Canvas.DOWN));
        press(key(Canvas.DOWN));
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 3 && ScrollPanel.scrollOffset > 20);
        press(LEFT_SOFT);
        waitFor(() -> log.toString().contains("http://wap.talko.example/Talko.jad"));
        press(RIGHT_SOFT);
        waitFor(() -> GameCanvas.sceneId == 2);
    }

    @Test
    public void test7ItemThreeOpensTheMenuTarget() throws Exception {
        // Cleared so that only a request made after this point can match; the emulator logs it as
        // "URL: " followed by the address.
        log.clear();
        for (int i = 0; i < 3; i++) {
            press(key(Canvas.DOWN));
        }
        press(FIRE);
        waitFor(() -> log.toString().contains("URL: " + HeaderMidlet.menuTarget));
    }

    @Test
    public void test8MenuQuitsWithTheRightSoftKey() throws Exception {
        // The right soft key on the menu ends the game loop, and the emulator then no longer
        // reports this MIDlet as the current one.
        press(RIGHT_SOFT);
        waitFor(() -> GameCanvas.stopped);
        assertNotSame(HeaderMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
