package com.nukkitx.protocol.bedrock;

import java.net.InetSocketAddress;

/**
 * Stand-in for the Bedrock protocol library's server events (see stubs/ in the README).
 */
public interface BedrockServerEventHandler {

    BedrockPong onQuery(InetSocketAddress address);

    boolean onConnectionRequest(InetSocketAddress address);

    void onSessionCreation(BedrockServerSession session);
}
