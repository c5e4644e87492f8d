/*
 * Holds the apolloId a master sends when connecting; handle returns whatever SubPacketHandler's
 * overload for this type returns.
 */
package com.syridex.protocol.netgame.subpacket;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MasterConnectSubPacket extends SubPacket {

    private int apolloId;

    @Override
    public boolean handle(SubPacketHandler handler) {
        return handler.handle(this);
    }
}
