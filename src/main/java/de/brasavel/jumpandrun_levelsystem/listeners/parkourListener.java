package de.brasavel.jumpandrun_levelsystem.listeners;

import de.brasavel.jumpandrun_levelsystem.JumpAndRun_LevelSystem;
import de.brasavel.jumpandrun_levelsystem.commands.jumpAndRun;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Tracks each player's run in three static maps keyed by UUID, which this listener fills on start
 * and clears on finish or quit. A UUID found in parkour_currentParkour is also expected in the
 * other two maps, because the handlers read them without a null check.
 */
public class parkourListener implements Listener {
    /**
     * Holds the config key of the parkour the player is running, and is the single "is in a
     * parkour" test used by every handler.
     */
    public static HashMap<UUID, String> parkour_currentParkour = new HashMap<>();
    public static HashMap<UUID, Long> parkour_startTime = new HashMap<>();
    /**
     * Stores a full config path, not a checkpoint name: either "jumpAndRuns.<name>.start" or
     * "jumpAndRuns.<name>.checkpoints.<cp>". onMove reads it directly with getStringList, so both
     * forms must point at a coordinate list.
     */
    public static HashMap<UUID, String> parkour_checkpoint = new HashMap<>();
    private static final String prefix = JumpAndRun_LevelSystem.PREFIX;


