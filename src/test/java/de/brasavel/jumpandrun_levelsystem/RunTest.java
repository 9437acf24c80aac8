/*
 * Plays runs over parkours from build(): the start plate at x 64 0 begins a run, the checkpoint at
 * x+2 saves progress, falling below the deathHeight of 50 teleports back, and the end at x+4
 * finishes. Replies are compared exactly where possible, with the varying time replaced by T.
 */
package de.brasavel.jumpandrun_levelsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A player's run over the plates, and /parkour during it. */
class RunTest extends ServerTest {
    static final String NOT_IN_A_PARKOUR = "You are not in a parkour!";

    @Test
    void aRunFromStartOverACheckpointToTheEnd() {
        build("jump1", 0);
        String started = run("join Steve", "Steve move 0 64 0");
        assertTrue(started.contains("[Steve] " + PREFIX + "§aParkour started, good luck!\n[Steve] sound BLOCK_NOTE_BLOCK_PLING 1.0 1.0"));
        // 2.3 64 0.7 lies in block 2 64 0, the checkpoint; stepping on it again prints nothing.
        assertTrue(run("Steve move 2.3 64 0.7").contains("§eCheckpoint reached!\n[Steve] sound ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0"));
        assertEquals("", run("Steve move 2 64 0"));
        // Falling below 50 returns to the checkpoint's block centre, 2.5 64.0 0.5.
        assertEquals("[Steve] teleported 2.5 64.0 0.5 0.0 0.0\n", run("Steve move 3 49.9 0"));
        assertEquals("[Steve] " + PREFIX + "§aParkour finished in T seconds!\n[Steve] sound ENTITY_PLAYER_LEVELUP 1.0 1.0\n",
                run("Steve move 4 64 0").replaceAll("\\d+\\.\\d\\d", "T"));
        assertTrue(run("Steve /parkour time").contains(NOT_IN_A_PARKOUR));
    }

    @Test
    void fallingBeforeACheckpointReturnsToTheStartAndQuittingEndsTheRun() {
        build("jump1", 0);
        run("join Steve", "Steve move 0 64 0");
        // y 50 is not below the deathHeight, so nothing happens; y 49 returns to the start at 0.5
        // 64.0 0.5 because no checkpoint was reached.
        assertEquals("", run("Steve move 1 50 0"));
        assertEquals("[Steve] teleported 0.5 64.0 0.5 0.0 0.0\n", run("Steve move 1 49 0"));
        // Quitting ends the run, so after rejoining neither /parkour stop nor a fall reacts.
        run("Steve quit", "join Steve");
        assertTrue(run("Steve /parkour stop").contains(NOT_IN_A_PARKOUR));
        assertEquals("", run("Steve move 1 20 0"));
    }

    @Test
    void onlyActiveParkoursStartAndParkoursWithoutCheckpointsAreSkipped() {
        run("join Admin", "Admin /pm create alpha", "Admin quit");
        build("beta", 10);
        assertTrue(run("join Steve", "Steve move 10 64 0").contains("Parkour started"));
        assertTrue(run("Steve move 12 64 0").contains("Checkpoint reached!"));
        run("Steve /parkour stop", "join Admin", "Admin /pm deactivate beta");
        // After beta is deactivated, its plates no longer start a run or count as checkpoints.
        assertEquals("", run("Steve move 10 64 0", "Steve move 12 64 0"));
        assertTrue(run("Steve /parkour time").contains(NOT_IN_A_PARKOUR));
    }

    @Test
    void parkourCommandDuringAndOutsideARun() {
        build("jump1", 0);
        run("join Steve");
        assertTrue(run("Steve /parkour time").contains(PREFIX + "§c" + NOT_IN_A_PARKOUR));
        assertTrue(run("Steve /parkour stop").contains(NOT_IN_A_PARKOUR));
        assertTrue(run("Steve /parkour").contains(PREFIX + "§cUsage: /parkour <stop/time>"));
        assertEquals("[Steve] tab: \n", run("Steve tab /parkour "));

        run("Steve move 0 64 0");
        // Completion offers stop and time only during a run.
        assertEquals("[Steve] tab: stop, time\n", run("Steve tab /parkour "));
        assertEquals("[Steve] " + PREFIX + "§eYour current time is: T Seconds\n", run("Steve /parkour time").replaceAll("\\d+\\.\\d\\d", "T"));
        assertTrue(run("Steve /parkour stop").contains("Parkour stopped."));
        assertTrue(run("Steve /parkour time").contains(NOT_IN_A_PARKOUR));
        assertEquals(PREFIX + "§cOnly players can use this command!\n", run("console /parkour time"));
    }
}
