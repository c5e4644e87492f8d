package com.nukkitx.protocol.bedrock;

/**
 * Stand-in for the Bedrock protocol library's packet types: those of this project's packets.
 */
public enum BedrockPacketType {
    NE_NETGAME_TYPE,
    NETWORK_GAME_PACKET
}
