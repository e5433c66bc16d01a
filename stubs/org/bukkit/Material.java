package org.bukkit;

/** Stand-in for the server's Material: a few blocks, ores among them. */
public enum Material {
    STONE,
    DIRT,
    OAK_LOG,
    COAL_ORE,
    IRON_ORE,
    DIAMOND_ORE,
    DEEPSLATE_GOLD_ORE
}
