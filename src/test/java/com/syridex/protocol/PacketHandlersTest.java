/*
 * Checks that each packet's handle reaches the handler overload for its own type. Only that
 * overload is overridden to return true, so a true result shows the call went there. The test also
 * checks that NeteaseNetGameTransferPacket keeps the user id and sub-packet it was given.
 */
package com.syridex.protocol;

import com.nukkitx.protocol.bedrock.handler.BedrockPacketHandler;
import com.syridex.protocol.custom.GeyserBasePacketHandler;
import com.syridex.protocol.custom.packet.skinConfirmPacket.SkinConfirmPacket;
import com.syridex.protocol.netgame.NeteaseNetGameTransferPacket;
import com.syridex.protocol.netgame.NetworkGamePacket;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PacketHandlersTest {

    @Test
    void packetsReachTheirHandlerOverloads() {
        SkinConfirmPacket skin = new SkinConfirmPacket();
        assertTrue(skin.handle(new GeyserBasePacketHandler() {
            @Override
            public boolean handle(SkinConfirmPacket packet) {
                return true;
            }
        }));
        NetworkGamePacket subPacket = new NetworkGamePacket();
        NeteaseNetGameTransferPacket transfer = new NeteaseNetGameTransferPacket(42L, subPacket);
        assertTrue(transfer.handle(new BedrockPacketHandler() {
            @Override
            public boolean handle(NeteaseNetGameTransferPacket packet) {
                return true;
            }
        }));
        assertEquals(42L, transfer.getUserId());
        // assertSame is used because the transfer must hold the very object passed in, not an
        // equal copy.
        assertSame(subPacket, transfer.getSubPacket());
    }
}
