package org.bukkit.scheduler;

/** Stand-in for the server's BukkitTask: a scheduled task. */
public interface BukkitTask {
}
