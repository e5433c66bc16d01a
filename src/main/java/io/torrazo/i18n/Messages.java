/*
 * Builds the localized chat lines and title for the quests, choosing Japanese when the player's
 * client language is Japanese and English otherwise. Each builder checks the language itself. The
 * text from objective is shared by quest lines, progress notices, completion messages and titles,
 * so a quest is worded the same way across all of them.
 */
package io.torrazo.i18n;

import io.torrazo.domain.PlayerQuestState;
import io.torrazo.domain.QuestDefinition;
import io.torrazo.domain.QuestType;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.Player;

/** Chooses the displayed Japanese or English wording from the client's Minecraft locale. */
public final class Messages {
    private Messages() {}

    /**
     * Only the language part of the locale is compared, so ja_JP or any other Japanese region
     * matches; every other language falls back to English.
     */
    public static boolean isJapanese(Player player) {
        return player.locale().getLanguage().equalsIgnoreCase("ja");
    }

    public static Component header(Player player) {
        String text = isJapanese(player) ? "DayGlyph — 今日のクエスト" : "DayGlyph — Today's quests";
        return Component.text(text, NamedTextColor.GOLD);
    }

    public static Component newQuests(Player player) {
        String text = isJapanese(player)
                ? "今日のクエストを用意しました。/dayglyph で確認できます。"
                : "Today's quests are ready. Use /dayglyph to view them.";
        return Component.text(text, NamedTextColor.AQUA);
    }

    public static Component questLine(Player player, QuestDefinition definition, int progress) {
        String objective = objective(player, definition.type(), definition.target());
        // Green marks a finished quest and yellow an open one. A break_blocks quest at 10 renders
        // as " • Break 64 blocks 10/64", with 10/64 in yellow.
        NamedTextColor progressColor =
                progress >= definition.target() ? NamedTextColor.GREEN : NamedTextColor.YELLOW;
        return Component.text(" • ", NamedTextColor.DARK_GRAY)
                .append(Component.text(objective + " ", NamedTextColor.WHITE))
                .append(Component.text(progress + "/" + definition.target(), progressColor));
    }

    public static Component completed(Player player, QuestDefinition definition) {
        String text = isJapanese(player)
                ? "クエスト達成: " + objective(player, definition.type(), definition.target())
                + "  (経験値+" + definition.rewardExperience() + ")"
                : "Quest complete: " + objective(player, definition.type(), definition.target())
                + "  (XP +" + definition.rewardExperience() + ")";
        return Component.text(text, NamedTextColor.GREEN);
    }

    /**
     * Unlike questLine, the count here is always yellow, even at the target.
     */
    public static Component progress(Player player, QuestDefinition definition, int progress) {
        String prefix = isJapanese(player) ? "進捗: " : "Progress: ";
        return Component.text(prefix, NamedTextColor.AQUA)
                .append(Component.text(
                        objective(player, definition.type(), definition.target()) + " ", NamedTextColor.WHITE))
                .append(Component.text(progress + "/" + definition.target(), NamedTextColor.YELLOW));
    }

    public static Component loginFooter(Player player, PlayerQuestState state) {
        // Counts quests that reached their target whether or not the reward was marked, so two
        // done out of three shows "Completed: 2/3".
        long completed = state.quests().stream().filter(quest -> quest.isComplete()).count();
        String text = isJapanese(player)
                ? "達成: " + completed + "/" + state.quests().size() + "  •  /dg で再表示"
                : "Completed: " + completed + "/" + state.quests().size() + "  •  Use /dg to show again";
        return Component.text(text, NamedTextColor.GRAY);
    }

    public static Title completionTitle(Player player, QuestDefinition definition) {
        String heading = isJapanese(player) ? "クエスト達成！" : "Quest complete!";
        String subtitle = objective(player, definition.type(), definition.target())
                + (isJapanese(player) ? "  経験値+" : "  XP +") + definition.rewardExperience();
        // The title fades in over 0.2 s, stays 1.6 s and fades out over 0.4 s.
        return Title.title(
                Component.text(heading, NamedTextColor.GOLD),
                Component.text(subtitle, NamedTextColor.GREEN),
                Title.Times.times(Duration.ofMillis(200), Duration.ofMillis(1600), Duration.ofMillis(400)));
    }

    public static String objective(Player player, QuestType type, int target) {
        boolean ja = isJapanese(player);
        // The switch expression has no default, so adding a QuestType without a case here fails to
        // compile. The target is inserted with the counter word Japanese uses for each kind, such
        // as 個, 体 or 匹.
        return switch (type) {
            case BREAK_BLOCKS -> ja ? "ブロックを" + target + "個壊す" : "Break " + target + " blocks";
            case MINE_ORES -> ja ? "鉱石を" + target + "個採掘する" : "Mine " + target + " ores";
            case KILL_MOBS -> ja ? "Mobを" + target + "体倒す" : "Defeat " + target + " mobs";
            case CRAFT_ACTIONS -> ja ? target + "回クラフトする" : "Craft items " + target + " times";
            case CATCH_FISH -> ja ? "魚を" + target + "匹釣る" : "Catch " + target + " fish";
            case WALK_BLOCKS -> ja ? target + "ブロック移動する" : "Travel " + target + " blocks";
        };
    }
}
