/*
 * A ping request with no fields; handle returns SubPacketHandler's result for it, false unless
 * overridden.
 */
package com.syridex.protocol.netgame.subpacket;

import lombok.Data;

@Data
public class PingServerRequestSubPacket extends SubPacket {

    @Override
    public boolean handle(SubPacketHandler handler) {
        return handler.handle(this);
    }
}
