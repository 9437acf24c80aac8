/*
 * Drives the /pm command through console lines and checks both the printed replies and what the
 * plug-in keeps in its configuration. Each test gets a fresh folder and server from ServerTest,
 * joins a player, places them with move lines and issues commands. run() returns only what its own
 * lines printed, so each assertion sees just the latest replies. Plates are checked by reading
 * block types back from the world, and config() reads the live configuration, whose keys keep the
 * order in which they were added.
 */
package de.brasavel.jumpandrun_levelsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** /pm (parkourCreator): building parkours from commands, and its tab completion. */
class AdminCommandsTest extends ServerTest {

    @Test
    void startWritesTheDefaultConfigAndStopUnloads() throws Exception {
        // It exists already because startServer restarted the server; the second start on the same
        // folder prints only the load message.
        assertTrue(Files.exists(folder.resolve("plugins/JumpAndRun_LevelSystem/config.yml")));
        assertEquals(PREFIX + "§aSuccessfully loaded JumpAndRun!\n", restart());
        assertTrue(run("console /pm list").contains(PREFIX + "§cOnly Players can use this command!"));
        // All four labels, including the parkourCreator alias, must reach a registered command.
        assertFalse(run("join Steve", "Steve /pm", "Steve /parkourCreator", "Steve /parkour", "Steve /level").contains("Unknown command"));
        assertEquals(PREFIX + "§aSuccessfully unloaded JumpAndRun!\n", run("stop"));
    }

    @Test
    void createListRemoveAndHelp() {
        assertTrue(run("join Steve", "Steve /pm create jump1").contains("§aSuccessfully created jump1."));
        // A new parkour is listed as inactive.
        assertTrue(run("Steve /pm list").contains("[Steve] §ejump1=§cinactive"));
        assertTrue(run("Steve /pm remove jump1").contains("§aSuccessfully removed jump1."));
        assertTrue(run("Steve /pm list").contains("§cNo Parkour was found!"));
        assertTrue(run("Steve /pm help").contains("§a/pm checkpoint <add/remove>"));
    }

    @Test
    void createAndRemoveRefusals() {
        run("join Steve", "Steve /pm create jump1");
        // One letter and 33 letters are both refused, while five-letter names such as jump1 pass.
        assertTrue(run("Steve /pm create j").contains("Invalid Parkour name!"));
        assertTrue(run("Steve /pm create " + "a".repeat(33)).contains("Invalid Parkour name!"));
        // A hyphen counts as forbidden.
        assertTrue(run("Steve /pm create bad-name").contains("forbidden Characters!"));
        assertTrue(run("Steve /pm create jump1").contains("This Parkour already exists!"));
        assertTrue(run("Steve /pm remove jump2").contains("This Parkour doesn't exist!"));
        assertTrue(run("Steve /pm").contains("§cWrong command Usage!"));
        // Only jump1 is stored, so no refused command wrote a key.
        assertEquals(List.of("jump1"), List.copyOf(config().getConfigurationSection("jumpAndRuns").getKeys(false)));
    }

    @Test
    void startAndEndPlatesAreStoredAndCleared() {
        // Steve stands at -3.5 64 -7.2, which rounds down to block -4 64 -8, not toward zero to -3
        // and -7.
        run("join Steve", "Steve /pm create jump1", "Steve move -3.5 64 -7.2");
        assertTrue(run("Steve /pm start set jump1").contains("Successfully set start for jump1"));
        assertEquals(Material.LIGHT_WEIGHTED_PRESSURE_PLATE, block(-4, 64, -8));
        // Minus signs are stored as underscores, followed by two 0.0 angles.
        assertEquals(List.of("_4", "64", "_8", "0.0", "0.0"), config().getStringList("jumpAndRuns.jump1.start"));
        // A second start is refused while one is stored.
        assertTrue(run("Steve /pm start set jump1").contains("already has a start!"));
        run("Steve move 5 64 0", "Steve /pm end set jump1");
        assertEquals(Material.LIGHT_WEIGHTED_PRESSURE_PLATE, block(5, 64, 0));

        assertTrue(run("Steve /pm start remove jump1").contains("Successfully removed Start from jump1"));
        assertTrue(run("Steve /pm end remove jump1").contains("Successfully removed End from jump1"));
        // Removing start and end turns both plates back to air and drops the start key.
        assertEquals(Material.AIR, block(-4, 64, -8));
        assertEquals(Material.AIR, block(5, 64, 0));
        assertFalse(config().contains("jumpAndRuns.jump1.start"));
        assertTrue(run("Steve /pm end remove jump1").contains("This Parkour has no end!"));
        assertTrue(run("Steve /pm start set jump2").contains("This Parkour doesn't exist!"));
        assertTrue(run("Steve /pm end set").contains("§cError: §cWrong command Usage!"));
    }

    @Test
    void checkpointsAreAddedAndRemovedInAnyParkour() {
        run("join Steve", "Steve /pm create alpha", "Steve /pm create beta", "Steve move 2 64 0");
        assertTrue(run("Steve /pm checkpoint add beta").contains("Successfully created Checkpoint for beta"));
        assertEquals(Material.HEAVY_WEIGHTED_PRESSURE_PLATE, block(2, 64, 0));
        // The first checkpoint gets key p_1 with block coordinates 2 64 0.
        assertEquals(List.of("2", "64", "0", "0.0", "0.0"), config().getStringList("jumpAndRuns.beta.checkpoints.p_1"));
        assertTrue(run("Steve /pm checkpoint add beta").contains("already a checkpoint at this Location!"));

        // Remove takes no name; the reply names beta, found from the checkpoint at Steve's block.
        assertTrue(run("Steve /pm checkpoint remove").contains("Successfully removed Checkpoint from beta"));
        assertEquals(Material.AIR, block(2, 64, 0));
        assertTrue(run("Steve /pm checkpoint remove").contains("At your Location is no Checkpoint to remove!"));
    }

