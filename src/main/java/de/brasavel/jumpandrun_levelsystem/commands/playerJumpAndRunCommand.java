/*
 * Handles the parkour command for players. "stop" leaves the running parkour and "time" shows the
 * elapsed time, both by reading or clearing the per-player maps held by the parkour listener. Any
 * other first argument ends the command without a message.
 */
package de.brasavel.jumpandrun_levelsystem.commands;

import de.brasavel.jumpandrun_levelsystem.JumpAndRun_LevelSystem;
import de.brasavel.jumpandrun_levelsystem.listeners.parkourListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class playerJumpAndRunCommand implements TabExecutor {

    private static final String prefix = JumpAndRun_LevelSystem.PREFIX;

    @Override
    public boolean onCommand(final @NotNull CommandSender sender, final @NotNull Command command, final @NotNull String label, final @NotNull String[] args) {

        if (!(sender instanceof Player)) {
            JumpAndRun_LevelSystem.log("§cOnly players can use this command!");
            return true;
        }
        Player player = (Player) sender;

        // A bare command with no arguments only sends the configured usage message.
        if (args.length < 1) {
            player.sendMessage(prefix + JumpAndRun_LevelSystem.getInstance().getConfig().getString("parkourCommand.wrongCommandUsage"));
            return true;
        }


        // Stopping removes the player from all three listener maps, so nothing about that run is
        // kept: the current parkour, the checkpoint and the start time.
        if (args[0].equals("stop")) {
            if (parkourListener.parkour_currentParkour.containsKey(player.getUniqueId())) {
                parkourListener.parkour_currentParkour.remove(player.getUniqueId());
                parkourListener.parkour_checkpoint.remove(player.getUniqueId());
                parkourListener.parkour_startTime.remove(player.getUniqueId());
                player.sendMessage(prefix + "Parkour stopped.");
            } else {
                player.sendMessage(prefix + "You are not in a parkour!");
            }
            return true;
        }


        if (args[0].equals("time")) {
            if (parkourListener.parkour_currentParkour.containsKey(player.getUniqueId())) {
                // Elapsed milliseconds are divided by 1000 as a double; for example, 12345 ms
                // gives 12.345, which %.2f shows as 12.35. This needs a start time to be stored
                // for every player that has a current parkour.
                double parkourTime = (double) (System.currentTimeMillis() - parkourListener.parkour_startTime.get(player.getUniqueId())) / 1000;
                player.sendMessage(prefix + String.format("§eYour current time is: %.2f Seconds", parkourTime));
            } else {
                player.sendMessage(prefix + "§cYou are not in a parkour!");
            }
            return true;
        }

        return true;

    }

    @Override
    public @Nullable List<String> onTabComplete(final @NotNull CommandSender sender, final @NotNull Command command, final @NotNull String alias, final @NotNull String[] args) {
        if (!(sender instanceof Player)) return Collections.emptyList();

        // Suggestions are offered only for the first argument, and only while the player is in a
        // parkour, which is when stop and time do something.
        if (args.length == 1 && parkourListener.parkour_currentParkour.containsKey(((Player) sender).getUniqueId())) {
            return Arrays.asList("stop", "time");
        }
        return Collections.emptyList();
    }
}
