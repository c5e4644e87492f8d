package com.nukkitx.protocol.bedrock;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Bedrock protocol library's server: one UDP datagram per message, as the README gives them.
 */
public class BedrockServer {

    static final int DISCONNECT = 0x15;
    static final int GAME_PACKET = 0xfe;

    private final InetSocketAddress address;
    private final EventLoopGroup group;
    private final Map<InetSocketAddress, BedrockServerSession> sessions = new ConcurrentHashMap<>();
    private BedrockServerEventHandler handler;
    private Channel channel;

    /**
     * Unlike the library's server, which runs RakNet, this stub treats each datagram as one whole
     * message, with no handshake, ordering or resend; maxThreads and useProxyProtocol are ignored.
     */
    public BedrockServer(InetSocketAddress address, int maxThreads, EventLoopGroup group, boolean useProxyProtocol) {
        this.address = address;
        this.group = group;
    }

    public void setHandler(BedrockServerEventHandler handler) {
        this.handler = handler;
    }

    public CompletableFuture<Void> bind() {
        CompletableFuture<Void> future = new CompletableFuture<>();
        new Bootstrap().group(group).channel(NioDatagramChannel.class)
                .handler(new SimpleChannelInboundHandler<DatagramPacket>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
                        receive(packet.sender(), packet.content());
                    }
                })
                .bind(address).addListener((ChannelFuture bound) -> {
                    if (bound.isSuccess()) {
                        channel = bound.channel();
                        future.complete(null);
                    } else {
                        future.completeExceptionally(bound.cause());
                    }
                });
        return future;
    }

    private void receive(InetSocketAddress peer, ByteBuf message) {
        int id = message.readUnsignedByte();
        BedrockServerSession session = sessions.get(peer);
        if (id == 0x01 && handler.onQuery(peer) != null) {
            // Only the id byte 0x1c is sent, whereas the library writes the pong's fields into its
            // reply.
            send(peer, channel.alloc().buffer(1).writeByte(0x1c));
        } else if (id == 0x05 && session == null && handler.onConnectionRequest(peer)) {
            session = new BedrockServerSession(this, peer);
            sessions.put(peer, session);
            handler.onSessionCreation(session);
        } else if (id == DISCONNECT && session != null) {
            session.close("closed by peer: " + message.toString(StandardCharsets.UTF_8));
        } else if (id == GAME_PACKET && session != null) {
            session.receive(message);
        }
    }

    void send(InetSocketAddress peer, ByteBuf message) {
        channel.writeAndFlush(new DatagramPacket(message, peer));
    }

    boolean remove(InetSocketAddress peer, BedrockServerSession session) {
        return sessions.remove(peer, session);
    }
}
