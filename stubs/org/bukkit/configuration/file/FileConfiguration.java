package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

/** Stand-in for the server's FileConfiguration, the type getConfig() returns. */
public abstract class FileConfiguration implements ConfigurationSection {
}
