package com.cynelix.core.dagger;

import com.cynelix.core.loaders.communication.SResponse;
import com.cynelix.core.loaders.communication.ServerAddress;

import java.util.Collections;
import java.util.List;

/**
 * The servers of the last configuration, the one the app uses now, and the configuration's addresses
 * (redirect, enter, exit, statistics), empty until a configuration arrives.
 */
public class CurrentServerProvider {
    private List<ServerAddress> servers = Collections.emptyList();
    private ServerAddress currentServer;
    private String redirect = "";
    private String enterAddress = "";
    private String exitAddress = "";
    private String statisticsAddress = "";

    public ServerAddress getCurrentServer() {
        return currentServer;
    }

    public List<ServerAddress> getServers() {
        return servers;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getEnterAddress() {
        return enterAddress;
    }

    public String getExitAddress() {
        return exitAddress;
    }

    public String getStatisticsAddress() {
        return statisticsAddress;
    }

    void setCurrentServer(ServerAddress server) {
        currentServer = server;
    }

    /** Takes the configuration's servers and addresses; the first server serves until a better one is chosen. */
    void update(SResponse response) {
        servers = response.getServers();
        if (!servers.contains(currentServer)) {
            currentServer = servers.isEmpty() ? null : servers.get(0);
        }
        redirect = orEmpty(response.getRedirect());
        enterAddress = orEmpty(response.getEnterAddress());
        exitAddress = orEmpty(response.getExitAddress());
        statisticsAddress = orEmpty(response.getStatisticsAddress());
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
