/*
 * Per-type subpacket overloads; each defaults to false, so implementers override only what they
 * handle.
 */
package com.syridex.protocol.netgame.subpacket;

public interface SubPacketHandler {

    default boolean handle(PingServerRequestSubPacket packet) {
        return false;
    }

    default boolean handle(MasterConnectSubPacket packet) {
        return false;
    }
}
