/*
 * Handles packets from the connected master session. Each NetworkGamePacket is unwrapped and its
 * sub-packet dispatched back to this handler's overloads, which answer through the same session. A
 * ping gets an all-zero response. A connect request gets a Normal status carrying the plugin start
 * time only if its apollo id matches the plugin's.
 */
package com.syridex.bungeemaster.network;

import com.syridex.bungeemaster.BungeeMaster;
import com.syridex.protocol.netgame.NetworkGamePacket;
import com.syridex.protocol.netgame.subpacket.MasterConnectSubPacket;
import com.syridex.protocol.netgame.subpacket.PingServerRequestSubPacket;
import com.syridex.protocol.netgame.subpacket.PingServerResponseSubPacket;
import com.syridex.protocol.netgame.subpacket.ReplyStatusSubPacket;
import com.syridex.protocol.netgame.subpacket.SubPacket;
import com.syridex.protocol.netgame.subpacket.SubPacketHandler;
import com.nukkitx.protocol.bedrock.BedrockServerSession;
import com.nukkitx.protocol.bedrock.handler.BedrockPacketHandler;

public class MasterPacketHandler implements BedrockPacketHandler, SubPacketHandler
{
    BungeeMaster plugin;
    BedrockServerSession session;

    public MasterPacketHandler(BungeeMaster plugin, BedrockServerSession session)
    {
        this.plugin = plugin;
        this.session = session;
    }
    /**
     * Wraps any sub-packet in a fresh NetworkGamePacket, the only outer packet this handler sends.
     */
    void sendNetworkGamePacket(SubPacket subPacket){
        NetworkGamePacket packet = new NetworkGamePacket();
        packet.setSubPacket(subPacket);
        session.sendPacket(packet);
    }

    @Override
    public boolean handle(NetworkGamePacket packet)
    {
        // Double dispatch: the sub-packet picks the matching handle overload on this
        // SubPacketHandler.
        return packet.getSubPacket().handle(this);
    }

    @Override
    public boolean handle(PingServerRequestSubPacket pingPacket)
    {
        PingServerResponseSubPacket response = new PingServerResponseSubPacket(0,0L,0,0);
        sendNetworkGamePacket(response);
        return true;
    }

    @Override
    public boolean handle(MasterConnectSubPacket packet){
        // A mismatched id is logged and gets no reply, but still returns true and leaves the
        // session open.
        if(plugin.getApolloId() != packet.getApolloId()){
            plugin.getLogger().severe(String.format("wrong master connected! myId:[%d]; wrongId:[%d]",
                    plugin.getApolloId(),packet.getApolloId()));
            return true;
        }
        plugin.getLogger().info("Master connected");
        ReplyStatusSubPacket reply = new ReplyStatusSubPacket();
        reply.setStatus(ReplyStatusSubPacket.ServerReplyStatus.Normal);
        // The start time in seconds serves as the version, so it changes only when the plugin is
        // enabled again.
        reply.setVersion(plugin.getStartTime());
        sendNetworkGamePacket(reply);
        return true;
    }
}
