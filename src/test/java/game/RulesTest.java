/*
 * Checks single rules by setting static game fields and calling the update methods directly. The
 * loop is paused once for the class, so no tick runs between a test's steps. Before each test the
 * keys are cleared and a fresh game is built, so the tests need no order. Keys are slots in
 * GameCanvas.keyState (held) and keyStateLatched; the tests show Up setting slot 2, the 7 key slot
 * 7, # slot 11 and the left soft key slot 12.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MessageParser;

/** The rules the game rests on, with the game loop ended so that each test runs the updates. */
public class RulesTest {

    /**
     * The loop stops while the sound question shows, so every test works on a scene it sets
     * itself.
     */
    @BeforeClass
    public static void startMidlet() throws Exception {
        Host.start();
        Host.pause();
    }

    /**
     * A striker exists both while resetGame runs and after it, since the tests read and set
     * BattleManager.striker's fields.
     */
    @Before
    public void freshMatch() {
        GameCanvas.clearKeys();
        BattleManager.launchStriker(1);
        BattleManager.resetGame();
        BattleManager.launchStriker(1);
    }

    @Test
    public void collisionNeedsManhattanDistanceUnderTwenty() {
        PlayerActor actor = new PlayerActor(100, 200);
        int top = actor.getPosition()[1];
        assertTrue(BattleManager.isColliding(new Ball(112, top + 17, 1), actor, 20));
        assertFalse(BattleManager.isColliding(new Ball(112, top + 18, 1), actor, 20));
    }

    /**
     * Puts the player in the given zone, holds the key and runs two ticks; the tests read the zone
     * after those two ticks.
     */
    private static void move(int zone, int keyIndex) {
        BattleManager.player.zone = zone;
        GameCanvas.keyState[keyIndex] = true;
        BattleManager.update();
        BattleManager.update();
    }

    @Test
    public void playerMovesWithinTheThreeLanesOnceTheCountdownEnds() {
        move(0, 6);
        assertEquals(0, BattleManager.player.zone);
        BattleManager.timeUp = true;
        move(2, 6);
        assertEquals(2, BattleManager.player.zone);
        assertEquals(BattleManager.laneX[0][2], BattleManager.player.x);
        move(0, 4);
        assertEquals(0, BattleManager.player.zone);
        move(1, 8);
        assertEquals(0, BattleManager.player.zone);
        move(1, 2);
        assertEquals(2, BattleManager.player.zone);
        assertEquals(BattleManager.laneX[0][2], BattleManager.player.x);
    }

    /**
     * One tick with the key held, then at most 50 more while isMoving holds, so the ball normally
     * ends on the chosen team.
     */
    private static void chooseTeam(int keyIndex) {
        GameCanvas.keyState[keyIndex] = true;
        TeamSelect.update();
        for (int i = 0; i < 50 && TeamSelect.isMoving; i++) {
            TeamSelect.update();
        }
    }

    @Test
    public void teamMapWrapsOverFiveTeamsAndTheBallArrives() {
        GameCanvas.sceneId = 5;
        TeamSelect.introTimer = 0;
        chooseTeam(4);
        assertEquals(4, TeamSelect.selectedTeam);
        assertArrayEquals(TeamSelect.teamPositions[4], new int[] {TeamSelect.ballX, TeamSelect.ballY});
        chooseTeam(6);
        assertEquals(0, TeamSelect.selectedTeam);
        assertArrayEquals(TeamSelect.teamPositions[0], new int[] {TeamSelect.ballX, TeamSelect.ballY});
        GameCanvas.keyState[5] = true;
        TeamSelect.update();
        assertEquals("team 0 is visited", 5, GameCanvas.sceneId);
        TeamSelect.startRequested = true;
        chooseTeam(4);
        assertEquals(0, TeamSelect.selectedTeam);
    }

    @Test
    public void textWrapsAtSpacesWithinTheWidth() {
        String text = "Chat trên điện thoại và máy tính với chi phí cực thấp. Supercalifragilistic";
        String[] lines = TextRenderer.wrapText(text, 90);
        assertEquals(text, String.join(" ", lines));
        for (int i = 0; i < lines.length - 1; i++) {
            assertTrue(lines[i], Font.getDefaultFont().stringWidth(lines[i]) <= 90);
        }
        assertEquals("Supercalifragilistic", lines[lines.length - 1]);
    }