    @Test
    void aNewCheckpointReplacesNone() {
        run("join Steve", "Steve /pm create jump1");
        for (int x = 1; x <= 3; x++) {
            run("Steve move " + x + " 64 0", "Steve /pm checkpoint add jump1");
        }
        // Removing the checkpoint at x 2 frees p_2, which the one added at x 9 takes instead of
        // overwriting p_3; it is listed last since keys keep insertion order.
        run("Steve move 2 64 0", "Steve /pm checkpoint remove", "Steve move 9 64 0", "Steve /pm checkpoint add jump1");
        assertEquals(List.of("p_1", "p_3", "p_2"), List.copyOf(config().getConfigurationSection("jumpAndRuns.jump1.checkpoints").getKeys(false)));
        assertEquals("3", config().getStringList("jumpAndRuns.jump1.checkpoints.p_3").get(0));
        assertEquals("9", config().getStringList("jumpAndRuns.jump1.checkpoints.p_2").get(0));
    }

    @Test
    void deathHeightIsSetTypedOrFromTheBlockAndRead() {
        run("join Steve", "Steve /pm create jump1");
        assertTrue(run("Steve /pm deathHeight get jump1").contains("§cError: No deathHeight set."));
        assertTrue(run("Steve /pm deathHeight set jump1 -64").contains("\nSet deathHeight to -64"));
        // Without a number the height is Steve's own, 64 since he has not moved after joining, and
        // the reply names the old value.
        assertTrue(run("Steve /pm deathHeight set jump1").contains("\nSet deathHeight from -64 to 64"));
        assertTrue(run("Steve /pm deathHeight get jump1").contains("§eThe deathHeight for jump1 is 64"));
    }

    @Test
    void deathHeightRefusals() {
        run("join Steve", "Steve /pm create jump1");
        // -64 passed above, while -65 and 256 are refused.
        assertTrue(run("Steve /pm deathHeight set jump1 -65").contains("§cError: -65 is not a valid height!"));
        assertTrue(run("Steve /pm deathHeight set jump1 256").contains("§cError: 256 is not a valid height!"));
        assertTrue(run("Steve /pm deathHeight set jump1 high").contains("§cError: Wrong height Value!"));
        // A height taken from position y -10 is refused too.
        assertTrue(run("Steve move 0 -10 0", "Steve /pm deathHeight set jump1").contains("§cError: -10 is not a valid height!"));
        assertTrue(run("Steve /pm deathHeight set jump2 5").contains("This Parkour doesn't exist!"));
        assertFalse(config().contains("jumpAndRuns.jump1.deathHeight"));
    }

    @Test
    void spawnIsSetOverwrittenAndRead() {
        run("join Steve", "Steve /pm create jump1");
        assertTrue(run("Steve /pm spawn get jump1").contains("This Parkour doesn't have a Spawn!"));
        // The spawn set at 1 64 1 is overwritten without a refusal.
        run("Steve move 1 64 1", "Steve /pm spawn set jump1", "Steve move 1.5 70 -2.5");
        assertTrue(run("Steve /pm spawn set jump1").contains("Spawn location was set!"));
        // The spawn is stored at block position, so -2.5 becomes -3.0 and 1.5 becomes 1.0.
        assertTrue(run("Steve /pm spawn get jump1").contains("§ex: 1.0 §ey: 70.0 §ez: -3.0\n§dpitch: 0.0 §dyaw: 0.0"));
    }

    @Test
    void activateNamesTheFirstMissingPart() {
        run("join Steve", "Steve /pm create jump1");
        // Activation names the first missing part in the order start, end, deathHeight; no spawn
        // is set here, yet activation succeeds.
        assertTrue(run("Steve /pm activate jump1").contains("Parkour needs a Start!"));
        run("Steve /pm start set jump1", "Steve move 4 64 0");
        assertTrue(run("Steve /pm activate jump1").contains("Parkour needs a End!"));
        run("Steve /pm end set jump1");
        assertTrue(run("Steve /pm activate jump1").contains("Parkour needs a deathHeight!"));
        run("Steve /pm deathHeight set jump1 50");
        assertTrue(run("Steve /pm activate jump1").contains("jump1=§aactive"));
        assertTrue(config().getBoolean("jumpAndRuns.jump1.active"));
        assertTrue(run("Steve /pm deactivate jump1").contains("jump1=§cinactive"));
        assertFalse(config().getBoolean("jumpAndRuns.jump1.active"));
    }

    @Test
    void tabCompletionFollowsTheArguments() {
        run("join Steve", "Steve /pm create jump1");
        // The first argument offers all eleven subcommands in this order.
        assertTrue(run("Steve tab /pm ").contains("tab: create, remove, start, end, checkpoint, list, activate, deactivate, deathHeight, spawn, help"));
        assertTrue(run("Steve tab /pm end ").contains("tab: set, remove"));
        assertTrue(run("Steve tab /pm checkpoint ").contains("tab: add, remove"));
        assertTrue(run("Steve tab /pm deathHeight ").contains("tab: get, set"));
        assertTrue(run("Steve tab /pm activate ").contains("tab: jump1"));
        assertTrue(run("Steve tab /pm spawn get ").contains("tab: jump1"));
        // An empty list prints as tab: and a line break; checkpoint remove and /level offer
        // nothing.
        assertTrue(run("Steve tab /pm checkpoint remove ").contains("tab: \n"));
        assertTrue(run("Steve tab /level ").contains("tab: \n"));
    }
}
