/*
 * A BungeeCord plugin that opens a Bedrock protocol listener on a configured port for one master
 * connection and keeps the ids read from a JSON global config. onEnable reads config.yml, copying
 * the bundled default on first run, then resolves the global config path and binds the listener.
 * The listener's handler calls back into setMasterSession. Each accepted master triggers
 * refreshApolloConfig, which reloads apolloId and deployActId and derives serverId, and the
 * getters expose these to the packet handler.
 */
package com.syridex.bungeemaster;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.syridex.bungeemaster.network.MasterServerEventHandler;
import com.nukkitx.network.util.EventLoops;
import com.nukkitx.protocol.bedrock.BedrockServer;
import com.nukkitx.protocol.bedrock.BedrockServerSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeMaster extends Plugin
{
    /**
     * Plugin start in whole seconds since the epoch, set once in onEnable and sent as the version
     * in the master's status reply.
     */
    private long startTime;
    private int apolloId;
    private int deployActId;
    private int serverId;
    /**
     * Read from the server_id key of config.yml and added to deployActId to form serverId.
     */
    private int serverIdOffset;
    /**
     * Template whose %d is replaced by the master port when config.yml leaves global_config_path
     * empty.
     */
    private String globalConfigPath = "/home/admin/bc.conf/%d";
    private BedrockServer masterServer;
    /**
     * Holds at most one master at a time, and null means the slot is free; written from network
     * event callbacks through setMasterSession.
     */
    private BedrockServerSession masterSession = null;

    /**
     * A non-null session claims the slot only if it is free and the global config reloads, while
     * null releases it. Returns false when the session must be refused, and true otherwise,
     * including on release.
     */
    public boolean setMasterSession(BedrockServerSession session)
    {
        if (null != session)
        {
            if (masterSession != null)
            {
                getLogger().severe("another master trying to connect...");
                return false;
            }
            // Reloading before the assignment means a master is accepted only when the current ids
            // can be read; on failure the slot stays empty.
            if(!refreshApolloConfig()){
                masterSession = null;
                return false;
            }
            masterSession = session;
        } else
        {
            if (masterSession == null)
            {
                getLogger().severe("master disconnct twice ??");
            }
            // Release clears the slot even when it was already empty, after logging that case.
            masterSession = null;
        }
        return true;
    }

    /**
     * Returns false only for I/O, JSON syntax or missing-file errors. All fields are assigned
     * after both keys parse, so a failed read keeps the previous ids.
     */
    public boolean refreshApolloConfig(){
        try (FileReader reader = new FileReader(globalConfigPath))
        {
            JsonElement jsonElement = new JsonParser().parse(reader);
            JsonObject obj = jsonElement.getAsJsonObject();
            int deployId = obj.get("deploy_act_id").getAsInt();
            int apolloId = obj.get("apolloid").getAsInt();
            this.apolloId = apolloId;
            this.deployActId = deployId;
            // Uses the field just assigned, so for example deploy_act_id 100 with a server_id
            // offset of 3 gives serverId 103.
            this.serverId = deployActId + serverIdOffset;
            getLogger().info("apollo id from global config:"+apolloId);
            getLogger().info("deploy id from global config:"+ deployActId);
            getLogger().info("server id from global config:"+ serverId);
        } catch (JsonIOException e)
        {
            e.printStackTrace();
            getLogger().severe("global apollo config json format error!");
            return false;
        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            getLogger().severe("global apollo config json format error1!");
            return false;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            getLogger().severe("can't not find global apollo config!");
            return false;
        } catch (IOException e)
        {
            e.printStackTrace();
            getLogger().severe("can not read global apollo config!");
            return false;
        }
        return true;
    }

    @Override
    public void onEnable()
    {
        // Seconds rather than milliseconds: for example 12345678 ms becomes 12345.
        startTime = System.currentTimeMillis()/1000;
        if (!getDataFolder().exists())
        {
            getDataFolder().mkdir();
        }

        File file = new File(getDataFolder(), "config.yml");
        // Copies the bundled default only when no file exists, so edits to an existing config.yml
        // are kept. A failed copy is only printed, and the load below then fails and stops the
        // proxy.
        if (!file.exists())
        {
            try (InputStream in = getResourceAsStream("config.yml"))
            {
                Files.copy(in, file.toPath());
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        Configuration configuration = null;
        try
        {
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e)
        {
            getLogger().severe("can not read config.yml!");
            // Without config.yml the port and ids are unknown, so the whole proxy is stopped
            // instead of running without a master listener.
            ProxyServer.getInstance().stop();
            return;
        }

        serverIdOffset = configuration.getInt("server_id");
        int port = configuration.getInt("master_port");
        String configPath = configuration.getString("global_config_path");
        // An empty global_config_path selects the port-based template; for example port 19133
        // fills %d with 19133.
        if (!"".equals(configPath)){
            globalConfigPath = configPath;
        }else {
            globalConfigPath = String.format(globalConfigPath,port);
        }
        getLogger().info("global config path is："+globalConfigPath);
        masterServer = new BedrockServer(new InetSocketAddress(port), 1, EventLoops.commonGroup(), false);
        // The handler is set before bind, so every session on the port is routed through it.
        masterServer.setHandler(new MasterServerEventHandler(this));
        // join() blocks onEnable until the bind finishes; a failed bind is only logged, and
        // onEnable still goes on to report loading.
        masterServer.bind().whenComplete((ignored, throwable) ->
        {
            if (null == throwable)
            {
                getLogger().info(String.format("listen master port:%d success",port));
            } else
            {
                getLogger().severe(String.format("listen master port:%d failed!",port));
                throwable.printStackTrace();
            }
        }).join();
        getLogger().info("load bungeeMaster success, version:" + getDescription().getVersion());
    }

    public long getStartTime()
    {
        return startTime;
    }

    public int getApolloId()
    {
        return apolloId;
    }

    public int getDeployActId() {
        return deployActId;
    }

    public int getServerId() {
        return serverId;
    }

    /**
     * Overwritten by the next successful refreshApolloConfig.
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getServerIdOffset() {
        return serverIdOffset;
    }

    public void setServerIdOffset(int serverIdOffset) {
        this.serverIdOffset = serverIdOffset;
    }

    public String getGlobalConfigPath() {
        return globalConfigPath;
    }

    public void setGlobalConfigPath(String globalConfigPath) {
        this.globalConfigPath = globalConfigPath;
    }

    /**
     * Null whenever no master is connected.
     */
    public BedrockServerSession getMasterSession() {
        return masterSession;
    }
}
