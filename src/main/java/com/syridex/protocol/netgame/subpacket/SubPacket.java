package com.syridex.protocol.netgame.subpacket;

/**
 * A packet carried inside NetworkGamePacket. handle calls the SubPacketHandler overload of its own type.
 */
public abstract class SubPacket {

    public abstract boolean handle(SubPacketHandler handler);
}
