package org.bukkit;

/** Stand-in for the server's Sound: the one the plugin plays. */
public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
