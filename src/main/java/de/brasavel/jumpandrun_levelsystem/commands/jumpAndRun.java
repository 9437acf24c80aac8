/*
 * Handles a player command that edits parkour courses stored in the plugin config under
 * "jumpAndRuns.<name>", and offers tab completions for it. onCommand routes on the first and
 * second argument to private static handlers. Each handler checks the config, writes or deletes a
 * key (active, start, end, checkpoints.p_N, deathHeight, spawn), then calls saveConfig_. The
 * start, end and checkpoint handlers also place or clear a pressure plate in the world. Locations
 * are stored as five-string lists (block x, y, z, pitch, yaw), and the public static helpers
 * convert between those lists and Bukkit locations. A course must be created before any other
 * subcommand accepts its name.
 */
package de.brasavel.jumpandrun_levelsystem.commands;

import de.brasavel.jumpandrun_levelsystem.JumpAndRun_LevelSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One instance serves as both executor and tab completer; it holds no per-instance state, and all
 * data lives in the plugin's config.
 */
public class jumpAndRun implements CommandExecutor,
        TabCompleter {

    /**
     * Static, so the plugin prefix is copied once when this class is initialized.
     */
    private static String prefix = JumpAndRun_LevelSystem.PREFIX;
    private static String commandUsage = "§cWrong command Usage!";

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Console and other non-player senders get a log line instead of a chat reply. Returning
        // true tells Bukkit the command was handled, so no usage text is shown.
        if (!(sender instanceof Player)) {
            JumpAndRun_LevelSystem.log("§cOnly Players can use this command!");
            return true;
        }

        Player player = (Player) sender;

        // With no arguments only a usage hint is sent. With one argument only "list" and "help"
        // reply; any other single word, including a bare "create", gets no answer.
        if (args.length == 0) {
            player.sendMessage(prefix + commandUsage);
        } else if (args.length == 1) {
            if (args[0].equals("list")) {
                parkour_list(player);
            } else if (args[0].equals("help")) {
                player.sendMessage("\n\n\n\n§f___________________§a§lInfo§f___________________\n§eCreate/Remove Jump and Run:\n§a/pm <create/remove> §o§a<Parkour name>\n§7-------\n§eSet start location for Jump and Run:\n§a/pm start <set/remove> §o§a<Parkour name>\n§7-------\n§eSet/remove end location for Jump and Run:\n§a/pm end <set/remove> §o§a<Parkour name>\n§7-------\n§eAdd/remove checkpoint location for Jump and Run:\n§a/pm checkpoint <add/remove> §o§a<Parkour name>\n§7-------\n§eSet spawn location for Jump and Run:\n§a/pm spawn <set/remove> §o§a<Parkour name>\n§7-------\n§eActivate Jump and Run:\n§a/pm activate §o§a<Parkour name>\n§7-------\n§eDeactivate Jump and Run:\n§a/pm deactivate §o§a<Parkour name>\n§7-------\n§eDeactivate Jump and Run:\n§a/pm deactivate §o§a<Parkour name>\n§f___________________§a§lInfo§f___________________");
            }

        } else if (args.length > 1) {

            // create and remove take the course name from args[1]; most other subcommands take it
            // from args[2], after their set/remove/add/get word.
            if (args[0].equals("create")) {
                parkour_create(player, args);
                return true;
            }

            if (args[0].equals("remove")) {
                parkour_remove(player, args);
                return true;
            }

            if (args[0].equals("start")) {
                // The handlers index args[2], so a missing course name has to be caught here
                // rather than inside them.
                if (args.length <= 2) {
                    player.sendMessage(prefix + "§cError: " + commandUsage);
                    return true;
                }
                if (args[1].equals("set")) {
                    parkour_start_set(player, args);
                    return true;
                }
                if (args[1].equals("remove")) {
                    parkour_start_remove(player, args);
                    return true;
                }
                player.sendMessage(prefix + "§cError: " + commandUsage);
                return true;
            }

            if (args[0].equals("end")) {
                if (args.length <= 2) {
                    player.sendMessage(prefix + "§cError: " + commandUsage);
                    return true;
                }
                if (args[1].equals("set")) {
                    parkour_end_set(player, args);
                    return true;
                }
                if (args[1].equals("remove")) {
                    parkour_end_remove(player, args);
                    return true;
                }
                player.sendMessage(prefix + "§cError: " + commandUsage);
                return true;
            }

            if (args[0].equals("checkpoint")) {
                // Checkpoint removal is tested before the length check because it takes no course
                // name; it matches on the player's position across all courses.
                if (args[1].equals("remove")) {
                    parkour_checkpoint_remove(player);
                    return true;
                }
                if (args.length < 3) {
                    player.sendMessage(prefix + commandUsage);
                    return true;
                }
                if (args[1].equals("add")) {
                    parkour_checkpoint_add(player, args);
                    return true;
                }
                player.sendMessage(prefix + commandUsage);
            } else if (args[0].equals("activate")) {
                parkour_activate(player, args);
            } else if (args[0].equals("deactivate")) {
                parkour_deactivate(player, args);
            } else if (args[0].equals("deathHeight")) {
                // The length test sits in the same condition, so "deathHeight get" without a name
                // falls through to the usage message below instead of indexing args[2].
                if (args[1].equals("get") && args.length > 2) {
                    parkour_deathHeight_get(player, args);
                    return true;
                }
                // From here "set" has at least a name; with a fourth word the handler uses it as
                // the height, otherwise it uses the player's own height.
                if (args.length <= 2) {
                    player.sendMessage(prefix + commandUsage);
                    return true;
                }
                if (args[1].equals("set")) {
                    parkour_deathHeight_set(player, args);
                    return true;
                }
                player.sendMessage(prefix + commandUsage);
            } else if (args[0].equals("spawn")) {
                // Both spawn handlers read args[2], so at least three arguments are needed before
                // dispatching.
                if (args.length < 3) {
                    player.sendMessage(prefix + commandUsage);
                    return true;
                }
                if (args[1].equals("set")) {
                    parkour_spawn_set(player, args);
                    return true;
                }
                if (args[1].equals("get")) {
                    parkour_spawn_get(player, args);
                    return true;
                }
                player.sendMessage(prefix + commandUsage);
            } else {
                player.sendMessage(prefix + commandUsage);
            }
        }

        return true;
    }


    // Tabcomplete
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {

        // args.length counts the word currently being typed, so 1 means the subcommand itself is
        // being completed.
        if (args.length == 1) {
            return Arrays.asList("create", "remove", "start", "end", "checkpoint", "list", "activate", "deactivate", "deathHeight", "spawn", "help");
        } else if (args.length == 2) {
            if (args[0].equals("start")) {
                return Arrays.asList("set", "remove");
            }

            if (args[0].equals("end")) {
                return Arrays.asList("set", "remove");
            }

            if (args[0].equals("checkpoint")) {
                return Arrays.asList("add", "remove");
            }
            if (args[0].equals("deathHeight")) {
                return Arrays.asList("get", "set");
            }
            if (args[0].equals("spawn")) {
                return Arrays.asList("get", "set");
            }

            // Only subcommands whose second word is an existing course name get name suggestions;
            // "create" gets none because its name must be new.
            switch (args[0]) {
                case "remove", "deactivate", "activate" -> {
                    return getAllParkourNames();
                }
            }

        } else if (args.length > 2) {
            // Arrow cases do not fall through, so when the inner check fails control leaves the
            // switch and reaches the empty list. "checkpoint remove" takes no name and so gets no
            // suggestions.
            switch (args[0]) {
                case "start", "end" -> {
                    if (args[1].equals("set") || args[1].equals("remove")) {
                        return getAllParkourNames();
                    }
                }
                case "checkpoint" -> {
                    if (args[1].equals("add")) {
                        return getAllParkourNames();
                    }
                }
                case "deathHeight", "spawn" -> {
                    if (args[1].equals("get") || args[1].equals("set")) {
                        return getAllParkourNames();
                    }
                }
            }
        }


        // Returning an empty list rather than null means no suggestions are shown at all.
        return Collections.emptyList();
    }


    //Parkour Methods
    private static void parkour_create(Player player, String[] args) {

        // Accepted lengths are 2 to 32 characters inclusive.
        if (args[1].length() > 32 || args[1].length() < 2) {
            player.sendMessage(prefix + "§cError: Invalid Parkour name! §e(Min. 3 chars, Max. 32 chars)");
            return;
        }

        // Letters, digits and underscores only, which also keeps '.' out of the name, since the
        // config uses '.' to separate path levels.
        if (!args[1].matches("[a-zA-Z0-9_]*")) {
            player.sendMessage(prefix + "§cError: Parkour name contains forbidden Characters!");
            return;
        }

        if (JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[1])) {
            player.sendMessage(prefix + "§cError: This Parkour already exists!");
            return;
        }

        // The ".active" section is created and then overwritten with a boolean, so a new course
        // starts as inactive.
        JumpAndRun_LevelSystem.getInstance().getConfig().createSection("jumpAndRuns." + args[1]);
        JumpAndRun_LevelSystem.getInstance().getConfig().createSection("jumpAndRuns." + args[1] + ".active");
        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[1] + ".active", false);
        JumpAndRun_LevelSystem.saveConfig_();
        player.sendMessage(prefix + "§aSuccessfully created " + args[1] + ".");
    }


    private static void parkour_remove(Player player, String[] args) {
        if (args[1].length() > 32 || args[1].length() < 2) {
            player.sendMessage(prefix + "§cError: Invalid Parkour name! §e(Min. 5 chars, Max. 32 chars)");
            return;
        }

        if (!args[1].matches("[a-zA-Z0-9_]*")) {
            player.sendMessage(prefix + "§cError: Parkour name contains forbidden Characters!");
            return;
        }

        if (!JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[1])) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        // Setting the node to null deletes the whole course subtree, including start, end,
        // checkpoints and spawn; plates already placed in the world are left standing.
        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[1], null);
        JumpAndRun_LevelSystem.saveConfig_();
        player.sendMessage(prefix + "§aSuccessfully removed " + args[1] + ".");
    }


    private static void parkour_list(Player player) {
        // getKeys(false) returns only the direct children, i.e. course names, not their nested
        // settings.
        Set<String> keys = JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns").getKeys(false);
        int counter = 0;

        for (String key : keys) {
            // The header is sent just before the first entry, so it appears only when at least one
            // course exists.
            if (counter == 0) {
                player.sendMessage(prefix + "§a§lParkour:\n");
            }
            String active_inactive;
            if (JumpAndRun_LevelSystem.getInstance().getConfig().getBoolean("jumpAndRuns." + key + ".active")) {
                active_inactive = "§aactive";
            } else {
                active_inactive = "§cinactive";
            }
            player.sendMessage("§e" + key + "=" + active_inactive);
            counter++;
        }

        // A zero counter means the loop body never ran, i.e. the section has no courses.
        if (counter == 0) {
            player.sendMessage(prefix + "§cNo Parkour was found! Create one with /parkourcreator create <Parkour Name>");
        }
    }

    private static void parkour_start_set(Player player, String[] args) {
        // args[2] is the course name because args[1] holds "set".
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        // A course keeps exactly one start; moving it means running "start remove" first.
        if ((JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".start"))) {
            player.sendMessage(prefix + "§cError: This Parkour already has a start!");
            return;
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().createSection("jumpAndRuns." + args[2] + ".start");
        Location playerLocation = player.getLocation();
        // The section created above is replaced by the encoded list, so only block coordinates
        // plus the player's pitch and yaw are stored.
        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".start", locationToConfig(playerLocation));
        JumpAndRun_LevelSystem.saveConfig_();
        // toBlockLocation floors the position to the player's feet block, and that block is
        // replaced with a light plate whatever it was before.
        playerLocation.getWorld().getBlockAt(playerLocation.toBlockLocation()).setType(Material.LIGHT_WEIGHTED_PRESSURE_PLATE);
        player.sendMessage(prefix + "§aSuccessfully set start for " + args[2]);
    }

    private static void parkour_start_remove(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".start"))) {
            player.sendMessage(prefix + "§cError: This Parkour has no start!");
            return;
        }

        // No world is stored with the location, so the block is looked up in the world the player
        // is standing in now.
        List<String> startLocation = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + args[2] + ".start");
        Block blockAtStartLocation = player.getWorld().getBlockAt(fromConfigToArray_For_Block(startLocation)[0].intValue(), fromConfigToArray_For_Block(startLocation)[1].intValue(), fromConfigToArray_For_Block(startLocation)[2].intValue());

        // The block is cleared only if it is still a light plate, so a block put there since the
        // start was set is kept.
        if (blockAtStartLocation.getType() == Material.LIGHT_WEIGHTED_PRESSURE_PLATE) {
            blockAtStartLocation.setType(Material.AIR);
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".start", null);
        JumpAndRun_LevelSystem.saveConfig_();
        player.sendMessage(prefix + "§aSuccessfully removed Start from " + args[2]);
    }

    /**
     * Same steps as setting the start, but under ".end"; it uses the same light plate type.
     */
    private static void parkour_end_set(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        if ((JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".end"))) {
            player.sendMessage(prefix + "§cError: This Parkour already has a end!");
            return;
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().createSection("jumpAndRuns." + args[2] + ".end");
        Location playerLocation = player.getLocation();
        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".end", locationToConfig(playerLocation));
        JumpAndRun_LevelSystem.saveConfig_();
        playerLocation.getWorld().getBlockAt(playerLocation.toBlockLocation()).setType(Material.LIGHT_WEIGHTED_PRESSURE_PLATE);
        player.sendMessage(prefix + "§aSuccessfully set end for " + args[2]);
    }

    /**
     * Mirror of start removal for the ".end" key, including the check that the block is still a
     * light plate.
     */
    private static void parkour_end_remove(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".end"))) {
            player.sendMessage(prefix + "§cError: This Parkour has no end!");
            return;
        }

        List<String> endLocation = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + args[2] + ".end");
        Block blockAtEndLocation = player.getWorld().getBlockAt(fromConfigToArray_For_Block(endLocation)[0].intValue(), fromConfigToArray_For_Block(endLocation)[1].intValue(), fromConfigToArray_For_Block(endLocation)[2].intValue());

        if (blockAtEndLocation.getType() == Material.LIGHT_WEIGHTED_PRESSURE_PLATE) {
            blockAtEndLocation.setType(Material.AIR);
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".end", null);
        JumpAndRun_LevelSystem.saveConfig_();
        player.sendMessage(prefix + "§aSuccessfully removed End from " + args[2]);
    }

    /**
     * Adds a checkpoint at the player's feet block under "checkpoints.p_N" of the named course,
     * refusing a second checkpoint on the same block in that course.
     */
    private static void parkour_checkpoint_add(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        Location playerLocation = player.getLocation();

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".checkpoints"))) {
            JumpAndRun_LevelSystem.getInstance().getConfig().createSection("jumpAndRuns." + args[2] + ".checkpoints");
        } else {
            for (String key : JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns." + args[2] + ".checkpoints").getKeys(false)) {
                List<String> checkpointLocation_config = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + args[2] + ".checkpoints." + key);
                // Only block x, y and z are compared, not facing. For example, a player at x =
                // -3.7 has block x -4, stored as "_4" and decoded back to -4.0, so both arrays
                // hold -4.0 and match.
                if (Arrays.equals(fromConfigToArray_For_Block(checkpointLocation_config), fromLocationToArray_For_Block(playerLocation))) {
                    player.sendMessage(prefix + "§cError: There is already a checkpoint at this Location!");
                    return;
                }
            }
        }

        // The new key is "p_" plus the lowest number not in use. For example, "p_1" and "p_3"
        // give "p_2".
        int checkpointNumberName_int = 1;
        while (JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".checkpoints.p_" + checkpointNumberName_int)) {
            checkpointNumberName_int = checkpointNumberName_int + 1;
        }

        String checkpointNumberName = "p_" + String.valueOf(checkpointNumberName_int);

        JumpAndRun_LevelSystem.getInstance().getConfig().createSection("jumpAndRuns." + args[2] + ".checkpoints." + checkpointNumberName);
        // The whole-block coordinates stored here are the ones the duplicate check above and
        // checkpoint removal compare against.
        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".checkpoints." + checkpointNumberName, locationToConfig(playerLocation));
        JumpAndRun_LevelSystem.saveConfig_();
        // A heavy plate is used so checkpoints differ from the light plates placed at start and
        // end.
        player.getWorld().getBlockAt(playerLocation).setType(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
        player.sendMessage(prefix + "§aSuccessfully created Checkpoint for " + args[2]);

    }

    /**
     * Searches every course, not just one, and removes the first checkpoint whose block matches
     * the player's block; iteration order decides which course wins if several match.
     */
    private static void parkour_checkpoint_remove(Player player) {
        Location playerLocation = player.getLocation();
        // requireNonNull throws a NullPointerException here when no "jumpAndRuns" section exists.
        for (String key : Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns")).getKeys(false)) {
            ConfigurationSection checkpoints = JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns." + key + ".checkpoints");
            // Parkours without checkpoints are skipped
            if (checkpoints == null) {
                continue;
            }
            for (String key_checkpoint : checkpoints.getKeys(false)) {
                List<String> checkpointLocation_Config = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + key + ".checkpoints." + key_checkpoint);
                if (Arrays.equals(fromConfigToArray_For_Block(checkpointLocation_Config), fromLocationToArray_For_Block(playerLocation))) {
                    JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + key + ".checkpoints." + key_checkpoint, null);
                    JumpAndRun_LevelSystem.saveConfig_();
                    // The plate is cleared only if it is still a heavy plate; the config entry is
                    // removed either way.
                    if (player.getWorld().getBlockAt(playerLocation).getType() == Material.HEAVY_WEIGHTED_PRESSURE_PLATE) {
                        player.getWorld().getBlockAt(playerLocation).setType(Material.AIR);
                    }
                    player.sendMessage(prefix + "§aSuccessfully removed Checkpoint from " + key);
                    return;
                }
            }

        }
        // Reached only when no checkpoint in any course sits on the player's block.
        player.sendMessage(prefix + "§cError: At your Location is no Checkpoint to remove!");

    }

    /**
     * A course can be activated only when it has a start, an end and a death height; checkpoints
     * and spawn are not required. The checks run in that order, so the message names the first
     * missing item.
     */
    private static void parkour_activate(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[1]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[1] + ".start"))) {
            player.sendMessage(prefix + "§cParkour can no be activated:\n Parkour needs a Start!");
            return;
        }

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[1] + ".end"))) {
            player.sendMessage(prefix + "§cParkour can no be activated:\n Parkour needs a End!");
            return;
        }

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[1] + ".deathHeight"))) {
            player.sendMessage(prefix + "§cParkour can no be activated:\n Parkour needs a deathHeight!");
            return;
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[1] + ".active", true);
        JumpAndRun_LevelSystem.saveConfig_();
        player.sendMessage(prefix + "\n" + args[1] + "=§aactive");
    }

    /**
     * Deactivation has no prerequisites beyond the course existing.
     */
    private static void parkour_deactivate(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[1]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[1] + ".active", false);
        JumpAndRun_LevelSystem.saveConfig_();
        player.sendMessage(prefix + "\n" + args[1] + "=§cinactive");
    }

    private static void parkour_deathHeight_get(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".deathHeight"))) {
            player.sendMessage(prefix + "§cError: No deathHeight set.");
            return;
        }

        // getString renders the stored integer as text for the message.
        player.sendMessage(prefix + "§eThe deathHeight for " + args[2] + " is " + JumpAndRun_LevelSystem.getInstance().getConfig().getString("jumpAndRuns." + args[2] + ".deathHeight"));
    }

    private static void parkour_deathHeight_set(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        // -1 marks "no previous value" and only chooses which confirmation wording is sent.
        int oldDeathHeight = -1;
        if (JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".deathHeight")) {
            // The stored value is read as a string and parsed back to an int.
            oldDeathHeight = Integer.parseInt(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getString("jumpAndRuns." + args[2] + ".deathHeight")));
        }

        // Explicit height path: a non-integer such as "abc" fails parsing, and 300 fails the range
        // check of -64 to 255 inclusive.
        if (args.length > 3) {
            int deathHeight = 0;

            try {
                deathHeight = Integer.parseInt(args[3]);
            } catch (Exception e) {
                player.sendMessage(prefix + "§cError: Wrong height Value!");
                return;
            }
            if (!(deathHeight >= -64 && deathHeight <= 255)) {
                player.sendMessage(prefix + "§cError: " + args[3] + " is not a valid height!");
                return;
            }

            JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".deathHeight", deathHeight);
            JumpAndRun_LevelSystem.saveConfig_();
            if (oldDeathHeight == -1) {
                player.sendMessage(prefix + "\nSet deathHeight to " + deathHeight);
                return;
            }
            player.sendMessage(prefix + "\nSet deathHeight from " + oldDeathHeight + " to " + deathHeight);
            return;
        }

        // Without an explicit value the player's block Y is used, e.g. standing at y = 70.9 gives
        // 70. This path accepts only 0 to 255.
        int deathHeight = player.getLocation().getBlockY();

        if (!(deathHeight >= 0 && deathHeight <= 255)) {
            player.sendMessage(prefix + "§cError: " + deathHeight + " is not a valid height!");
            return;
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".deathHeight", deathHeight);
        JumpAndRun_LevelSystem.saveConfig_();
        if (oldDeathHeight == -1) {
            player.sendMessage(prefix + "\nSet deathHeight to " + deathHeight);
            return;
        }
        player.sendMessage(prefix + "\nSet deathHeight from " + oldDeathHeight + " to " + deathHeight);
    }

    /**
     * Unlike start and end, the spawn is overwritten without complaint if one exists, and no block
     * is placed.
     */
    private static void parkour_spawn_set(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        Location playerLocation = player.getLocation();

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".spawn"))) {
            JumpAndRun_LevelSystem.getInstance().getConfig().createSection("jumpAndRuns." + args[2] + ".spawn");
        }

        JumpAndRun_LevelSystem.getInstance().getConfig().set("jumpAndRuns." + args[2] + ".spawn", locationToConfig(playerLocation));
        JumpAndRun_LevelSystem.saveConfig_();
        player.sendMessage(prefix + "Spawn location was set!");
    }

    private static void parkour_spawn_get(Player player, String[] args) {
        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2]))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't exist!");
            return;
        }

        if (!(JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + args[2] + ".spawn"))) {
            player.sendMessage(prefix + "§cError: This Parkour doesn't have a Spawn!");
            return;
        }

        // All five entries are decoded here, so pitch and yaw are shown along with the block
        // position, printed as floats such as 10.0.
        Float[] spawnLocation = fromConfigToArray(JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + args[2] + ".spawn"));
        player.sendMessage(prefix + "§fSpawn is at\n§ex: " + spawnLocation[0] + " §ey: " + spawnLocation[1] + " §ez: " + spawnLocation[2] + "\n§dpitch: " + spawnLocation[3] + " §dyaw: " + spawnLocation[4]);
    }


    // Utility Methods
    public static String[] locationToConfig(Location location) {
        String[] locationArray = new String[5];

        locationArray[0] = String.valueOf(location.getBlockX()).replace("-", "_");
        locationArray[1] = String.valueOf(location.getBlockY()).replace("-", "_");
        locationArray[2] = String.valueOf(location.getBlockZ()).replace("-", "_");
        locationArray[3] = String.valueOf(location.getPitch()).replace("-", "_");
        locationArray[4] = String.valueOf(location.getYaw()).replace("-", "_");

        return locationArray;
    }

    /**
     * Reverses locationToConfig by turning '_' back into '-' and parsing each entry as a float.
     * The list needs at least five entries, or get throws IndexOutOfBoundsException.
     */
    public static Float[] fromConfigToArray(List<String> configLocation) {
        Float[] locationArray = new Float[5];

        locationArray[0] = Float.parseFloat(configLocation.get(0).replace("_", "-"));
        locationArray[1] = Float.parseFloat(configLocation.get(1).replace("_", "-"));
        locationArray[2] = Float.parseFloat(configLocation.get(2).replace("_", "-"));
        locationArray[3] = Float.parseFloat(configLocation.get(3).replace("_", "-"));
        locationArray[4] = Float.parseFloat(configLocation.get(4).replace("_", "-"));

        return locationArray;
    }

    /**
     * Decodes only the first three entries, so it also works for comparisons where facing is
     * irrelevant.
     */
    public static Float[] fromConfigToArray_For_Block(List<String> configLocation) {
        Float[] locationArray = new Float[3];

        locationArray[0] = Float.parseFloat(configLocation.get(0).replace("_", "-"));
        locationArray[1] = Float.parseFloat(configLocation.get(1).replace("_", "-"));
        locationArray[2] = Float.parseFloat(configLocation.get(2).replace("_", "-"));

        return locationArray;
    }

    /**
     * Produces the same three-float shape as fromConfigToArray_For_Block. Both hold whole numbers,
     * so Arrays.equals, which uses Float.equals on each element, compares them exactly.
     */
    public static Float[] fromLocationToArray_For_Block(Location location) {
        Float[] locationArray = new Float[3];

        locationArray[0] = (float) location.getBlockX();
        locationArray[1] = (float) location.getBlockY();
        locationArray[2] = (float) location.getBlockZ();

        return locationArray;
    }

    /**
     * Adds 0.5 to x and z to center the location in the block while leaving y as stored; [3, 64,
     * -5, …] gives 3.5, 64, -4.5. The world comes from the player, and entries 3 and 4 set pitch
     * and yaw.
     */
    public static Location fromArrayToTeleportLocation(Float[] locationArray, Player player) {
        Location location = new Location(player.getWorld(), locationArray[0] + 0.5D, locationArray[1], locationArray[2] + 0.5D);
        location.setPitch(locationArray[3]);
        location.setYaw(locationArray[4]);
        return location;
    }

    /**
     * Returns a new mutable list of the course names; requireNonNull throws a NullPointerException
     * if "jumpAndRuns" is absent from the config.
     */
    private static List<String> getAllParkourNames() {
        return new ArrayList<>(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns")).getKeys(false));
    }


}
