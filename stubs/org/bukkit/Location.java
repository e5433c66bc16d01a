package org.bukkit;

/** Stand-in for the server's Location: a point without a world. */
public record Location(double x, double y, double z) {
    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }
}