    /**
     * Only physical presses (pressure plates) are handled. The heavy plate is checked against the
     * checkpoints and the light plate against start and end points. A matching press is cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onInteract(PlayerInteractEvent event) {

        // Physical actions always come with a clicked block, so requireNonNull below only guards
        // that assumption.
        if (event.getAction().equals(Action.PHYSICAL)) {
            // Checkt ob das Event von der checkPoint Platte ausgelöst wurde
            if (Objects.requireNonNull(event.getClickedBlock()).getType() == Material.HEAVY_WEIGHTED_PRESSURE_PLATE) {
                Location clickedBlockLocation = event.getClickedBlock().getLocation();
                // Geht die Checkpoints jedes Parkours durch
                for (String key_jumpAndRun : Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns")).getKeys(false)) {
                    ConfigurationSection checkpoints = JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns." + key_jumpAndRun + ".checkpoints");
                    // Parkours without checkpoints are skipped
                    if (checkpoints == null) {
                        continue;
                    }
                    for (String key_checkpoint : checkpoints.getKeys(false)) {
                        List<String> checkpointLocation_config = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + key_jumpAndRun + ".checkpoints." + key_checkpoint);
                        //Checkt ob die Koordinate der gedrückten Platte mit irgendeiner Koordinate eines Checkpoints übereinstimmt
                        if (Arrays.equals(jumpAndRun.fromConfigToArray_For_Block(checkpointLocation_config), jumpAndRun.fromLocationToArray_For_Block(clickedBlockLocation))) {
                            // The press is cancelled as soon as the coordinates match any
                            // checkpoint, even when the player is not running that parkour.
                            event.setCancelled(true);
                            // Checkt ob der Spieler gerade einen Parkour spielt
                            if (!parkour_currentParkour.containsKey(event.getPlayer().getUniqueId())) {
                                return;
                            }
                            // A matching checkpoint that belongs to a different parkour falls
                            // through and the loop keeps searching, so shared coordinates can
                            // still match the right parkour.
                            if (parkour_currentParkour.get(event.getPlayer().getUniqueId()).equals(key_jumpAndRun)) {
                                // Checkt ob der Parkour immer noch aktiv ist
                                if (JumpAndRun_LevelSystem.getInstance().getConfig().getBoolean("jumpAndRuns." + key_jumpAndRun + ".active")) {
                                    // ausführen, wenn alles erfüllt wurde
                                    playerEntersCheckpoint(event.getPlayer(), event.getClickedBlock().getLocation(), key_jumpAndRun, key_checkpoint);
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // Checkt ob das Event von der Druckplatte ausgelöst wurde
            for (String key : Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getConfigurationSection("jumpAndRuns")).getKeys(false)) {
                // The plate type does not depend on the key, so it is tested on every iteration.
                // Non-light plates just loop without effect.
                if ((Objects.requireNonNull(event.getClickedBlock()).getType() == Material.LIGHT_WEIGHTED_PRESSURE_PLATE)) {
                    // An inactive parkour is passed over; later parkours are still checked.
                    if (!JumpAndRun_LevelSystem.getInstance().getConfig().getBoolean("jumpAndRuns." + key + ".active")) {
                        continue;
                    }
                    // Checkt ob der Startpunkt gedrückt wurde
                    if (JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + key + ".start")) {
                        List<String> startLocation_config = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + key + ".start");
                        //Checkt ob die Koordinate der gedrückten Platte mit der Koordinate des Startpunktes übereinstimmt
                        if (Arrays.equals(jumpAndRun.fromConfigToArray_For_Block(startLocation_config), jumpAndRun.fromLocationToArray_For_Block(event.getClickedBlock().getLocation()))) {
                            // ausführen, wenn alles erfüllt wurde
                            playerStartsParkour(event.getPlayer(), event.getClickedBlock().getLocation(), key);
                            // The start plate wins over the end plate when both are at the same
                            // coordinates.
                            event.setCancelled(true);
                            //Verhindert genau die gleiche Abfrage für den Endpunkt durchzuführen, wenn schon der Startpunkt gedrückt wurde
                            return;
                        }
                    }

                    // Checkt ob der Endpunkt gedrückt wurde
                    // ab hier derselbe Algorithmus wie bei dem Startpunkt
                    if (JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + key + ".end")) {
                        List<String> endLocation_config = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList("jumpAndRuns." + key + ".end");
                        if (Arrays.equals(jumpAndRun.fromConfigToArray_For_Block(endLocation_config), jumpAndRun.fromLocationToArray_For_Block(event.getClickedBlock().getLocation()))) {
                            playerEndsParkour(event.getPlayer(), key);
                            event.setCancelled(true);
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     * Respawns a falling player at the last saved point. Example: deathHeight 40 and y 39.9
     * triggers a teleport to the checkpoint.
     */
    @EventHandler
    private void onMove(PlayerMoveEvent event) {
        if (parkour_currentParkour.containsKey(event.getPlayer().getUniqueId())) {
            Player player = event.getPlayer();
            String currentParkour = parkour_currentParkour.get(player.getUniqueId());
            // The path stored in parkour_checkpoint is used as the config key, and it starts as
            // the parkour's start point.
            List<String> checkpointLocation_config = JumpAndRun_LevelSystem.getInstance().getConfig().getStringList(parkour_checkpoint.get(player.getUniqueId()));
            Float[] checkpoint_location = jumpAndRun.fromConfigToArray(checkpointLocation_config);
            // deathHeight is read as an int, so fractional config values are truncated.
            float deathHeight_y = JumpAndRun_LevelSystem.getInstance().getConfig().getInt("jumpAndRuns." + currentParkour + ".deathHeight");

            if (player.getLocation().getY() < deathHeight_y) {
                player.teleport(jumpAndRun.fromArrayToTeleportLocation(checkpoint_location, player));
            }
        }
    }

    /**
     * Drops all three map entries so a rejoining player starts fresh.
     */
    @EventHandler(ignoreCancelled = true)
    private void onLeft(PlayerQuitEvent event) {
        // Verhindert, dass ein Spieler immer noch in einem Parkour gespeichert ist, obwohl er nicht mehr auf dem Sever ist
        if (parkour_currentParkour.containsKey(event.getPlayer().getUniqueId())) {
            parkour_currentParkour.remove(event.getPlayer().getUniqueId());
            parkour_checkpoint.remove(event.getPlayer().getUniqueId());
            parkour_startTime.remove(event.getPlayer().getUniqueId());
        }
    }