    @Test
    public void keysSetOneShotAndHeldStatesAndReversedSoftKeysSwap() throws Exception {
        GameCanvas canvas = GameCanvas.instance;
        canvas.keyPressed(Host.LEFT_SOFT);
        canvas.keyReleased(Host.LEFT_SOFT);
        assertTrue(GameCanvas.keyState[12]);
        assertFalse(GameCanvas.keyStateLatched[12]);
        canvas.keyPressed('#');
        assertTrue(GameCanvas.keyStateLatched[11]);
        assertFalse(GameCanvas.keyState[11]);
        canvas.keyPressed('7');
        canvas.keyPressed(Host.key(Canvas.UP));
        assertTrue(GameCanvas.keyState[7] && GameCanvas.keyState[2]);
        GameCanvas.clearKeys();
        assertFalse(GameCanvas.keyState[12] || GameCanvas.keyState[7] || GameCanvas.keyState[2]);

        // softKeysReversed is private, so reflection sets it. With it set, code -22 lands in slot
        // 13, the slot the scroll test below uses to leave for the menu.
        Field reversed = GameCanvas.class.getDeclaredField("softKeysReversed");
        reversed.setAccessible(true);
        reversed.set(null, true);
        canvas.keyPressed(-22);
        reversed.set(null, false);
        assertTrue(GameCanvas.keyState[13]);
        GameCanvas.clearKeys();
    }

    @Test
    public void scrollStopsPastTheTextAndAtTheTop() {
        GameCanvas.sceneId = 3;
        ScrollPanel.scrollOffset = 0;
        int end = ScrollPanel.scrollLines.length * 20 + 20;
        for (int i = 0; i < end; i++) {
            ScrollPanel.update();
        }
        assertEquals(end, ScrollPanel.scrollOffset);
        GameCanvas.keyStateLatched[2] = true;
        for (int i = 0; i < end; i++) {
            ScrollPanel.update();
        }
        GameCanvas.keyStateLatched[2] = false;
        assertEquals(0, ScrollPanel.scrollOffset);
        GameCanvas.keyState[13] = true;
        ScrollPanel.update();
        assertEquals(2, GameCanvas.sceneId);
    }

    /** A goal banner with this score, played until a key takes it to the next scene. */
    private static void banner(int playerGoals, int opponentGoals, String status) {
        // Six fields as MessageParser makes them, with the status second; a null status stands for
        // no reply at all.
        HeaderMidlet.params = status == null ? null : new String[] {MessageParser.header, status, "0", "0", "Áo", "AB12"};
        BattleManager.player.goals = playerGoals;
        BattleManager.striker.goals = opponentGoals;
        Ball.scored = true;
        GameCanvas.sceneId = 4;
        // Fire is held again on every tick for up to 200 PrizeScreen updates, and the loop stops
        // as soon as the scene leaves 4.
        for (int i = 0; i < 200 && GameCanvas.sceneId == 4; i++) {
            GameCanvas.keyState[5] = true;
            PrizeScreen.update();
        }
        // Left false after every banner, so the result confirm in another test starts from the
        // state it sets itself.
        ResultScreen.showResult = false;
    }

    @Test
    public void goalBannerLeadsToTheRoundResultOrPrize() throws Exception {
        BattleManager.balls[0] = new Ball(10, 10, 1);
        banner(1, 2, null);
        assertEquals(0, GameCanvas.sceneId);
        assertNull(BattleManager.balls[0]);
        assertFalse(Ball.scored);
        banner(1, 5, "1");
        assertEquals("Thua rồi, cố gắng lần sau bạn nhé", Host.text(ResultScreen.class, "displayText"));
        banner(5, 1, null);
        assertEquals("Chúc Mừng Bạn Đã Chiến Thắng", Host.text(ResultScreen.class, "displayText"));
        assertTrue(ResultScreen.animated);
        banner(5, 1, "1");
        assertTrue(Host.text(ResultScreen.class, "displayText").contains("trúng món quà"));
        for (String status : new String[] {"0", "2"}) {
            ResultScreen.animated = true;
            banner(5, 1, status);
            assertEquals(6, GameCanvas.sceneId);
            assertFalse("handleWin", ResultScreen.animated);
        }
    }

    @Test
    public void aLostRoundSwapsControlOnlyWhenThePlayerTrailsByThree() {
        BattleManager.playerWon = false;
        BattleManager.player.controlled = true;
        BattleManager.striker.controlled = false;
        banner(0, 2, null);
        assertTrue(BattleManager.player.controlled);
        banner(0, 3, null);
        assertFalse(BattleManager.player.controlled);
        assertTrue(BattleManager.striker.controlled);
    }

