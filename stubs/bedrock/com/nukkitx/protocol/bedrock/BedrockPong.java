package com.nukkitx.protocol.bedrock;

/**
 * Stand-in for the Bedrock protocol library's query answer; a non-null pong is answered with byte 0x1c.
 */
public class BedrockPong {
}
