package standin;

import java.util.Locale;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/** Stand-in player: a name, a UUID, a client locale, experience and a location. */
public final class StandInPlayer extends StandInSender implements Player {
    private final UUID uniqueId;
    private final Locale locale;
    private int experience;
    private Location location = new Location(0.5, 64, 0.5);

    public StandInPlayer(String name, UUID uniqueId, Locale locale) {
        super(name);
        this.uniqueId = uniqueId;
        this.locale = locale;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Locale locale() {
        return locale;
    }

    @Override
    public void giveExp(int amount) {
        experience += amount;
        receive("experience", "+" + amount + " (total " + experience + ")");
    }

    @Override
    public Location getLocation() {
        return location;
    }

    void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Logs just the name; location, volume and pitch go unused.
     */
    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        receive("sound", sound.name());
    }

    /**
     * Always null, whereas Bukkit gives this player's killer, if any.
     */
    @Override
    public Player getKiller() {
        return null;
    }
}
