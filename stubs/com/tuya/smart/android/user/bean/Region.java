// Stand-in for the Tuya SDK's region bean: written from its callers in this app (the data centres that serve a country).
package com.tuya.smart.android.user.bean;

import java.util.ArrayList;
import java.util.List;

public class Region {
    private List<Server> servers = new ArrayList<>();

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    /** One data centre: its region code (getServer) and its name. */
    public static class Server {
        private String server;
        private String name;

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
