/*
 * Base for custom packets: each subclass reports its GeyserPacketType and dispatches itself to the
 * matching handler overload.
 */
package com.syridex.protocol.custom;

import lombok.Data;

@Data
public abstract class GeyserBasePacket
{
    private int packetId;

    public abstract boolean handle(GeyserBasePacketHandler handler);

    public abstract GeyserPacketType getPacketType();

    public void setPacketId(int packetId)
    {
        this.packetId = packetId;
    }

    public int getPacketId()
    {
        return this.packetId;
    }
}