    /**
     * One tick of the result screen with Fire held.
     */
    private static void confirmResult() {
        GameCanvas.keyState[5] = true;
        ResultScreen.update();
    }

    @Test
    public void resultConfirmGoesToTheNextTeamTheMenuOrTheWaitScreen() {
        ResultScreen.showResult = true;
        TeamSelect.selectedTeam = 3;
        confirmResult();
        assertEquals(5, GameCanvas.sceneId);
        assertEquals(2, Ball.matchNumber);
        assertEquals("capped at 3", 3, TeamSelect.selectedTeam);
        ResultScreen.showResult = true;
        Ball.matchNumber = 4;
        BattleManager.launchStriker(1);
        confirmResult();
        assertEquals(2, GameCanvas.sceneId);
        assertEquals(1, Ball.matchNumber);
        ResultScreen.pendingPrize = true;
        confirmResult();
        assertEquals(7, GameCanvas.sceneId);
        assertTrue(SmsWaitScreen.replyReceived);
    }

    @Test
    public void resetsClearWhatEachOwns() {
        BattleManager.player.goals = 3;
        BattleManager.striker.goals = 2;
        BattleManager.balls[1] = new Ball(10, 10, 1);
        Ball.scored = true;
        BattleManager.resetRound();
        assertEquals(3, BattleManager.player.goals);
        assertEquals(2, BattleManager.striker.goals);
        assertNull(BattleManager.balls[1]);
        assertFalse(Ball.scored);

        BattleManager.resetAll();
        assertEquals(0, BattleManager.player.goals);
        assertNull(BattleManager.striker);
        assertTrue(BattleManager.playerWon && TeamSelect.isMoving);

        BattleManager.launchStriker(2);
        TeamSelect.teamVisited[2] = true;
        TeamSelect.ballX = 1;
        HeaderMidlet.params = new String[6];
        InviteMenu.selectedIndex = 3;
        Ball.matchNumber = 3;
        BattleManager.resetGame();
        assertTrue(TeamSelect.teamVisited[0]);
        assertFalse(TeamSelect.teamVisited[2]);
        assertEquals(TeamSelect.teamPositions[0][0], TeamSelect.ballX);
        assertNull(HeaderMidlet.params);
        assertEquals(0, InviteMenu.selectedIndex);
        assertEquals(1, Ball.matchNumber);
        assertFalse(BattleManager.playerWon);
    }

    @Test
    public void replySplitsOnSpacesAndQuotesIntoTheFields() {
        GameCanvas.sceneId = 2;
        MessageParser.getInstance().processMessage("HEADEROLA2 a1 \"lÁo đấu mới\" cAB12");
        assertArrayEquals(new String[] {"HEADEROLA2", "1", "0", "0", "Áo đấu mới", "AB12"}, HeaderMidlet.params);
        assertTrue(BattleManager.playerWon);
        assertEquals("Áo đấu mới", BattleManager.giftText);
        assertEquals(SmsWaitScreen.replyText.length * 10, SmsWaitScreen.replyHalfHeight);
        HeaderMidlet.params = null;
        BattleManager.playerWon = false;
        MessageParser.getInstance().processMessage("HEADEROLA2 a0 \"lBóng\" cX");
        assertFalse(BattleManager.playerWon);
        assertEquals("Bóng", HeaderMidlet.params[4]);
    }

    @Test
    public void replyIsIgnoredWithAnotherHeaderOrWhenBusy() {
        GameCanvas.sceneId = 2;
        MessageParser.getInstance().processMessage("OTHER a1 \"lX\" cY");
        assertNull(HeaderMidlet.params);
        GameCanvas.sceneId = 0;
        InviteMenu.selectedIndex = 1;
        MessageParser.getInstance().processMessage("HEADEROLA2 a1 \"lX\" cY");
        assertNull("training match", HeaderMidlet.params);
        GameCanvas.sceneId = 2;
        BattleManager.playerWon = true;
        MessageParser.getInstance().processMessage("HEADEROLA2 a1 \"lX\" cY");
        assertNull(HeaderMidlet.params);
        BattleManager.playerWon = false;
        HeaderMidlet.params = new String[] {"first"};
        MessageParser.getInstance().processMessage("HEADEROLA2 a1 \"lX\" cY");
        assertEquals("first", HeaderMidlet.params[0]);
    }
}
