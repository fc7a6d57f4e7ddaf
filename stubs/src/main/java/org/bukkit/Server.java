/*
 * Stand-in for the Paper server, not the real one: a small console server that loads CloserMobSpawns
 * from its plugin.yml as Paper does, then plays the host's part for each line typed on its console.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import com.destroystokyo.paper.event.entity.PreCreatureSpawnEvent;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Logger logger = Logger.getLogger("Minecraft");
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;

    /** A server in the given folder, whose console prints on out */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = new CommandSender("CONSOLE", true, out);
        // Unlike Bukkit, whose setServer refuses a second server, each new Server replaces the
        // static one, so every test starts its own.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%1$tT %4$s] %5$s%6$s%n");
        Server server = new Server(new File("."), System.out);
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    server.dispatch(line);
                }
            } catch (RuntimeException ex) {
                System.out.println("Could not run '" + line + "': " + ex);
            }
        }
    }

    /** Reads plugin.yml, creates the class named by main, gives it its data folder and commands, and enables it */
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        for (Object label : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put((String) label, new Command());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.initialize(this, new File(folder, "plugins/" + description.get("name")), commands);
        logger.info("Enabling " + description.get("name") + " v" + description.get("version"));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        // Bukkit returns null for a world that is not loaded. Here any name creates and keeps a
        // new empty world, so a spawn in nether runs without setup.
        return worlds.computeIfAbsent(name, World::new);
    }

    /** Runs one console line: see the README */
    public void dispatch(String line) {
        dispatch(console, line.trim().split(" +"));
    }

    private void dispatch(CommandSender sender, String[] words) {
        switch (words[0]) {
            case "player":
                players.computeIfAbsent(words[1], name -> new Player(name, out)).teleport(location(words, 2));
                break;
            case "perm":
                players.get(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
                break;
            case "block":
                Location place = location(words, 1);
                place.getWorld().setBlockType(place.getBlockX(), place.getBlockY(), place.getBlockZ(), Material.valueOf(words[5]));
                break;
            case "spawn":
                PreCreatureSpawnEvent event = new PreCreatureSpawnEvent(location(words, 2), EntityType.valueOf(words[1]));
                pluginManager.callEvent(event);
                out.println(String.join(" ", words).substring("spawn ".length()) + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
                break;
            case "as":
                dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            default:
                boolean tab = words[0].equals("tab");
                String label = words[tab ? 1 : 0];
                String[] args = Arrays.copyOfRange(words, tab ? 2 : 1, words.length);
                Command command = commands.get(label);
                if (command == null) {
                    out.println("Unknown command: " + label);
                } else if (tab) {
                    out.println(String.join(" ", command.getExecutor().onTabComplete(sender, command, label, args)));
                } else {
                    command.getExecutor().onCommand(sender, command, label, args);
                }
        }
    }

    private Location location(String[] words, int at) {
        return new Location(getWorld(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]), Double.parseDouble(words[at + 3]));
    }
}
