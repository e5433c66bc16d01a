package org.bukkit.event;

/**
 * Stand-in for the server's Event. The server keeps the cancelled flag on the cancellable events
 * alone; the stand-in keeps it here for all of them.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
