package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

/** Stand-in for the server's CraftItemEvent: who took the crafted item. */
public class CraftItemEvent extends Event {
    private final HumanEntity whoClicked;

    public CraftItemEvent(HumanEntity whoClicked) {
        this.whoClicked = whoClicked;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }
}
