/*
 * Runs the packaged plug-in in HostStandIn and drives its master port over loopback UDP with
 * MasterStandIn peers, checking their replies and the host's log. One host, started in
 * startSessionHost, serves every test but the first-start one, which starts its own hosts. Each
 * test gets a fresh global config and an empty log. Any test that wins the master slot frees it
 * through leave, so later tests are not refused.
 */
package com.syridex.bungeemaster;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.HostStandIn;
import standin.MasterStandIn;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The packaged plug-in in the host stand-in, and master stand-ins on loopback.
 */
class BungeeMasterIT {

    /**
     * What MasterStandIn shows for the disconnect datagram the plug-in sends when a second master
     * connects or the global config can't be read.
     */
    private static final String REFUSED = "disconnected: master already connected";

    @TempDir
    static Path dir;
    static Path globalConfig;
    static List<String> log;
    static int port;
    /**
     * Epoch seconds taken just before and after the shared host starts; the ReplyStatus version
     * must fall between them.
     */
    static long startedAfter;
    static long startedBefore;

    /**
     * Starts a host on a plugins folder with the plug-in jar and config.yml, when given; returns its log.
     */
    static List<String> startHost(Path plugins, String configYml) throws IOException {
        Files.createDirectories(plugins.resolve("BungeeMaster"));
        Files.copy(Path.of(System.getProperty("plugin.jar")), plugins.resolve("bungeemaster.jar"));
        if (configYml != null) {
            Files.writeString(plugins.resolve("BungeeMaster/config.yml"), configYml);
        }
        HostStandIn host = new HostStandIn(plugins.toFile());
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        host.getLogger().addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }
        });
        host.start();
        return log;
    }

    static boolean logged(List<String> log, String text) throws InterruptedException {
        // Polls every 100 ms for at most 50 rounds, about five seconds, because the host logs from
        // its own threads; the final check decides either way.
        for (int i = 0; i < 50 && log.stream().noneMatch(line -> line.contains(text)); i++) {
            Thread.sleep(100);
        }
        return log.stream().anyMatch(line -> line.contains(text));
    }

    @BeforeAll
    static void startSessionHost() throws IOException {
        // Port 0 lets the OS choose a free UDP port, which is released at once so the host can
        // bind it.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        globalConfig = dir.resolve("bc.conf");
        startedBefore = System.currentTimeMillis() / 1000;
        log = startHost(dir.resolve("plugins"), "server_id: 3\nmaster_port: " + port
                + "\nglobal_config_path: " + globalConfig + "\n");
        startedAfter = System.currentTimeMillis() / 1000;
    }

    @BeforeEach
    void writeGlobalConfig() throws IOException {
        Files.writeString(globalConfig, "{\"apolloid\": 7, \"deploy_act_id\": 1000}");
        log.clear();
    }

    MasterStandIn master() throws IOException {
        MasterStandIn master = new MasterStandIn("127.0.0.1", port);
        master.connect();
        return master;
    }

    void leave(MasterStandIn master) throws Exception {
        // The log is cleared first so the awaited line is this master's disconnect, not an earlier
        // one; waiting for it frees the slot before the next master connects.
        log.clear();
        master.close();
        assertTrue(logged(log, "master disconnected!"));
    }

    @Test
    void firstStartCopiesConfigAndBindsTheMasterPort() throws Exception {
        Path plugins = dir.resolve("first");
        List<String> first = startHost(plugins, null);
        assertTrue(Files.exists(plugins.resolve("BungeeMaster/config.yml")));
        // These are the default config's values; the colon in this text is the full-width one the
        // plug-in logs.
        assertTrue(logged(first, "global config path is：/home/admin/bc.conf/19132"));
        assertTrue(logged(first, "listen master port:19132 success"));
        assertTrue(logged(first, "load bungeeMaster success, version:1.0.0"));
        // This host keeps 19132 bound for the rest of the run, so the second host below must fail
        // to bind it.
        assertThrows(BindException.class, () -> new DatagramSocket(19132).close());

        List<String> taken = startHost(dir.resolve("taken"), "master_port: 19132\nglobal_config_path: /tmp/bc.json\n");
        assertTrue(logged(taken, "global config path is：/tmp/bc.json"));
        assertTrue(logged(taken, "listen master port:19132 failed!"));
    }

    @Test
    void handshakeWithTheApolloIdAndPingAreAnswered() throws Exception {
        MasterStandIn master = master();
        // 8 differs from apolloid 7 in the global config, so there is no reply, only the logged
        // mismatch.
        master.masterConnect(8);
        assertEquals(List.of(), master.replies(500));
        assertTrue(logged(log, "wrong master connected! myId:[7]; wrongId:[8]"));
        master.masterConnect(7);
        master.ping();
        List<String> replies = master.replies(1000);
        assertEquals(2, replies.size(), replies::toString);
        long version = Long.parseLong(replies.get(0).substring("ReplyStatus Normal version ".length()));
        assertTrue(version >= startedBefore && version <= startedAfter, replies::toString);
        assertEquals("PingServerResponse 0 0 0 0", replies.get(1));
        // 1003 is deploy_act_id 1000 from writeGlobalConfig plus server_id 3 from
        // startSessionHost.
        assertTrue(logged(log, "server id from global config:1003"));
        leave(master);
    }

    void assertRefused() throws IOException {
        // Closing sends a master-left datagram, which BedrockServer ignores because the refusing
        // disconnect has already removed this peer's session.
        try (MasterStandIn refused = master()) {
            assertEquals(List.of(REFUSED), refused.replies(500));
        }
    }

    void assertAcceptedAndLeave() throws Exception {
        MasterStandIn master = master();
        master.masterConnect(7);
        assertTrue(master.replies(500).get(0).startsWith("ReplyStatus Normal"));
        leave(master);
    }

    @Test
    void oneMasterAtATime() throws Exception {
        // A bare connect, with no masterConnect, already holds the slot.
        MasterStandIn first = master();
        assertRefused();
        leave(first);
        assertAcceptedAndLeave();
    }

    @Test
    void unreadableGlobalConfigRefusesTheMasterAndKeepsTheSlotFree() throws Exception {
        // A missing file, then malformed JSON: each refuses its own attempt without taking the
        // slot, as the accepted master at the end shows.
        Files.delete(globalConfig);
        assertRefused();
        assertTrue(logged(log, "can't not find global apollo config!"));
        Files.writeString(globalConfig, "{");
        assertRefused();
        assertTrue(logged(log, "global apollo config json format error1!"));
        writeGlobalConfig();
        assertAcceptedAndLeave();
    }

    @Test
    void queryGetsNoAnswer() throws Exception {
        try (MasterStandIn peer = new MasterStandIn("127.0.0.1", port)) {
            // BedrockServer answers a query only when onQuery gives a pong, so this expects the
            // host to give none.
            peer.query();
            assertEquals(List.of(), peer.replies(500));
        }
    }
}
