/*
 * Receives listener events for the master port. Query pings get no pong, every connection request
 * is let through, and each new session is either rejected or set up as the master. Setup first
 * claims the plugin's single master slot, then installs the codec, packet handler and a disconnect
 * hook that frees the slot again.
 */
package com.syridex.bungeemaster.network;

import com.syridex.bungeemaster.BungeeMaster;
import com.nukkitx.protocol.bedrock.BedrockPong;
import com.nukkitx.protocol.bedrock.BedrockServerEventHandler;
import com.nukkitx.protocol.bedrock.BedrockServerSession;
import com.nukkitx.protocol.bedrock.v486.Bedrock_v486;

import io.netty.channel.DefaultEventLoopGroup;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetSocketAddress;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MasterServerEventHandler implements BedrockServerEventHandler
{
    private final DefaultEventLoopGroup eventLoopGroup = new DefaultEventLoopGroup(0, new DefaultThreadFactory("Geyser master thread"));
    private final BungeeMaster plugin;

    public MasterServerEventHandler(BungeeMaster plugin)
    {
        this.plugin = plugin;
    }

    @Override
    @Nullable
    public BedrockPong onQuery(InetSocketAddress inetSocketAddress)
    {
        // Returning null answers the query with no pong.
        return null;
    }

    @Override
    public boolean onConnectionRequest( InetSocketAddress address)
    {
        // Every address is accepted here; the one-master limit is applied once the session exists.
        return true;
    }
    @Override
    public void onSessionCreation( BedrockServerSession bedrockServerSession)
    {
        try
        {
            //one master one time now...
            if(!plugin.setMasterSession(bedrockServerSession)){
                bedrockServerSession.disconnect("master already connected");
                return;
            }

            bedrockServerSession.setPacketCodec(Bedrock_v486.V486_CODEC);
            bedrockServerSession.setLogging(true);
            // -1 is the zlib default compression level.
            bedrockServerSession.setCompressionLevel(-1);
            bedrockServerSession.setPacketHandler(new MasterPacketHandler(this.plugin,bedrockServerSession));
            // Added only after this session won the slot, so disconnecting a rejected session
            // never frees the current master's slot.
            bedrockServerSession.addDisconnectHandler(disconnectReason ->
            {
                plugin.getLogger().info( "master disconnected!"+disconnectReason);
                plugin.setMasterSession(null);
            });
        } catch (Throwable e)
        {
            // entering logs at FINER level with the exception as its parameter, and the session is
            // then dropped with the exception message.
            plugin.getLogger().entering("MasterServerEventHandler", "onSessionCreation", e);
            bedrockServerSession.disconnect(e.getMessage());
        }
    }
}
