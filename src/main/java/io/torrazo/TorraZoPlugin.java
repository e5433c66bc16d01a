/*
 * Starts and stops the quest feature on the Bukkit server. Enabling writes the default config and
 * builds one QuestService. That service is shared by the command executor and the event listener,
 * and it is saved periodically. Disabling asks the service to shut down and logs whether the data
 * was saved.
 */
package io.torrazo;

import io.torrazo.command.TorraZoCommand;
import io.torrazo.domain.QuestCatalog;
import io.torrazo.listener.QuestListener;
import io.torrazo.service.QuestService;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/** Bukkit entry point with runtime dependencies wired by hand. */
public final class TorraZoPlugin extends JavaPlugin {
    private QuestService service;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The service must exist before the executor and the listener are created, because both
        // receive it.
        service = new QuestService(this);

        PluginCommand command = getCommand("dayglyph");
        if (command == null) throw new IllegalStateException("dayglyph command is missing from plugin.yml");
        command.setExecutor(new TorraZoCommand(service));

        getServer().getPluginManager().registerEvents(new QuestListener(this, service), this);
        // Runs saveIfDirty on the main thread every 200 ticks, first after 200 ticks; at the
        // normal 20 ticks per second that is every ten seconds.
        getServer().getScheduler().runTaskTimer(this, service::saveIfDirty, 200L, 200L);
        getLogger().info("DayGlyph enabled with " + QuestCatalog.defaults().size() + " quest types.");
    }

    @Override
    public void onDisable() {
        if (service != null && !service.shutdown()) {
            getLogger().severe("DayGlyph disabled with unsaved player data; see the previous error.");
        } else {
            getLogger().info("DayGlyph disabled; player data saved.");
        }
    }
}
