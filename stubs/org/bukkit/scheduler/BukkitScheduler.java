package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for the server's BukkitScheduler; standin.StandInServer implements it. */
public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
