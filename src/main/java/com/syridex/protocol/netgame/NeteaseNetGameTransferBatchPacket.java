/*
 * Bedrock packet that groups several inner packets under one user id. It reports the same packet
 * type as the single-packet transfer class, but unlike that class it is never passed to a handler.
 */
package com.syridex.protocol.netgame;

import com.nukkitx.protocol.bedrock.BedrockPacket;
import com.nukkitx.protocol.bedrock.BedrockPacketType;
import com.nukkitx.protocol.bedrock.handler.BedrockPacketHandler;
import lombok.Data;

import java.util.List;

@Data
public class NeteaseNetGameTransferBatchPacket extends BedrockPacket {

    private long userId;

    /**
     * The list is stored as given by the constructor or setter, so later changes to it show up in
     * the packet.
     */
    private List<BedrockPacket> subPackets;

    public NeteaseNetGameTransferBatchPacket(){
    }

    public NeteaseNetGameTransferBatchPacket(long userId, List<BedrockPacket> subPackets){
        this.userId = userId;
        this.subPackets = subPackets;
    }

    @Override
    public boolean handle(BedrockPacketHandler handler) {
        // The handler is not called, and false is returned for every handler.
        return false;
    }

    @Override
    public BedrockPacketType getPacketType() {
        return BedrockPacketType.NE_NETGAME_TYPE;
    }
}
