package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** Stand-in for the server's CommandSender: an Adventure audience with a name. */
public interface CommandSender extends Audience {
    String getName();
}
