/*
 * Bedrock packet that carries a single SubPacket rather than a full Bedrock packet and dispatches
 * to the handler overload for this class.
 */
package com.syridex.protocol.netgame;

import com.syridex.protocol.netgame.subpacket.SubPacket;
import com.nukkitx.protocol.bedrock.BedrockPacket;
import com.nukkitx.protocol.bedrock.BedrockPacketType;
import com.nukkitx.protocol.bedrock.annotation.NoEncryption;
import com.nukkitx.protocol.bedrock.handler.BedrockPacketHandler;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@NoEncryption
public class NetworkGamePacket extends BedrockPacket {

    /**
     * The field has no modifier, so code outside the package reaches it through the Lombok
     * accessors or the one-argument constructor.
     */
    SubPacket subPacket;

    @Override
    public boolean handle(BedrockPacketHandler handler) {
        return handler.handle(this);
    }

    @Override
    public BedrockPacketType getPacketType() {
        return BedrockPacketType.NETWORK_GAME_PACKET;
    }
}
