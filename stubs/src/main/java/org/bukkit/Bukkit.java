// Stand-in for the Paper API, not the real one.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static GlobalRegionScheduler getScheduler() {
        return server.getScheduler();
    }
}
