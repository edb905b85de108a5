// Stand-in for the phone's SMS network: MicroEmulator opens sms:// through this class. Each SMS is
// one UTF-8 datagram on the loopback address: sms://:PORT receives on UDP PORT, sms://NUMBER sends
// to UDP port NUMBER.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection, Runnable {

    private String number;
    private DatagramSocket socket;
    private final Vector queue = new Vector();
    private MessageListener listener;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        String target = name.substring("sms://".length());
        if (target.startsWith(":")) {
            socket = new DatagramSocket(Integer.parseInt(target.substring(1)), InetAddress.getLoopbackAddress());
            Thread thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        } else {
            number = target;
        }
        return this;
    }

    public void run() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            TextSms sms = new TextSms("sms://" + packet.getPort());
            sms.text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            MessageListener current;
            synchronized (queue) {
                queue.addElement(sms);
                queue.notifyAll();
                current = listener;
            }
            if (current != null) {
                current.notifyIncomingMessage(this);
            }
        }
    }

    /**
     * The type argument is ignored and a text message is always made, whereas a WMA
     * MessageConnection gives a BinaryMessage for the binary type.
     */
    public Message newMessage(String type) {
        return new TextSms("sms://" + number);
    }

    /**
     * The message's own address is ignored: the datagram goes to the port named when the
     * connection was opened, where WMA sends to the message's address.
     */
    public void send(Message message) throws IOException {
        byte[] data = ((TextMessage) message).getPayloadText().getBytes(StandardCharsets.UTF_8);
        DatagramSocket out = new DatagramSocket();
        try {
            out.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), Integer.parseInt(number)));
        } finally {
            out.close();
        }
    }

    public Message receive() throws IOException {
        synchronized (queue) {
            while (queue.isEmpty()) {
                if (socket == null || socket.isClosed()) {
                    throw new IOException("connection closed");
                }
                try {
                    queue.wait(500);
                } catch (InterruptedException e) {
                    throw new IOException("interrupted");
                }
            }
            Message first = (Message) queue.firstElement();
            queue.removeElementAt(0);
            return first;
        }
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        synchronized (queue) {
            this.listener = listener;
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    private static final class TextSms implements TextMessage {
        private final String address;
        private String text;

        TextSms(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
