package com.nukkitx.protocol.bedrock.handler;

import com.syridex.protocol.netgame.NeteaseNetGameTransferPacket;
import com.syridex.protocol.netgame.NetworkGamePacket;

/**
 * Stand-in for the Bedrock protocol library's packet handler, with the overloads of this project's packets.
 */
public interface BedrockPacketHandler {

    // The default false means unhandled.
    default boolean handle(NetworkGamePacket packet) {
        return false;
    }

    default boolean handle(NeteaseNetGameTransferPacket packet) {
        return false;
    }
}
