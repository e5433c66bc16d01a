package org.bukkit.entity;

import java.util.Locale;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** Stand-in for the server's Player; standin.StandInPlayer implements it. */
public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    /** The client's locale. */
    Locale locale();

    void giveExp(int amount);

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
