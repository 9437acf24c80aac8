package de.brasavel.jumpandrun_levelsystem;

import de.brasavel.jumpandrun_levelsystem.listeners.parkourListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/**
 * Starts the stand-in server on a fresh folder and feeds it console lines, as a person at its
 * console would.
 */
abstract class ServerTest {
    /**
     * Prefix of every plug-in chat message.
     */
    static final String PREFIX = "§8[§aParkour§8] §7";

    /**
     * One fresh folder per test; restart keeps using it, so the config survives restarts within a
     * test.
     */
    @TempDir
    Path folder;
    StandInServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        restart();
        // The plug-in keeps runs in static maps, which would outlive a test in this one JVM.
        parkourListener.parkour_currentParkour.clear();
    }

    /** Starts the server on the same folder and returns what the start printed. */
    String restart() throws Exception {
        // Cleared first so the result holds only this start's output.
        printed.reset();
        server = new StandInServer(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Runs the lines and returns what the server printed for them. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    FileConfiguration config() {
        // The plug-in's loaded config, which tests read and change in memory.
        return JumpAndRun_LevelSystem.getInstance().getConfig();
    }

    Material block(int x, int y, int z) {
        return server.getWorld().getBlockAt(x, y, z).getType();
    }

    /** A complete, active parkour: start at x 64 0, checkpoint at x+2, end at x+4, spawn at x 64 3. */
    void build(String name, int x) {
        // Admin moves before each set because plates and spawn go on the player's block. For
        // example, build("jump1", 0) gives start 0 64 0, end 4 64 0 and deathHeight 50.
        run("join Admin", "Admin move " + x + " 64 0", "Admin /pm create " + name, "Admin /pm start set " + name,
                "Admin move " + (x + 2) + " 64 0", "Admin /pm checkpoint add " + name,
                "Admin move " + (x + 4) + " 64 0", "Admin /pm end set " + name, "Admin /pm deathHeight set " + name + " 50",
                "Admin move " + x + " 64 3", "Admin /pm spawn set " + name, "Admin /pm activate " + name, "Admin quit");
    }
}
