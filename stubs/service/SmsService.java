// Stand-in for the game's SMS service at short code 8531, on the loopback address only. It prints
// every request, answers an a4 request to the game's port 5000 with the status, gift and code given
// on its command line, and only prints an a5 claim.
// Run: java -cp target/classes service.SmsService STATUS GIFT CODE
package service;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public final class SmsService {

    public static void main(String[] args) throws Exception {
        DatagramSocket socket = new DatagramSocket(8531, InetAddress.getLoopbackAddress());
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            System.out.println(request);
            if ((" " + request + " ").contains(" a4 ")) {
                byte[] reply = ("HEADEROLA2 a" + args[0] + " \"l" + args[1] + "\" c" + args[2]).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), 5000));
            }
        }
    }
}
