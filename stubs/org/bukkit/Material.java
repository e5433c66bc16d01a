package org.bukkit;

/** Stand-in for the server's Material: a plain block and an ore. */
public enum Material {
    STONE,
    IRON_ORE
}
