/*
 * Handles clicks on the level menu and cancels every click in it. The two button slots page
 * forward or back by rebuilding the chest through addItemsToInv, while keeping the command's
 * per-player start point and page maps in step. Clicking a parkour entry reads its name from the
 * item's display name, looks up the spawn in the config and teleports the player there. If the
 * target chunk is not loaded, it loads it first and retries on a timer. The menu is recognised
 * only by its view title matching the configured menu name.
 */
package de.brasavel.jumpandrun_levelsystem.listeners;

import de.brasavel.jumpandrun_levelsystem.JumpAndRun_LevelSystem;
import de.brasavel.jumpandrun_levelsystem.commands.jumpAndRun;
import de.brasavel.jumpandrun_levelsystem.commands.jumpAndRuns_inv_Command;

import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class inventoryClickEvent implements Listener {

    @EventHandler
    private void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getWhoClicked();

        if (event.getClickedInventory() == null) {
            return;
        }

        // Both the title and the chest type must match. A click in the player's own inventory
        // within the same view fails the type check and falls to the final branch, which only
        // cancels it.
        if (event.getView().title().equals(Component.text(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.levelInventoryName"))))
                && event.getClickedInventory().getType() == jumpAndRuns_inv_Command.getInventoryType()) {

            // next page button
            if (event.getSlot() == jumpAndRuns_inv_Command.getInventoryType().getDefaultSize() - 1) {

                // Integer division gives the average number of entries per page shown so far,
                // compared with 25, the chest size minus the two buttons. Another page opens only
                // if every page so far was full. For example, page 2 with 50 placed gives 50 / 2 =
                // 25 and opens page 3, while page 2 with 38 placed gives 19 and plays the refusal
                // sound.
                if (jumpAndRuns_inv_Command.addItemStartPoint.getOrDefault(player.getUniqueId(), 0) / jumpAndRuns_inv_Command.page.getOrDefault(player.getUniqueId(), 1) >= jumpAndRuns_inv_Command.getInventoryType().getDefaultSize() - 2) {

                    //Creates Inventory
                    Inventory inventory = Bukkit.createInventory(
                            null,
                            jumpAndRuns_inv_Command.getInventoryType(),
                            Component.text(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().
                                    getConfig().getString("level.levelInventoryName"))));

                    // fills the next page, starting after the items shown so far
                    Inventory inventory_finish = jumpAndRuns_inv_Command.addItemsToInv(inventory,
                            jumpAndRuns_inv_Command.addItemStartPoint.getOrDefault(player.getUniqueId(), 0), player.getUniqueId());

                    // The new chest replaces the current view and carries the same title, so
                    // clicks on it keep reaching this handler.
                    player.openInventory(inventory_finish);
                    //adds a page
                    jumpAndRuns_inv_Command.page.merge(player.getUniqueId(), 1, Integer::sum);

                    //play Sound Effect
                    player.playSound(player.getLocation(),
                            Sound.ENTITY_CHICKEN_EGG, 0.2f, 1.2f);
                } else {
                    // play wrong Sound Effect
                    player.playSound(player.getLocation(),
                            Sound.ENTITY_ENDERMITE_HURT, 0.2f, 1.2f);
                }
            }

            // Last Page Button
            else if (event.getSlot() == jumpAndRuns_inv_Command.getInventoryType().getDefaultSize() - 9) {

                // A previous page exists on every page after the first.
                if (jumpAndRuns_inv_Command.page.getOrDefault(player.getUniqueId(), 1) > 1) {

                    //Creates Inventory
                    Inventory inventory = Bukkit.createInventory(
                            null,
                            jumpAndRuns_inv_Command.getInventoryType(),
                            Component.text(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().
                                    getConfig().getString("level.levelInventoryName"))));

                    // start point of the previous page; addItemsToInv counts the entries it shows on
                    // from there, so addItemStartPoint then points just past the page now shown.
                    int startPoint = (jumpAndRuns_inv_Command.page.get(player.getUniqueId()) - 2) * (jumpAndRuns_inv_Command.getInventoryType().getDefaultSize() - 2);
                    // For example, on page 3 the start point is (3 - 2) * 25 = 25, and
                    // addItemsToInv then adds up to 25 more, leaving the counter at 50 while page
                    // 2 is shown.
                    jumpAndRuns_inv_Command.addItemStartPoint.put(player.getUniqueId(), startPoint);
                    Inventory inventory_finish = jumpAndRuns_inv_Command.addItemsToInv(inventory, startPoint, player.getUniqueId());

                    player.openInventory(inventory_finish);
                    // The page number drops only after the refill, because the start point above
                    // was computed from the page being left.
                    jumpAndRuns_inv_Command.page.merge(player.getUniqueId(), -1, Integer::sum);

                    // play Sound Effect
                    player.playSound(player.getLocation(),
                            Sound.ENTITY_CHICKEN_EGG, 0.2f, 1.2f);

                } else {
                    // play wrong Sound Effect
                    player.playSound(player.getLocation(),
                            Sound.ENTITY_ENDERMITE_HURT, 0.2f, 1.2f);
                }


                // clicked item is Parkour element
            } else if (event.getClickedInventory().getItem(event.getSlot()) != null) {


                // Any non-empty slot other than the two buttons is treated as a parkour entry.
                ItemMeta itemMeta = Objects.requireNonNull(event.getClickedInventory().getItem(event.getSlot())).getItemMeta();

                // Entries were named "§a" + name in addItemsToInv, so removing that code gives
                // back the config key used for the spawn lookup.
                String parkourName = itemMeta.getDisplayName().replace("§a", "");

                // Load chunks, so the player never teleports to nonexistent Blocks
                Location startLocation = jumpAndRun.fromArrayToTeleportLocation(jumpAndRun.fromConfigToArray(
                        JumpAndRun_LevelSystem.getInstance().getConfig().getStringList
                                ("jumpAndRuns." + parkourName + ".spawn")
                ), player);
                // getChunkAt with a location picks the chunk that contains the spawn point.
                if (!player.getWorld().getChunkAt(startLocation).isLoaded()) {
                    player.getWorld().getChunkAt(startLocation).load();
                    player.sendMessage(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().
                            getConfig().getString("level.loadingChunksMessage")));

                    //waits until chunks are loaded and then teleports
                    Bukkit.getScheduler().runTask(JumpAndRun_LevelSystem.getInstance(), (Runnable) new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (player.getWorld().getChunkAt(startLocation).isLoaded()) {
                                // The configured teleportSound must name a Sound constant, because
                                // Sound.valueOf throws for any other string; volume and pitch are
                                // read as doubles and narrowed to float.
                                player.teleport(startLocation);

                                // plays the teleport sound from sound(category.sound class) pitch and volume(float number)
                                player.playSound(player.getLocation(),
                                        Sound.valueOf(JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.teleportSound")),
                                        (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("level.teleportSound_volume"),
                                        (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("level.teleportSound_pitch"));
                                cancel();
                            }
                        }
                    }.runTaskTimer(JumpAndRun_LevelSystem.getInstance(), 0, 10));

                    // if chunks were already loaded
                } else {
                    // The chunk is already loaded, so the teleport happens immediately without
                    // scheduling.
                    player.teleport(startLocation);

                    // plays the teleport sound from sound(category.sound class) pitch and volume(float number)
                    player.playSound(player.getLocation(),
                            Sound.valueOf(JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.teleportSound")),
                            (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("level.teleportSound_volume"),
                            (float) JumpAndRun_LevelSystem.getInstance().getConfig().getDouble("level.teleportSound_pitch"));
                }
            }

            // cancel inventory click
            event.setCancelled(true);

        }
        // player tried to move the item
        else if (event.getView().title().equals(Component.text(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.levelInventoryName"))))) {
            event.setCancelled(true);    // stops the player from moving the item
        }
    }
}
