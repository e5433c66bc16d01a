package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, doing the server's part and no more: it loads the plugin that
 * plugin.yml on the classpath names, enables it, lets players join, fires events, dispatches
 * commands, advances ticks and on stop disables it. Minecraft itself is not rebuilt.
 */
public final class StandInServer implements Server, PluginManager, BukkitScheduler {
    private record Handler(Listener listener, Method method, boolean ignoreCancelled) {}

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final File folder;
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInSender> senders = new HashMap<>();
    private JavaPlugin plugin;
    private long tick;

    /** A server running in the given folder; plugins keep their data under its plugins/. */
    public StandInServer(File folder) {
        this.folder = folder;
        senders.put("console", new StandInSender("console"));
    }

    /** Starts a server in the folder given as the first argument (default run/) and performs each line of input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"));
        server.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                if (!server.perform(line)) {
                    return;
                }
            } catch (RuntimeException exception) {
                System.out.println("Cannot do '" + line + "': " + exception);
            }
        }
        server.stop();
    }

    /** Loads the plugin from plugin.yml (main class, commands with aliases) and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        List<PluginCommand> declared = new ArrayList<>();
        Map<String, Map<String, Object>> commandDescriptions =
                (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commandDescriptions.forEach((name, settings) -> {
            List<String> aliases = (List<String>) settings.getOrDefault("aliases", List.of());
            PluginCommand command = new PluginCommand(name);
            declared.add(command);
            commands.put(name, command);
            aliases.forEach(alias -> commands.put(alias, command));
        });
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), declared);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Only calls onDisable, whereas Bukkit, on disabling a plugin, also cancels its tasks and
     * unregisters its listeners.
     */
    public void stop() {
        plugin.onDisable();
    }

    /**
     * Performs one line: join NAME [LOCALE], NAME /COMMAND [ARGS], break NAME MATERIAL, kill NAME,
     * craft NAME, fish NAME, move NAME X Z, tick N, stop. Returns false on stop.
     */
    public boolean perform(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "stop" -> {
                stop();
                return false;
            }
            case "join" -> join(words[1], words.length > 2 ? words[2] : "en_US");
            case "break" -> {
                Material material = Material.valueOf(words[2].toUpperCase(Locale.ROOT));
                callEvent(new BlockBreakEvent(() -> material, player(words[1])));
            }
            case "kill" -> {
                StandInPlayer killer = player(words[1]);
                callEvent(new EntityDeathEvent(() -> killer));
            }
            case "craft" -> callEvent(new CraftItemEvent(player(words[1])));
            case "fish" -> callEvent(new PlayerFishEvent(player(words[1]), PlayerFishEvent.State.CAUGHT_FISH));
            case "move" -> move(player(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "tick" -> advance(Long.parseLong(words[1]));
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) {
                    throw new IllegalArgumentException("unknown action");
                }
                dispatch(sender(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            }
        }
        return true;
    }

    /** The console, or a player who joined. */
    public StandInSender sender(String name) {
        StandInSender sender = senders.get(name);
        if (sender == null) {
            throw new IllegalArgumentException("no one is called " + name);
        }
        return sender;
    }

    private StandInPlayer player(String name) {
        if (sender(name) instanceof StandInPlayer player) {
            return player;
        }
        throw new IllegalArgumentException(name + " is not a player");
    }

    /** A player's UUID follows from the name, as on a server in offline mode. */
    private void join(String name, String locale) {
        UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer player = new StandInPlayer(name, uniqueId, Locale.forLanguageTag(locale.replace('_', '-')));
        senders.put(name, player);
        callEvent(new PlayerJoinEvent(player));
    }

    private void move(StandInPlayer player, double x, double z) {
        Location from = player.getLocation();
        Location to = new Location(x, from.y(), z);
        callEvent(new PlayerMoveEvent(player, from, to));
        // The player always ends at the new spot, whatever the handlers did, whereas Bukkit lets
        // handlers cancel or redirect a move.
        player.setLocation(to);
    }

    private void dispatch(StandInSender sender, String label, String[] args) {
        PluginCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: /" + label));
            return;
        }
        command.execute(sender, label, args);
    }

    /** Runs each task that falls due, one tick after another. */
    private void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.due > tick) {
                    continue;
                }
                task.runnable.run();
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    /**
     * The owner goes unused, whereas Bukkit refuses a plugin that is not enabled; only public
     * methods are scanned, while Bukkit also finds the listener class's own non-public ones, and
     * no priority is read, so handlers run in registration order rather than Bukkit's
     * EventPriority order.
     */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, annotation.ignoreCancelled()));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)
                    || (handler.ignoreCancelled && event.isCancelled())) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException exception) {
                // A failing handler ends the dispatch with this exception, whereas Bukkit logs the
                // error and still calls the remaining handlers.
                throw new IllegalStateException("event handler " + handler.method + " failed", exception);
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable runnable, long delay) {
        return runTaskTimer(owner, runnable, delay, 0);
    }

    /**
     * The owner goes unused, whereas Bukkit refuses to schedule a task for a plugin that is not
     * enabled.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, tick + delay, period);
        tasks.add(task);
        return task;
    }
}
