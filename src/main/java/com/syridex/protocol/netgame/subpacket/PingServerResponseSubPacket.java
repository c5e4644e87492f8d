package com.syridex.protocol.netgame.subpacket;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PingServerResponseSubPacket extends SubPacket {

    private int onlineCount;

    private long time;

    private int maxCount;

    private int load;

    @Override
    public boolean handle(SubPacketHandler handler) {
        // Sent to the master only; SubPacketHandler has no overload for it.
        return false;
    }
}
