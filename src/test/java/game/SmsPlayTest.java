package game;

import static game.Host.FIRE;
import static game.Host.LEFT_SOFT;
import static game.Host.key;
import static game.Host.press;
import static game.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Play by SMS, through MessageHub, MessageSendTask, MessageReceiveTask, MessageParser and the
 * sms:// transport on the loopback address. The test holds UDP 8531 in the service's place.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsPlayTest {
    private static DatagramSocket service;

    @BeforeClass
    public static void startMidlet() throws Exception {
        service = new DatagramSocket(8531, InetAddress.getLoopbackAddress());
        // A request that never arrives makes receive throw after 20 s, which fails the test
        // instead of blocking it.
        service.setSoTimeout(20000);
        Host.start();
        // The sound question is answered once, so every test starts on the menu.
        press(LEFT_SOFT);
        waitFor(() -> GameCanvas.sceneId == 2);
    }

    private static String request() throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        service.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }

    private static void reply(String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        // Port 5000 is the one the game listens on, so the reply reaches MessageParser through
        // MessageHub.
        service.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 5000));
    }

    /** Menu item 0 with a reply of the given status, then the map and the match against team 1. */
    private static void playBySms(int status) throws Exception {
        // Cleared first, so the wait below can tell that this reply has been parsed. Fire on menu
        // item 0 sends the a4 request, which ends in e and digits.
        BattleManager.giftText = null;
        press(FIRE);
        assertTrue(request().matches("HEADEROLA2 v2 a4 dOLA pnull e\\d+"));
        reply("HEADEROLA2 a" + status + " \"lÁo đấu\" cAB12");
        waitFor(() -> BattleManager.giftText != null && SmsWaitScreen.replyReceived);
        assertEquals("Bạn Sẽ Nhận Được Món Quà Áo đấu Nếu Chiến Thắng.", String.join(" ", SmsWaitScreen.replyText));
        // After the reply shows on the wait screen, Fire goes to the map, Right picks team 1 and
        // Fire starts the match.
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 5);
        press(key(Canvas.RIGHT));
        waitFor(() -> TeamSelect.selectedTeam == 1 && !TeamSelect.isMoving);
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 0 && BattleManager.timeUp);
    }

    @Test
    public void test1RequestIsSentAndTheWaitEndsWithoutReply() throws Exception {
        // No reply is sent, so once the send flags are set the wait screen (scene 7) shows. With
        // the loop paused, Fire at once keeps scene 7. After 2400 more ticks, Fire returns to the
        // menu.
        press(FIRE);
        assertTrue(request().matches("HEADEROLA2 v2 a4 dOLA pnull e\\d+"));
        waitFor(() -> GameCanvas.sceneId == 7 && SmsWaitScreen.replyReceived && SmsWaitScreen.smsSent);
        Host.pause();
        GameCanvas.keyState[5] = true;
        SmsWaitScreen.update();
        assertEquals(7, GameCanvas.sceneId);
        for (int i = 0; i < 2400; i++) {
            SmsWaitScreen.update();
        }
        GameCanvas.keyState[5] = true;
        SmsWaitScreen.update();
        assertEquals(2, GameCanvas.sceneId);
        Host.resume();
    }

    @Test
    public void test3WonPrizeIsClaimedWithItsCode() throws Exception {
        playBySms(1);
        assertTrue(BattleManager.striker.controlled);
        assertFalse(BattleManager.player.controlled);
        Host.scoreAt(BattleManager.laneX[1][1], 4, 0);
        assertEquals("Chúc Mừng Bạn đã trúng món quà Áo đấu. Vui lòng xác nhận giải thưởng!",
                Host.text(ResultScreen.class, "displayText"));
        press(FIRE);
        assertEquals("HEADEROLA2 v2 a5 cAB12 pnull e", request());
        assertEquals(2, GameCanvas.sceneId);
        assertNull(HeaderMidlet.params);
    }

    @Test
    public void test2WinWithStatusZeroShowsThePlainWin() throws Exception {
        playBySms(0);
        assertTrue(BattleManager.player.controlled);
        Host.scoreAt(BattleManager.laneX[1][1], 4, 0);
        assertEquals("Chúc Mừng Bạn Đã Chiến Thắng", Host.text(ResultScreen.class, "displayText"));
        assertFalse(ResultScreen.animated);
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 2 && HeaderMidlet.params == null);
    }

    @Test
    public void test4ReplyOnTheMenuLeadsToTheWaitScreenAndTheMap() throws Exception {
        reply("HEADEROLA2 a1 \"lÁo đấu\" cAB12");
        waitFor(() -> GameCanvas.sceneId == 6 && ResultScreen.pendingPrize);
        assertEquals("Bạn có tin nhắn đến. Trận đấu sẽ bắt đầu ??", Host.text(ResultScreen.class, "displayText"));
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 7);
        press(FIRE);
        waitFor(() -> GameCanvas.sceneId == 5);
    }
}
