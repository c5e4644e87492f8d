/*
 * Bedrock packet that pairs one inner packet with a user id and dispatches to the handler overload
 * for this class. Lombok supplies an empty constructor and one taking the id and then the inner
 * packet, in field order.
 */
package com.syridex.protocol.netgame;

import com.nukkitx.protocol.bedrock.BedrockPacket;
import com.nukkitx.protocol.bedrock.BedrockPacketType;
import com.nukkitx.protocol.bedrock.handler.BedrockPacketHandler;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NeteaseNetGameTransferPacket extends BedrockPacket {

    private long mUserId;

    private BedrockPacket mSubPacket;

    /**
     * These hand-written accessors expose the m-prefixed fields under plain property names, next
     * to the accessors Lombok generates.
     */
    public void setUserId(long id) {
        mUserId = id;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setSubPacket(BedrockPacket packet) {
        mSubPacket = packet;
    }

    public BedrockPacket getSubPacket() {
        return mSubPacket;
    }

    @Override
    public boolean handle(BedrockPacketHandler handler) {
        return handler.handle(this);
    }

    @Override
    public BedrockPacketType getPacketType() {
        // The batch class reports this same type, so the type alone does not tell the two apart.
        return BedrockPacketType.NE_NETGAME_TYPE;
    }
}
