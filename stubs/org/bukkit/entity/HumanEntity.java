package org.bukkit.entity;

/** Stand-in for the server's HumanEntity, the one who crafts. */
public interface HumanEntity extends LivingEntity {
}
