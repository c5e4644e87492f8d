package com.nukkitx.protocol.bedrock;

import com.nukkitx.protocol.bedrock.handler.BedrockPacketHandler;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import lombok.Setter;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

/**
 * Stand-in for the Bedrock protocol library's session of one peer; nothing is compressed.
 */
@Setter
public class BedrockServerSession {

    private static final Logger LOGGER = Logger.getLogger(BedrockServerSession.class.getName());

    private final BedrockServer server;
    private final InetSocketAddress address;
    private final List<Consumer<String>> disconnectHandlers = new CopyOnWriteArrayList<>();
    private BedrockPacketCodec packetCodec;
    private BedrockPacketHandler packetHandler;
    private boolean logging;
    /**
     * The level set here is never read, whereas the library compresses outgoing batches at it.
     */
    private int compressionLevel;

    BedrockServerSession(BedrockServer server, InetSocketAddress address) {
        this.server = server;
        this.address = address;
    }

    public void addDisconnectHandler(Consumer<String> handler) {
        disconnectHandlers.add(handler);
    }

    public void sendPacket(BedrockPacket packet) {
        if (logging) {
            LOGGER.info("Outbound " + address + ": " + packet);
        }
        // Each packet goes out at once in its own datagram, whereas the library queues packets and
        // batches them.
        ByteBuf message = Unpooled.buffer().writeByte(BedrockServer.GAME_PACKET);
        packetCodec.encode(packet, message);
        server.send(address, message);
    }

    void receive(ByteBuf message) {
        if (packetCodec == null || packetHandler == null) {
            return;
        }
        BedrockPacket packet = packetCodec.decode(message);
        if (logging) {
            LOGGER.info("Inbound " + address + ": " + packet);
        }
        packet.handle(packetHandler);
    }

    public void disconnect(String reason) {
        server.send(address, Unpooled.buffer().writeByte(BedrockServer.DISCONNECT)
                .writeBytes(String.valueOf(reason).getBytes(StandardCharsets.UTF_8)));
        close("closed by server: " + reason);
    }

    void close(String reason) {
        if (server.remove(address, this)) {
            disconnectHandlers.forEach(handler -> handler.accept(reason));
        }
    }
}
