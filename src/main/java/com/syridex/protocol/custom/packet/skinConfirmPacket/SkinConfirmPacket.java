/*
 * Custom packet carrying three strings and a UUID, tagged SKIN_CONFIRM.
 */
package com.syridex.protocol.custom.packet.skinConfirmPacket;

import com.syridex.protocol.custom.GeyserBasePacket;
import com.syridex.protocol.custom.GeyserBasePacketHandler;
import com.syridex.protocol.custom.GeyserPacketType;

import java.util.UUID;

import lombok.Data;

/**
 * Lombok's equals and hashCode here cover only these four fields, not the inherited packetId.
 */
@Data
public class SkinConfirmPacket extends GeyserBasePacket
{
    private String skinData;
    private String uidStr;
    private String geoStr;
    private UUID uuid;

    @Override
    public GeyserPacketType getPacketType()
    {
        return GeyserPacketType.SKIN_CONFIRM;
    }

    @Override
    public boolean handle(GeyserBasePacketHandler handler)
    {
        // Passing this selects the SkinConfirmPacket overload at compile time.
        return handler.handle(this);
    }
}
