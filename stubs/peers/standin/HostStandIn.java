package standin;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

/**
 * Stand-in for the BungeeCord proxy, the host program, which is not rebuilt: it detects, loads and
 * enables the plug-ins of a folder through the API's own PluginManager and stays up until stopped.
 * Every other member throws UnsupportedOperationException.
 * Usage: java -cp <bungeecord-api class path> stubs/peers/standin/HostStandIn.java <plugins folder>
 */
public class HostStandIn extends net.md_5.bungee.api.ProxyServer {

    /**
     * Each host gets its own anonymous logger, so a handler added to one host sees only that
     * host's lines, unlike BungeeCord's single console and file logger.
     */
    private final Logger logger = Logger.getAnonymousLogger();
    private final File pluginsFolder;
    private final PluginManager pluginManager;
    private final CountDownLatch stopped = new CountDownLatch(1);

    public HostStandIn(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // ProxyServer takes one instance per JVM, and tests start several hosts in one.
        if (getInstance() == null) {
            // ProxyServer.setInstance throws once an instance is set, so later hosts leave the
            // first in place, and getInstance keeps returning it to their plug-ins.
            setInstance(this);
        }
        pluginManager = new PluginManager(this);
    }

    public static void main(String[] args) throws InterruptedException {
        HostStandIn host = new HostStandIn(new File(args.length > 0 ? args[0] : "plugins"));
        host.start();
        host.stopped.await();
    }

    public void start() {
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * This only releases main's wait, whereas BungeeCord also disables its plug-ins and shuts the
     * process down.
     */
    @Override
    public void stop() {
        stopped.countDown();
    }

    /**
     * The reason is ignored, whereas BungeeCord disconnects online players with it.
     */
    @Override
    public void stop(String reason) {
        stop();
    }

    private static <T> T unsupported() {
        throw new UnsupportedOperationException();
    }

    public String getName() { return unsupported(); }
    public String getVersion() { return unsupported(); }
    public String getTranslation(String name, Object... args) { return unsupported(); }
    public Collection<ProxiedPlayer> getPlayers() { return unsupported(); }
    public ProxiedPlayer getPlayer(String name) { return unsupported(); }
    public ProxiedPlayer getPlayer(UUID uuid) { return unsupported(); }
    public Map<String, ServerInfo> getServers() { return unsupported(); }
    public ServerInfo getServerInfo(String name) { return unsupported(); }
    public ConfigurationAdapter getConfigurationAdapter() { return unsupported(); }
    public void setConfigurationAdapter(ConfigurationAdapter adapter) { unsupported(); }
    public ReconnectHandler getReconnectHandler() { return unsupported(); }
    public void setReconnectHandler(ReconnectHandler handler) { unsupported(); }
    public void registerChannel(String channel) { unsupported(); }
    public void unregisterChannel(String channel) { unsupported(); }
    public Collection<String> getChannels() { return unsupported(); }
    public String getGameVersion() { return unsupported(); }
    public int getProtocolVersion() { return unsupported(); }
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return unsupported(); }
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return unsupported(); }
    public CommandSender getConsole() { return unsupported(); }
    public TaskScheduler getScheduler() { return unsupported(); }
    public int getOnlineCount() { return unsupported(); }
    public void broadcast(String message) { unsupported(); }
    public void broadcast(BaseComponent... message) { unsupported(); }
    public void broadcast(BaseComponent message) { unsupported(); }
    public Collection<String> getDisabledCommands() { return unsupported(); }
    public ProxyConfig getConfig() { return unsupported(); }
    public Collection<ProxiedPlayer> matchPlayer(String match) { return unsupported(); }
    public Title createTitle() { return unsupported(); }
    public Unsafe unsafe() { return unsupported(); }
}
