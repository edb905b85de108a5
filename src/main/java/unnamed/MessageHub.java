/*
 * Routes SMS traffic between the messaging connection and the game. listen registers one shared
 * hub as the connection's listener. Each incoming notification starts a MessageReceiveTask thread
 * that hands the text to the shared MessageParser, and send starts a MessageSendTask thread for
 * outgoing text.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public final class MessageHub
        implements MessageListener {

    private static MessageSendTask sendTask;
    private static MessageReceiveTask receiveTask;
    private static MessageConnection connection;

    private MessageParser parser;
    private static MessageHub instance;

    protected MessageHub() {
        parser = MessageParser.getInstance();
    }

    private static MessageHub getInstance() {
        if (instance == null) {
            instance = new MessageHub();
        }
        return instance;
    }

    public static void listen(MessageConnection connection) {
        // Creates the singleton first, because the next call passes the static instance field and
        // would otherwise register null.
        getInstance();
        MessageHub.connection = connection;
        try {
            MessageHub.connection.setMessageListener(MessageHub.instance);
        } catch (IOException e) {
        }
    }

    public void notifyIncomingMessage(MessageConnection connection) {
        System.out.println("There r a message comming.....................................!");
        // Receiving runs on a new thread so this callback returns at once; the field keeps only
        // the latest task.
        receiveTask = new MessageReceiveTask(parser, connection);
        Thread thread = new Thread(receiveTask);
        thread.start();
    }

    public static void send(String number, String message) {
        getInstance();
        sendTask = new MessageSendTask(number, message);
        Thread thread = new Thread(sendTask);
        thread.start();
    }
}
