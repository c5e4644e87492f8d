/*
 * Overloads default to false, meaning unhandled, so implementers override only what they process.
 */
package com.syridex.protocol.custom;

import com.syridex.protocol.custom.packet.skinConfirmPacket.SkinConfirmPacket;

public interface GeyserBasePacketHandler
{
    default boolean handle(SkinConfirmPacket packet)
    {
        return false;
    }
}
