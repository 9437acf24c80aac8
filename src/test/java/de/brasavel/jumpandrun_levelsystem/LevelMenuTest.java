/*
 * Checks the /level chest menu, printed as slot=material name entries with page arrows at slots 18
 * and 26. Parkours come from build() or from addParkours, which writes the config directly;
 * clicking an entry teleports to its spawn, and every click in the menu is cancelled.
 */
package de.brasavel.jumpandrun_levelsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** /level: the chest menu that teleports players to the parkours. */
class LevelMenuTest extends ServerTest {
    /**
     * Played when a page arrow has no page to turn to.
     */
    static final String WRONG_CLICK = "sound ENTITY_ENDERMITE_HURT";

    @Test
    void anEntryTeleportsToTheSpawn() {
        build("jump1", 0);
        assertEquals("[Steve] opens \"§2Parkour Levels\": 0=GRASS_BLOCK §ajump1, 18=ARROW §eLast Page, 26=ARROW §eNext Page\n",
                run("join Steve", "Steve move 9 64 9", "Steve /level"));
        // jump1's spawn at 0 64 3 is reached at the block centre 0.5 64.0 3.5.
        assertEquals("[Steve] teleported 0.5 64.0 3.5 0.0 0.0\n[Steve] sound ENTITY_ENDERMAN_TELEPORT 1.0 1.0\n[Steve] click 0 cancelled\n",
                run("Steve click 0"));
        assertEquals("[Steve] click 40 cancelled\n", run("Steve click 40"));
        // At 0 64 0 Steve stands on the start plate, so he is in a run and the menu is refused.
        assertTrue(run("Steve move 0 64 0", "Steve /level").contains("while you are in a Parkour!"));
    }

    @Test
    void anUnloadedSpawnIsLoadedFirst() throws Exception {
        build("far", 100);
        restart();
        run("join Steve", "Steve /level");
        // After a restart the far spawn is loaded first, so teleport and sound come after the
        // cancelled click, not before it as in the test above.
        assertEquals("[Steve] §eLoading the parkour...\n[Steve] click 0 cancelled\n"
                + "[Steve] teleported 100.5 64.0 3.5 0.0 0.0\n[Steve] sound ENTITY_ENDERMAN_TELEPORT 1.0 1.0\n", run("Steve click 0"));
    }

    @Test
    void onlyActiveParkoursWithASpawnAreListed() {
        run("join Admin", "Admin /pm create alpha", "Admin quit");
        build("beta", 10);
        run("console /pm list", "join Steve");
        // alpha is inactive and has no spawn, so beta alone is listed.
        assertTrue(run("Steve /level").contains(": 0=GRASS_BLOCK §abeta, 18="));
    }

    /** Adds active parkours lv00, lv01, … with a spawn, without plates. */
    void addParkours(int from, int to) {
        FileConfiguration config = config();
        for (int i = from; i < to; i++) {
            config.set("jumpAndRuns.lv" + String.format("%02d", i) + ".active", true);
            config.set("jumpAndRuns.lv" + String.format("%02d", i) + ".spawn", new String[]{"0", "64", "0", "0.0", "0.0"});
        }
        JumpAndRun_LevelSystem.saveConfig_();
    }

    @Test
    void pagesGoForwardAndBack() {
        addParkours(0, 25);
        run("join Steve", "Steve /level");
        assertTrue(run("Steve click 26").contains("opens \"§2Parkour Levels\": 18=ARROW"));
        assertTrue(run("Steve click 18").contains(": 0=GRASS_BLOCK §alv00, "));
        assertTrue(run("Steve click 18").contains(WRONG_CLICK));

        addParkours(25, 60);
        run("Steve /level", "Steve click 26");
        // Pages begin at lv00, lv25 and lv50, so each holds 25 entries and the 60 parkours end on
        // page three.
        assertTrue(run("Steve click 26").contains(": 0=GRASS_BLOCK §alv50, "));
        assertTrue(run("Steve click 26").contains(WRONG_CLICK));
        assertTrue(run("Steve click 18").contains(": 0=GRASS_BLOCK §alv25, "));
        assertTrue(run("Steve click 26").contains(": 0=GRASS_BLOCK §alv50, "));

        // Each player pages alone: Alex opening the menu leaves Steve on page 3.
        run("join Alex", "Alex /level");
        assertTrue(run("Steve click 18").contains(": 0=GRASS_BLOCK §alv25, "));
        assertTrue(run("Alex click 18").contains(WRONG_CLICK));
    }
}
