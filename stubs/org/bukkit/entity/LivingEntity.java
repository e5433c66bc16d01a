package org.bukkit.entity;

/** Stand-in for the server's LivingEntity: only who killed it. */
public interface LivingEntity {
    /** The player who killed this entity, or null. */
    Player getKiller();
}
