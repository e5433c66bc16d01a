package standin;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.command.CommandSender;

/**
 * Stand-in command sender, the console or a player: prints what it receives as plain text with
 * its name and keeps it in order, so a test can read it.
 */
public class StandInSender implements CommandSender {
    private final String name;
    private final List<String> received = new ArrayList<>();

    public StandInSender(String name) {
        this.name = name;
    }

    public List<String> received() {
        return received;
    }

    protected void receive(String kind, String text) {
        String line = name + " " + kind + ": " + text;
        received.add(line);
        System.out.println(line);
    }

    @Override
    public void sendMessage(Component message) {
        receive("chat", plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        receive("action bar", plain(message));
    }

    @Override
    public void showTitle(Title title) {
        receive("title", plain(title.title()) + " / " + plain(title.subtitle()));
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
