package com.nukkitx.protocol.bedrock.v486;

import com.nukkitx.protocol.bedrock.BedrockPacket;
import com.nukkitx.protocol.bedrock.BedrockPacketCodec;
import com.syridex.protocol.netgame.NetworkGamePacket;
import com.syridex.protocol.netgame.subpacket.MasterConnectSubPacket;
import com.syridex.protocol.netgame.subpacket.PingServerRequestSubPacket;
import com.syridex.protocol.netgame.subpacket.PingServerResponseSubPacket;
import com.syridex.protocol.netgame.subpacket.ReplyStatusSubPacket;
import com.syridex.protocol.netgame.subpacket.SubPacket;
import io.netty.buffer.ByteBuf;

/**
 * Stand-in for the Bedrock protocol library's protocol 486 codec: NetworkGamePacket with the sub-packets
 * that a master sends (decoded) and that it is answered with (encoded), as the README gives them.
 */
public final class Bedrock_v486 implements BedrockPacketCodec {

    public static final BedrockPacketCodec V486_CODEC = new Bedrock_v486();

    private static final int NETWORK_GAME_PACKET_ID = 200;

    @Override
    public void encode(BedrockPacket packet, ByteBuf buffer) {
        SubPacket subPacket = ((NetworkGamePacket) packet).getSubPacket();
        buffer.writeByte(NETWORK_GAME_PACKET_ID);
        if (subPacket instanceof ReplyStatusSubPacket reply) {
            buffer.writeByte(2).writeByte(reply.getStatus().ordinal()).writeLong(reply.getVersion());
        } else {
            PingServerResponseSubPacket response = (PingServerResponseSubPacket) subPacket;
            buffer.writeByte(4).writeInt(response.getOnlineCount()).writeLong(response.getTime())
                    .writeInt(response.getMaxCount()).writeInt(response.getLoad());
        }
    }

    @Override
    public BedrockPacket decode(ByteBuf buffer) {
        int packetId = buffer.readUnsignedByte();
        int subPacketId = buffer.readUnsignedByte();
        // Unlike the library's codec, which reads a varint header and knows every packet of this
        // protocol, this one reads single id bytes and throws on anything but 200 with 1 or 3.
        if (packetId != NETWORK_GAME_PACKET_ID || subPacketId != 1 && subPacketId != 3) {
            throw new IllegalArgumentException("unknown packet " + packetId + "/" + subPacketId);
        }
        return new NetworkGamePacket(subPacketId == 1 ? new MasterConnectSubPacket(buffer.readInt()) : new PingServerRequestSubPacket());
    }
}
