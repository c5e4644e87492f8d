package com.nukkitx.network.util;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.MultiThreadIoEventLoopGroup;
import io.netty.channel.nio.NioIoHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * Stand-in for the network library's shared event loops (see stubs/ in the README).
 */
public final class EventLoops {

    private static EventLoopGroup commonGroup;

    public static synchronized EventLoopGroup commonGroup() {
        if (commonGroup == null) {
            commonGroup = new MultiThreadIoEventLoopGroup(new DefaultThreadFactory("network common", true), NioIoHandler.newFactory());
        }
        return commonGroup;
    }
}
