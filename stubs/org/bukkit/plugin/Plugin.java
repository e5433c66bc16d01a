package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for the server's Plugin interface; JavaPlugin implements it. */
public interface Plugin {
    FileConfiguration getConfig();

    File getDataFolder();

    Logger getLogger();

    Server getServer();
}
