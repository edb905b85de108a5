package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import game.SmsWaitScreen;

public final class MessageSendTask
        implements Runnable {

    private String number;
    private String message;

    public MessageSendTask(String number, String message) {
        this.number = number;
        this.message = message;
    }

    public void run() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
            try {
                TextMessage text = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                text.setPayloadText(message);
                connection.send(text);
            } finally {
                // The close sits in finally, so the connection is closed even when newMessage or
                // send throws; the flags below are set only after a send that threw nothing.
                connection.close();
            }
            System.out.println("send to " + number + ": " + message);
            SmsWaitScreen.replyReceived = true;
            SmsWaitScreen.smsSent = true;
        } catch (Exception e) {
            System.out.println("ERROR SEND SMS " + e);
        }
    }
}
