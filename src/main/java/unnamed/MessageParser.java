/*
 * Splits an incoming SMS text into space-separated tokens and accepts it only when the first token
 * equals the header constant. It then reads tagged fields from the remaining tokens: a gives a
 * numeric status, l a gift name and c a gift code. When the game state allows it, the result is
 * stored in HeaderMidlet.params and pushed into shared state: the BattleManager win flag and gift
 * text, and the wrapped reply lines and their half height on SmsWaitScreen. Later messages are
 * ignored while params is already set.
 */
package unnamed;

import game.HeaderMidlet;
import game.InviteMenu;
import game.BattleManager;
import game.GameCanvas;
import game.SmsWaitScreen;
import game.TextRenderer;

import java.util.Vector;

public final class MessageParser {

    private static MessageParser instance;
    public static final String header;
    public static final String code;

    static {
        header = "HEADEROLA2";
        code = "8531";
    }

    protected MessageParser() {
    }

    public static MessageParser getInstance() {
        if (instance == null) {
            instance = new MessageParser();
        }
        return instance;
    }
    public static String lastText = null;

    /**
     * Synchronized because each incoming message is parsed on its own thread against this single
     * instance.
     */
    public synchronized void processMessage(String text) {
        int status = 0;
        String message = null;
        String giftCode = null;
        String doubleQuotes = "\"";
        String quotes = "\"";
        String divider = " ";
        int bracketsStart = 0;
        boolean quotationMarks = false;
        int startAtIndex = 0;
        Vector words = new Vector();
        // Split the text on spaces, keeping quoted parts together:
        for (int i = 0; i < text.length() - divider.length() + 1; i++) {
            // A space outside quotes, or any quote, ends the current token; a quote also toggles
            // quoted mode, in which spaces are kept. For a1 "b c" the tokens are a1, an empty one
            // before the quote, and b c.
            if (divider.equals(text.substring(i, i + divider.length()))
                    && !quotationMarks) {
                words.addElement(text.substring(bracketsStart, i));
                startAtIndex = i + divider.length();
                // Steps back one so the loop increment lands on the first character after the
                // delimiter.
                i = startAtIndex - 1;
                bracketsStart = startAtIndex;
            } else if ("\"".equals(text.substring(i, i + quotes.length()))
                    && !quotationMarks) {
                words.addElement(text.substring(bracketsStart, i));
                startAtIndex = i + quotes.length();
                i = startAtIndex - 1;
                bracketsStart = startAtIndex;
                quotationMarks = true;
            } else if ("\"".equals(text.substring(i, i + doubleQuotes.length()))
                    && quotationMarks) {
                words.addElement(text.substring(bracketsStart, i));
                startAtIndex = i + doubleQuotes.length();
                i = startAtIndex - 1;
                bracketsStart = startAtIndex;
                quotationMarks = false;
            }
        }
        // Adds the trailing token; empty text leaves the list empty, so tokens stays null and the
        // message is dropped.
        if (bracketsStart < text.length()) {
            words.addElement(text.substring(bracketsStart));
        }
        // Put the split text to the array:
        String[] tokens = null;
        if (words.size() > 0) {
            tokens = new String[words.size()];
            for (int i = 0; i < words.size(); i++) {
                tokens[i] = (String) words.elementAt(i);
            }
        }
        // Check validation of the message:
        if (tokens == null || !tokens[0].equals(header)) {
            return;
        }
        try {
            for (int i = 1; i < tokens.length; i++) {
                // Empty tokens come from repeated spaces or from a space directly before a quote.
                if (tokens[i].length() == 0) {
                    continue;
                }
                switch (tokens[i].charAt(0)) {
                    case 'a':
                        // Example: HEADEROLA2 a1 lCake cX9 yields status 1, message Cake and gift
                        // code X9. A bare a passes null to parseInt, which throws, and the catch
                        // ends processing with nothing stored.
                        status = Integer.parseInt((tokens[i].length() > 1)
                                ? (tokens[i].substring(1)) : (null));
                        break;
                    case 'l':
                        message = (tokens[i].length() > 1)
                                ? (tokens[i].substring(1)) : (null);
                        break;
                    case 'c':
                        giftCode = (tokens[i].length() > 1)
                                ? (tokens[i].substring(1)) : (null);
                        break;
                }
            }
            System.out.println("Nhan duoc tin nhan voi noi dung: " + text);

            // The first part reduces to a scene id other than 2 with invite selection 1; any of
            // the three conditions leaves game state untouched.
            if (((GameCanvas.sceneId != 2) && ((GameCanvas.sceneId == 2) || (InviteMenu.selectedIndex == 1))) || BattleManager.playerWon || HeaderMidlet.params != null) {
                return;
            }

            HeaderMidlet.params = new String[6];
            HeaderMidlet.params[0] = header;
            HeaderMidlet.params[1] = String.valueOf(status);
            HeaderMidlet.params[2] = String.valueOf(0);
            HeaderMidlet.params[3] = String.valueOf(0);
            HeaderMidlet.params[4] = message;
            HeaderMidlet.params[5] = giftCode;
            // Check validation of the message:
            if (!HeaderMidlet.params[0].equals(header)) {
                HeaderMidlet.params = null;
                return;

            }
            System.out.println("TIN NHAN DUNG");
            if (status == 1) {
                BattleManager.playerWon = true;
            } else {
                BattleManager.playerWon = false;
            }
            String giftMessage = "B\u1ea1n S\u1ebd Nh\u1eadn \u0110\u01b0\u1ee3c M\u00f3n Qu\u00e0 " + HeaderMidlet.params[4] + " N\u1ebfu Chi\u1ebfn Th\u1eafng.";
            SmsWaitScreen.replyText = TextRenderer.wrapText(giftMessage, GameCanvas.screenWidth - 10);
            // Half the block height at 20 pixels per wrapped line, e.g. 3 lines give 30.
            SmsWaitScreen.replyHalfHeight = (SmsWaitScreen.replyText.length * 20) / 2;
            BattleManager.giftText = HeaderMidlet.params[4];

        } catch (Exception e) {
        }
    }
}
