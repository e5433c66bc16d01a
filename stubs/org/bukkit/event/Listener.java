package org.bukkit.event;

/** Stand-in for the server's Listener: marks a class whose @EventHandler methods receive events. */
public interface Listener {
}
