package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for the server's Block: only its material. */
public interface Block {
    Material getType();
}
