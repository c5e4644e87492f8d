package com.nukkitx.protocol.bedrock;

import com.nukkitx.protocol.bedrock.handler.BedrockPacketHandler;

/**
 * Stand-in for the Bedrock protocol library's packet base (see stubs/ in the README).
 */
public abstract class BedrockPacket {

    public abstract boolean handle(BedrockPacketHandler handler);

    public abstract BedrockPacketType getPacketType();
}
