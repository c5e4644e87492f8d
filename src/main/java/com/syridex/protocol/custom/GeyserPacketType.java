/*
 * Type tags returned by custom packets; SKIN_CONFIRM is the only one.
 */
package com.syridex.protocol.custom;

public enum GeyserPacketType
{
    SKIN_CONFIRM
}
