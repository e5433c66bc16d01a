package io.torrazo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInServer;

/** Starts the stand-in server with the plugin in a test's folder and keeps what is logged. */
public final class Harness {
    /**
     * The handler is attached once, when the class loads, so LOG keeps collecting across starts
     * until start clears it.
     */
    private static final Logger PLUGIN_LOGGER = Logger.getLogger("DayGlyph");
    /** What the plugin logged since the last start. */
    public static final List<String> LOG = messages(PLUGIN_LOGGER);

    private Harness() {
    }

    public static List<String> messages(Logger logger) {
        List<String> messages = new ArrayList<>();
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the raw message is kept, so log parameters are not filled in.
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return messages;
    }

    /** Writes config.yml unless it is null, then starts a server in the folder and enables the plugin. */
    public static JavaPlugin start(Path folder, String config) throws Exception {
        if (config != null) {
            Files.createDirectories(folder.resolve("plugins/DayGlyph"));
            Files.writeString(folder.resolve("plugins/DayGlyph/config.yml"), config);
        }
        // LOG is cleared before the server starts, so it keeps the messages logged while this
        // start enables the plugin.
        LOG.clear();
        return new StandInServer(folder.toFile()).start();
    }

    public static StandInServer server(Path folder, String config) throws Exception {
        return (StandInServer) start(folder, config).getServer();
    }

    /** Performs the lines and returns what the sender received meanwhile. */
    public static List<String> after(StandInServer server, String sender, String... lines) {
        // This is the sender's live list, so its size beforehand marks where the new messages
        // begin. The copy freezes that slice.
        List<String> received = server.sender(sender).received();
        int before = received.size();
        for (String line : lines) {
            server.perform(line);
        }
        return List.copyOf(received.subList(before, received.size()));
    }
}
