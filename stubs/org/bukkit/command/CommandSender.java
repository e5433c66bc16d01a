package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** Stand-in for the server's CommandSender: an Adventure audience that can run commands. */
public interface CommandSender extends Audience {
}
