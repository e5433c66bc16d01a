package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the server's PlayerFishEvent. */
public class PlayerFishEvent extends PlayerEvent {
    /**
     * Only CAUGHT_FISH; Bukkit's State has more values.
     */
    public enum State {
        CAUGHT_FISH
    }

    private final State state;

    public PlayerFishEvent(Player player, State state) {
        super(player);
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
