/*
 * Bootstraps the plugin when it is enabled. It stores itself in a static instance and reads the
 * message prefix, then writes the default config and reloads it. After that it registers the
 * parkour and menu-click listeners and binds three command names to their executors. Other classes
 * reach the config through getInstance and print console messages through log, so both depend on
 * onEnable having run.
 */
package de.brasavel.jumpandrun_levelsystem;

import de.brasavel.jumpandrun_levelsystem.commands.jumpAndRun;
import de.brasavel.jumpandrun_levelsystem.commands.jumpAndRuns_inv_Command;
import de.brasavel.jumpandrun_levelsystem.commands.playerJumpAndRunCommand;
import de.brasavel.jumpandrun_levelsystem.listeners.inventoryClickEvent;
import de.brasavel.jumpandrun_levelsystem.listeners.parkourListener;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class JumpAndRun_LevelSystem extends JavaPlugin {
    private static JumpAndRun_LevelSystem instance;
    public static String PREFIX;

    @Override
    public void onEnable() {
        //general initializations
        instance = this;
        // The prefix is read once here, and the command classes copy it into their own static
        // fields, so later config changes do not reach those copies.
        PREFIX = instance.getConfig().getString("Prefix");


        //initialization of config, listeners and commands
        loadConfig();
        loadListeners();
        loadCommands();

        //log to console
        log("§aSuccessfully loaded JumpAndRun!");
    }

    @Override
    public void onDisable() {
        // log to console
        log("§aSuccessfully unloaded JumpAndRun!");
    }

    public static JumpAndRun_LevelSystem getInstance() {
        return instance;
    }

    /**
     * Writes the in-memory config to disk and then reloads it, so later reads see exactly what was
     * just saved.
     */
    public static void saveConfig_() {
        instance.saveConfig();
        instance.reloadConfig();
    }

    private static void loadConfig() {
        // registers the config
        instance.saveDefaultConfig();
        instance.reloadConfig();
    }

    private static void loadListeners() {
        PluginManager pluginManager = instance.getServer().getPluginManager();
        // add Listeners here:
        pluginManager.registerEvents(new parkourListener(), instance);
        pluginManager.registerEvents(new inventoryClickEvent(), instance);
    }

    /**
     * Each requireNonNull turns a null from getCommand, which Bukkit returns for a command not
     * declared for this plugin, into an exception while enabling.
     */
    private void loadCommands() {
        // Add commands here:
        Objects.requireNonNull(getCommand("parkourCreator")).setExecutor(new jumpAndRun());
        Objects.requireNonNull(getCommand("parkour")).setExecutor(new playerJumpAndRunCommand());
        Objects.requireNonNull(getCommand("level")).setExecutor(new jumpAndRuns_inv_Command());
    }

    /**
     * The text goes to the server console with PREFIX in front; string concatenation prints "null"
     * if PREFIX has not been set yet.
     */
    public static void log(String text) {
        Bukkit.getConsoleSender().sendMessage(PREFIX + text);
    }
}
