// Stand-in for the Paper server (see README: no registry here serves one). It loads the plug-in as a
// real server does and reads one action a line from standard input, as ../README.md lists.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Acts as server, plug-in manager and scheduler at once, and its time moves only as lines arrive:
 * each handle call runs one line and then exactly one tick, where a real server ticks twenty times
 * a second on its own. Players, commands, listeners and tasks live in this object's maps and
 * lists. Bukkit.setServer is called before the plug-in is built, so the plug-in's static Bukkit
 * calls reach this object.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final StandInWorld world = new StandInWorld();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final JavaPlugin plugin;

    /** Reads plugin.yml from the class path, registers its commands and aliases, and enables the plug-in. */
    @SuppressWarnings("unchecked")
    public StandInServer(Path workFolder, PrintStream out) throws Exception {
        this.out = out;
        this.console = out::println;
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(), command);
            for (Object alias : (List<Object>) settings.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, workFolder.resolve("plugins").resolve((String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(Path.of(""), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            out.flush();
        }
    }

    /** Runs one console line, then one tick of scheduled tasks; false once the server has stopped. */
    public boolean handle(String line) {
        if (line.equals("stop")) {
            plugin.onDisable();
            return false;
        }
        String[] words = line.split(" ");
        String rest = line.substring(line.indexOf(' ') + 1);
        try {
            if (words[0].equals("join") && words.length == 2) {
                players.put(words[1], new StandInPlayer(words[1], world, out));
            } else if (words[0].equals("console") && rest.startsWith("/")) {
                dispatch(console, rest);
            } else if (!players.containsKey(words[0]) || words.length < 2) {
                out.println("Unknown line: " + line);
            } else {
                act(players.get(words[0]), words, rest);
            }
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
        tick();
        return true;
    }

    private void act(StandInPlayer player, String[] words, String rest) {
        if (rest.startsWith("/")) {
            dispatch(player, rest);
        } else if (rest.startsWith("tab /")) {
            String[] typed = rest.substring(5).split(" ", -1);
            PluginCommand command = commands.get(typed[0].toLowerCase());
            List<String> completions = command == null ? List.of() : command.tabComplete(player, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
            player.sendMessage("tab: " + String.join(", ", completions));
        } else if (words[1].equals("move") && words.length == 5) {
            Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            player.moveTo(to);
            callEvent(new PlayerMoveEvent(player));
            Block block = world.getBlockAt(to);
            if (block.getType().name().endsWith("_PRESSURE_PLATE")) {
                callEvent(new PlayerInteractEvent(player, Action.PHYSICAL, block));
            }
        } else if (words[1].equals("click") && words.length == 3 && player.getOpenView() != null) {
            int rawSlot = Integer.parseInt(words[2]);
            InventoryView view = player.getOpenView();
            Inventory top = view.getTopInventory();
            // A slot past the menu's size is in the player's own inventory below it.
            boolean inTop = rawSlot < top.getSize();
            // Bukkit converts such a raw slot with the hotbar last, so raw slot menu size + 27 is
            // player slot 0. Here the slot is just rawSlot minus the menu size: 27 in a 27-slot
            // menu gives player slot 0, and 54 gives slot 27.
            InventoryClickEvent event = new InventoryClickEvent(view, player, inTop ? top : player.getInventory(), inTop ? rawSlot : rawSlot - top.getSize());
            callEvent(event);
            player.sendMessage("click " + rawSlot + (event.isCancelled() ? " cancelled" : " not cancelled"));
        } else if (words[1].equals("quit")) {
            callEvent(new PlayerQuitEvent(player));
            players.remove(words[0]);
        } else {
            out.println("Unknown line: " + String.join(" ", words));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public World getWorld() {
        return world;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, Component title) {
        return new StandInInventory(type, title);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    private record Handler(Listener listener, Method method, EventHandler settings) {
    }

    /** Finds the listener's @EventHandler methods, private ones too; they run by priority. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, settings));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    private void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event) && !(handler.settings().ignoreCancelled() && event.isCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    out.println("Could not pass " + event.getClass().getSimpleName() + " to the plug-in:");
                    e.getCause().printStackTrace(out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** A task, run by the tick: it is a Runnable, as on a real server, and runs nothing once cancelled. */
    private static final class Task implements BukkitTask, Runnable {
        private final Runnable runnable;
        private final long period;
        private long wait;
        private boolean cancelled;

        private Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            // Counted in handled lines, not real ticks: a delay of 0 or 1 runs the task in the
            // tick after the line that scheduled it, or the next one if it was scheduled during a
            // tick.
            this.wait = Math.max(delay, 1);
            this.period = period;
        }

        @Override
        public void run() {
            if (!cancelled) {
                runnable.run();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, delay, period);
        tasks.add(task);
        return task;
    }

    private void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && --task.wait <= 0) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace(out);
                }
                // Period p then re-runs the task every p lines, and a period of 0 or less makes it
                // run once, e.g. runTask.
                task.wait = task.period;
                if (task.period <= 0) {
                    task.cancel();
                }
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
