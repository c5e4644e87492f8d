package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the master, the server that commands the proxies, which is not rebuilt: a peer that
 * speaks the master port's datagrams as the README gives them.
 * Usage: java stubs/peers/standin/MasterStandIn.java <host> <port> <apollo id> <seconds>
 */
public class MasterStandIn implements AutoCloseable {

    private final DatagramSocket socket = new DatagramSocket();

    public MasterStandIn(String host, int port) throws IOException {
        socket.connect(new InetSocketAddress(host, port));
    }

    public static void main(String[] args) throws IOException {
        try (MasterStandIn master = new MasterStandIn(args[0], Integer.parseInt(args[1]))) {
            master.connect();
            master.masterConnect(Integer.parseInt(args[2]));
            master.ping();
            master.replies(Long.parseLong(args[3]) * 1000).forEach(System.out::println);
        }
    }

    public void query() throws IOException {
        send((byte) 0x01);
    }

    public void connect() throws IOException {
        send((byte) 0x05);
    }

    public void masterConnect(int apolloId) throws IOException {
        send(ByteBuffer.allocate(7).put((byte) 0xfe).put((byte) 200).put((byte) 1).putInt(apolloId).array());
    }

    public void ping() throws IOException {
        send((byte) 0xfe, (byte) 200, (byte) 3);
    }

    /**
     * Every message received within the given time, as text.
     */
    public List<String> replies(long millis) throws IOException {
        List<String> replies = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        byte[] buffer = new byte[1500];
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            socket.setSoTimeout((int) left);
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
            } catch (SocketTimeoutException e) {
                break;
            }
            replies.add(text(ByteBuffer.wrap(buffer, 0, datagram.getLength())));
        }
        return replies;
    }

    private static String text(ByteBuffer message) {
        byte id = message.get();
        if (id == 0x15) {
            return "disconnected: " + StandardCharsets.UTF_8.decode(message);
        }
        if (id != (byte) 0xfe) {
            return String.format("message 0x%02x", id);
        }
        message.get(); // 200, NetworkGamePacket
        if (message.get() == 2) {
            return "ReplyStatus " + (message.get() == 0 ? "Normal" : "unknown") + " version " + message.getLong();
        }
        return "PingServerResponse " + message.getInt() + " " + message.getLong() + " " + message.getInt() + " " + message.getInt();
    }

    @Override
    public void close() throws IOException {
        send(("\u0015master left").getBytes(StandardCharsets.UTF_8));
        socket.close();
    }

    private void send(byte... message) throws IOException {
        socket.send(new DatagramPacket(message, message.length));
    }
}
