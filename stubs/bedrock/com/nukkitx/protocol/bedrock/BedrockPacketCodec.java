package com.nukkitx.protocol.bedrock;

import io.netty.buffer.ByteBuf;

/**
 * Stand-in for the Bedrock protocol library's codec: a game packet's bytes after the 0xfe message id.
 */
public interface BedrockPacketCodec {

    void encode(BedrockPacket packet, ByteBuf buffer);

    BedrockPacket decode(ByteBuf buffer);
}
