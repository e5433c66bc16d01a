package org.bukkit.configuration;

import java.util.Set;

/** Stand-in for the server's ConfigurationSection: values under dotted paths. */
public interface ConfigurationSection {
    /** The section's own keys; the stand-in lists no deeper ones. */
    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    void set(String path, Object value);
}
