package com.syridex.protocol.netgame.subpacket;

import lombok.Data;

@Data
public class ReplyStatusSubPacket extends SubPacket {

    private ServerReplyStatus status;

    private long version;

    public enum ServerReplyStatus {
        Normal
    }

    @Override
    public boolean handle(SubPacketHandler handler) {
        // Sent to the master only; SubPacketHandler has no overload for it.
        return false;
    }
}
