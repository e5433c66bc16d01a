/*
 * Stores every player's quest state in a single YAML file, players.yml in the plugin data folder,
 * under players.<uuid> with a date and one entry per quest id. loadAll rebuilds the map from that
 * file and skips any player entry that fails to parse. saveAll rewrites the whole file from the
 * given map by writing a temporary file and moving it over the old one. Each quest's type, target
 * and reward are stored next to its progress, so a loaded state keeps the values it was generated
 * with.
 */
package io.torrazo.storage;

import io.torrazo.domain.PlayerQuestState;
import io.torrazo.domain.QuestDefinition;
import io.torrazo.domain.QuestProgress;
import io.torrazo.domain.QuestType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public final class PlayerStateStore {
    private final Path dataFolder;
    private final Path file;
    private final Logger logger;

    public PlayerStateStore(Plugin plugin) {
        this(plugin.getDataFolder().toPath(), plugin.getLogger());
    }

    /**
     * Takes the folder and logger directly instead of reading them from a plugin.
     */
    PlayerStateStore(Path dataFolder, Logger logger) {
        this.dataFolder = dataFolder;
        this.file = dataFolder.resolve("players.yml");
        this.logger = logger;
    }

    public Map<UUID, PlayerQuestState> loadAll() {
        Map<UUID, PlayerQuestState> states = new HashMap<>();
        // A missing file yields an empty map, so every player starts without a state.
        if (!Files.isRegularFile(file)) {
            return states;
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file.toFile());
        ConfigurationSection players = yaml.getConfigurationSection("players");
        if (players == null) {
            return states;
        }

        for (String uuidKey : players.getKeys(false)) {
            try {
                UUID playerId = UUID.fromString(uuidKey);
                String base = "players." + uuidKey;
                // A missing or malformed date makes parse throw, and the catch below then skips
                // this player.
                LocalDate date = LocalDate.parse(yaml.getString(base + ".date", ""));
                ConfigurationSection quests = yaml.getConfigurationSection(base + ".quests");
                // Players without quests are left out of the map, so ensureState generates a fresh
                // set for them.
                if (quests == null || quests.getKeys(false).isEmpty()) {
                    continue;
                }

                ArrayList<QuestProgress> progressList = new ArrayList<>();
                for (String questId : quests.getKeys(false)) {
                    String path = base + ".quests." + questId;
                    // An unknown or missing type throws, which skips this player's whole state
                    // rather than just this quest.
                    QuestType type = QuestType.valueOf(yaml.getString(path + ".type", ""));
                    // Missing numeric fields read as 0, and a missing rewarded flag reads as
                    // false.
                    int target = yaml.getInt(path + ".target");
                    int rewardExperience = yaml.getInt(path + ".reward-experience");
                    int progress = yaml.getInt(path + ".progress");
                    boolean rewarded = yaml.getBoolean(path + ".rewarded");
                    QuestDefinition definition = new QuestDefinition(
                            questId,
                            type,
                            target,
                            rewardExperience);
                    progressList.add(new QuestProgress(definition, progress, rewarded));
                }
                states.put(playerId, new PlayerQuestState(date, progressList));
            } catch (RuntimeException exception) {
                logger.warning("Skipping invalid player state " + uuidKey + ": " + exception.getMessage());
            }
        }
        return states;
    }

    /**
     * Builds the full document in memory first. On any failure it returns false, and the previous
     * file is replaced only by the final move.
     */
    public boolean saveAll(Map<UUID, PlayerQuestState> states) {
        try {
            Files.createDirectories(dataFolder);
        } catch (IOException exception) {
            logger.severe("Could not create TorraZo data directory: " + exception.getMessage());
            return false;
        }

        YamlConfiguration yaml = new YamlConfiguration();
        for (Map.Entry<UUID, PlayerQuestState> entry : states.entrySet()) {
            String base = "players." + entry.getKey();
            PlayerQuestState state = entry.getValue();
            yaml.set(base + ".date", state.date().toString());
            for (QuestProgress progress : state.quests()) {
                QuestDefinition definition = progress.definition();
                String path = base + ".quests." + definition.id();
                yaml.set(path + ".type", definition.type().name());
                yaml.set(path + ".target", definition.target());
                yaml.set(path + ".reward-experience", definition.rewardExperience());
                yaml.set(path + ".progress", progress.progress());
                yaml.set(path + ".rewarded", progress.rewarded());
            }
        }

        Path temporaryFile = null;
        try {
            // The temporary file is created in the same folder as the target, which keeps the move
            // within one directory and allows an atomic rename there.
            temporaryFile = Files.createTempFile(dataFolder, "players-", ".tmp");
            Files.writeString(temporaryFile, yaml.saveToString(), StandardCharsets.UTF_8);
            moveIntoPlace(temporaryFile);
            // Clearing the path after a successful move tells the finally block to skip cleanup.
            temporaryFile = null;
            return true;
        } catch (IOException exception) {
            logger.severe("Could not save player state: " + exception.getMessage());
            return false;
        } finally {
            // After a failed write or move the leftover temporary file is deleted. A failed delete
            // is only logged, and the method still returns false.
            if (temporaryFile != null) {
                try {
                    Files.deleteIfExists(temporaryFile);
                } catch (IOException exception) {
                    logger.warning("Could not remove temporary player data: " + exception.getMessage());
                }
            }
        }
    }

    private void moveIntoPlace(Path temporaryFile) throws IOException {
        try {
            Files.move(
                    temporaryFile,
                    file,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException exception) {
            Files.move(
                    temporaryFile,
                    file,
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
