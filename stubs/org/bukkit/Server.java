package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the server's Server interface; standin.StandInServer implements it. */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();
}
