/*
 * Handles the dayglyph command. For a player it gets their quest state from the service, then
 * sends a localized header and one line per quest with its progress. Other senders get a fixed
 * English refusal.
 */
package io.torrazo.command;

import io.torrazo.domain.QuestProgress;
import io.torrazo.i18n.Messages;
import io.torrazo.service.QuestService;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TorraZoCommand implements CommandExecutor {
    private final QuestService service;

    public TorraZoCommand(QuestService service) {
        this.service = service;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("DayGlyph is a player command.", NamedTextColor.RED));
            // Returning true here too keeps Bukkit from printing the command's usage text, which
            // it does when the executor returns false.
            return true;
        }
        QuestService.StateResult result = service.ensureState(player);
        // Language follows the player's Minecraft client locale.
        player.sendMessage(Messages.header(player));
        // Quests are listed in the order stored in the state.
        for (QuestProgress progress : result.state().quests()) {
            player.sendMessage(Messages.questLine(player, progress.definition(), progress.progress()));
        }
        return true;
    }
}
