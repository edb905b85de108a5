/*
 * Pulls one pending message from the connection on its own thread, extracts its text and passes it
 * to the parser; the sender address is only printed.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class MessageReceiveTask
        implements Runnable {

    private MessageConnection connection;
    private Message message;
    private MessageParser parser;
    // Payload of message received:
    private String payload = "";
    // Address of the sender:
    private String address;

    public MessageReceiveTask(MessageParser parser,
            MessageConnection connection) {
        this.connection = connection;
        this.parser = parser;
    }



    public void run() {
        try {
            // Blocks until a message is available on the connection.
            message = connection.receive();
            if (message == null) {
                // There is no message at the connection.
                return;
            }
            address = message.getAddress();
            if (message instanceof TextMessage) {
                TextMessage text = (TextMessage) message;
                payload = text.getPayloadText();
                System.out.println("recieve form " + address + ":");
                System.out.println(payload);
                // A null parser skips parsing, but the text is still printed.
                if (parser != null) {
                    parser.processMessage(payload);
                }
            } else {
                BinaryMessage binary = (BinaryMessage) message;
                byte[] bytes = binary.getPayloadData();
                // Binary payloads are decoded with the platform default charset before being
                // parsed as text.
                payload = new String(bytes);
                if (parser != null) {
                    parser.processMessage(payload);
                }
            }
        } catch (IOException e) {
        }
    }
}
