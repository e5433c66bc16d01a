/*
 * Turns server events into QuestService.record calls, each for one player, one QuestType and an
 * amount of 1; breaking an ore makes two calls, for BREAK_BLOCKS and then MINE_ORES. A join does
 * not send anything at once. It schedules a task, and after loginSummaryDelayTicks that task calls
 * ensureState and sends the lines Messages builds from the state returned.
 */
package io.torrazo.listener;

import io.torrazo.domain.QuestProgress;
import io.torrazo.domain.QuestType;
import io.torrazo.i18n.Messages;
import io.torrazo.service.QuestService;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;

/** Shows the login summary and turns play into quest progress; cancelled events count for nothing. */
public final class QuestListener implements Listener {
    /**
     * Used only to reach the scheduler and to own the delayed login task.
     */
    private final Plugin plugin;
    private final QuestService service;

    public QuestListener(Plugin plugin, QuestService service) {
        this.plugin = plugin;
        this.service = service;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // With the summary off nothing is scheduled, so joining alone never calls ensureState
        // here.
        if (!service.loginSummaryEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        // With a delay of 10 the task sends on the tenth tick, not the ninth.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            QuestService.StateResult result = service.ensureState(player);
            // The notice comes first only when quests were just created for the day, so a second
            // join on the same day starts at the header.
            if (result.generated()) {
                player.sendMessage(Messages.newQuests(player));
            }
            player.sendMessage(Messages.header(player));
            for (QuestProgress progress : result.state().quests()) {
                player.sendMessage(Messages.questLine(player, progress.definition(), progress.progress()));
            }
            player.sendMessage(Messages.loginFooter(player, result.state()));
        }, service.loginSummaryDelayTicks());
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        service.record(event.getPlayer(), QuestType.BREAK_BLOCKS, 1);
        // Goes by the material's name: IRON_ORE ends in _ORE and counts for both types, while
        // STONE counts only for breaking.
        if (event.getBlock().getType().name().endsWith("_ORE")) {
            service.record(event.getPlayer(), QuestType.MINE_ORES, 1);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Player deaths, and deaths with no killing player, count nothing.
        if (!(entity instanceof Player) && entity.getKiller() != null) {
            service.record(entity.getKiller(), QuestType.KILL_MOBS, 1);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        if (event.getWhoClicked() instanceof Player player) {
            service.record(player, QuestType.CRAFT_ACTIONS, 1);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        // Other fishing states count nothing.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            service.record(event.getPlayer(), QuestType.CATCH_FISH, 1);
        }
    }

    /** Counts each step into another block column. */
    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();
        // Compares floored X and Z only, so jumping counts nothing. One event counts 1 however
        // many columns it spans: x 0.9 to 3.0 is block 0 to block 3, and it still counts 1.
        if (from.getBlockX() != to.getBlockX() || from.getBlockZ() != to.getBlockZ()) {
            service.record(event.getPlayer(), QuestType.WALK_BLOCKS, 1);
        }
    }
}