    /**
     * A second start press while a run is active is ignored, so the original start time and
     * checkpoint are kept.
     */
    private static void playerStartsParkour(Player player, Location interactPoint, String parkourName) {
        UUID playersUUID = player.getUniqueId();
        // The time is taken before the guard, but it is only stored when a new run begins.
        Long parkourStartTime = System.currentTimeMillis();


        // Checkt ob der Spieler schon in einem Parkour ist
        if (parkour_currentParkour.containsKey(playersUUID)) {
            return;
        }

        // Speichert die temporären Daten des Parkours in den Maps ab
        parkour_currentParkour.put(playersUUID, parkourName);
        parkour_startTime.put(playersUUID, parkourStartTime);
        // The first respawn point is the start plate itself.
        parkour_checkpoint.put(playersUUID, "jumpAndRuns." + parkourName + ".start");

        // Send Message
        player.sendMessage(prefix + JumpAndRun_LevelSystem.getInstance().getConfig().getString("playerRunsParkour.parkourStarted"));
        // Play Sound
        player.playSound(player.getLocation(), Sound.valueOf(JumpAndRun_LevelSystem.getInstance().getConfig().getString("sounds.parkourStarted.sound")), (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("sounds.parkourStarted.volume"), (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("sounds.parkourStarted.pitch"));
    }


    /**
     * Finishes the run only when parkourName is the parkour the player is running.
     */
    private static void playerEndsParkour(Player player, String parkourName) {
        UUID playersUUID = player.getUniqueId();

        // Checkt ob der Spieler diesen Parkour spielt
        if (!parkourName.equals(parkour_currentParkour.get(playersUUID))) {
            return;
        }

        // Calculate Time
        double parkourTime = (double) (System.currentTimeMillis() - parkour_startTime.get(playersUUID)) / 1000;

        // Send Message
        player.sendMessage(prefix + String.format(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getString("playerRunsParkour.parkourFinished")), parkourTime));
        // Play Sound
        player.playSound(player.getLocation(), Sound.valueOf(JumpAndRun_LevelSystem.getInstance().getConfig().getString("sounds.parkourEnds.sound")), (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("sounds.parkourEnds.volume"), (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("sounds.parkourEnds.pitch"));

        // Entferne die gespeicherten Daten des Parkours
        parkour_currentParkour.remove(playersUUID);
        // Cleared together with the current parkour so that onMove stops teleporting.
        parkour_checkpoint.remove(playersUUID);
        parkour_startTime.remove(playersUUID);
    }

    /**
     * Re-entering the checkpoint that is already saved is silent. Only a new checkpoint updates
     * the respawn point and sends the message and sound.
     */
    private static void playerEntersCheckpoint(Player player, Location interactLocation, String parkourName, String checkpointName) {
        // Checkt ob der Spieler schon diesen Checkpoint aktiviert hat
        if (!parkour_checkpoint.containsKey(player.getUniqueId()) || !Arrays.equals(jumpAndRun.fromConfigToArray_For_Block(JumpAndRun_LevelSystem.getInstance().getConfig().getStringList(parkour_checkpoint.get(player.getUniqueId()))), jumpAndRun.fromLocationToArray_For_Block(interactLocation.toBlockLocation()))) {
            parkour_checkpoint.put(player.getUniqueId(), "jumpAndRuns." + parkourName + ".checkpoints." + checkpointName);
        } else {
            return;
        }

        // Send Message
        player.sendMessage(prefix + JumpAndRun_LevelSystem.getInstance().getConfig().getString("playerRunsParkour.enteredCheckpoint"));
        // Play Sound
        player.playSound(player.getLocation(), Sound.valueOf(JumpAndRun_LevelSystem.getInstance().getConfig().getString("sounds.checkpointChecked.sound")), (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("sounds.checkpointChecked.volume"), (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("sounds.checkpointChecked.pitch"));

    }

    private static boolean checkIfParkourIsActive(String parkour) {
        return JumpAndRun_LevelSystem.getInstance().getConfig().getBoolean("jumpAndRuns." + parkour + ".active");
    }

}
