/*
 * Builds the chest menu of parkours for the level command and refills it whenever the click
 * listener turns a page. Paging state lives in two static maps keyed by player UUID: the number of
 * listed entries placed so far and the page number. The command resets both before filling the
 * first page. addItemsToInv then skips entries below a start point, places the rest into the free
 * slots and adds one to the player's counter for each placed entry. Only parkours that are active
 * and have a spawn are listed.
 */
package de.brasavel.jumpandrun_levelsystem.commands;

import de.brasavel.jumpandrun_levelsystem.JumpAndRun_LevelSystem;
import de.brasavel.jumpandrun_levelsystem.listeners.parkourListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the paged level menu; each player keeps their own start point and page number.
 */
public class jumpAndRuns_inv_Command implements TabExecutor {
    /**
     * The click listener compares clicked inventories against this type and uses its default size,
     * 27 for a chest, for its slot and paging maths, so the menus built here must keep that size.
     */
    private static final InventoryType inventoryType = InventoryType.CHEST;
    /**
     * Per player: count of parkour entries placed so far; the click listener uses it as the start
     * point of that player's next page.
     */
    public static final Map<UUID, Integer> addItemStartPoint = new HashMap<>();
    /**
     * Per player, the number of the page currently shown, starting at 1; the click listener moves
     * it up or down by one on each page change.
     */
    public static final Map<UUID, Integer> page = new HashMap<>();

    /**
     * The copy is taken when this class is initialised, which happens when the command executor is
     * created during onEnable, after PREFIX has been set.
     */
    private static final String prefix = JumpAndRun_LevelSystem.PREFIX;

    @Override
    public boolean onCommand(final @NotNull CommandSender sender, final @NotNull Command command, final @NotNull String label, final @NotNull String[] args) {

        if (!(sender instanceof Player)) {
            JumpAndRun_LevelSystem.log("§cOnly a Player can use this command!");
            return true;
        }
        Player player = (Player) sender;

        // The menu is refused while this player has an entry in the parkour listener's map of
        // running parkours.
        if (parkourListener.parkour_currentParkour.containsKey(player.getUniqueId())) {
            player.sendMessage(prefix + "§cError: You can´t do this, while you are in a Parkour!\n§eType: \"/parkour stop\" to stop the Parkour!");
            return true;
        }

        // Opening the menu always resets the player's paging to the first page.
        addItemStartPoint.put(player.getUniqueId(), 0);
        page.put(player.getUniqueId(), 1);
        // A missing menu name in the config throws here; the click listener recognises the menu by
        // comparing view titles with this same config string, so both must keep reading the same
        // key.
        Inventory inventory = Bukkit.createInventory(null, inventoryType, Component.text(Objects.requireNonNull(JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.levelInventoryName"))));
        Inventory inventory_finish = addItemsToInv(inventory, 0, player.getUniqueId());


        player.openInventory(inventory_finish);
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(final @NotNull CommandSender sender, final @NotNull Command command, final @NotNull String alias, final @NotNull String[] args) {

        return Collections.emptyList();
    }

    /**
     * Fills the given inventory from the given index into the valid parkours, in the config's key
     * order, and returns that same inventory. For example, with 30 valid parkours and start point
     * 25, entries 25 to 29 fill the first five free slots and the player's counter grows by 5.
     */
    public static Inventory addItemsToInv(Inventory inventory, int addItem_startPoint, UUID playerUUID) {

        List<String> parkourNames = new ArrayList<>();

        //get all parkour names from the start point on
        int parkourCounter = 0;
        for (String parkourName : JumpAndRun_LevelSystem.getInstance().
                getConfig().getConfigurationSection("jumpAndRuns").getKeys(false)) {

            // Only listable parkours are counted, so the start point indexes the entries shown.
            if (!parkourValidity(parkourName)) {
                continue;
            }
            if (parkourCounter < addItem_startPoint) {
                parkourCounter++;
                continue;
            }
            parkourNames.add(parkourName);

            parkourCounter++;
        }

        //Add Items to inventory
        for (int slot = 0; slot < inventory.getSize(); slot++) {

            // In a 27-slot chest this is slot 26, the last one, which holds the next-page button.
            if (slot + 1 == inventory.getSize()) {
                inventory.setItem(slot, createItem(
                        Material.valueOf(JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.nextPageButton_material")),
                        1,
                        JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.nextPageButton_name"),
                        Collections.singletonList(Component.text("§o§7Next Page"))
                ));
                continue;
            }

            // The condition slot + 1 == size - 8 picks slot 18, the first slot of the bottom row,
            // for the previous-page button; with the two buttons taken, 25 slots remain for
            // entries.
            if (slot + 1 == inventory.getSize() - 8) {
                inventory.setItem(slot, createItem(
                        Material.valueOf(JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.lastPageButton_material")),
                        1,
                        JumpAndRun_LevelSystem.getInstance().getConfig().getString("level.lastPageButton_name"),
                        Collections.singletonList(Component.text("§o§7Last Page"))
                ));
                continue;
            }

            // Entries are taken from the front of the list in order; once the list is empty the
            // remaining slots stay empty.
            if (parkourNames.size() > 0) {
                String parkourName = parkourNames.get(0);

                inventory.setItem(slot, createItem(Material.GRASS_BLOCK, 1, "§a" + parkourName, Collections.singletonList
                        (Component.text("§o§fSelect"))));
                parkourNames.remove(0);
                // The merge starts the counter at 1 if the player has no entry yet. After a full
                // first page built from 0, the counter reads 25, which is where the next page
                // starts.
                addItemStartPoint.merge(playerUUID, 1, Integer::sum);
            }
        }
        return inventory;
    }

    /**
     * Builds a stack of the given material and count with a name and lore. The changed meta must
     * be written back with setItemMeta for them to appear on the item.
     */
    public static ItemStack createItem(Material itemMaterial, int amount, String displayName, List<Component> lore) {
        ItemStack item = new ItemStack(itemMaterial);
        item.setAmount(amount);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.displayName(Component.text(displayName));
        itemMeta.lore(lore);
        item.setItemMeta(itemMeta);
        return item;
    }

    public static InventoryType getInventoryType() {
        return inventoryType;
    }


    /**
     * A parkour is listed only when its active flag is true and a spawn entry exists; a missing
     * active flag reads as false.
     */
    private static boolean parkourValidity(String parkourName) {
        if (!JumpAndRun_LevelSystem.getInstance().getConfig().getBoolean("jumpAndRuns." + parkourName + ".active")) {
            return false;
        }
        if (!JumpAndRun_LevelSystem.getInstance().getConfig().contains("jumpAndRuns." + parkourName + ".spawn")) {
            return false;
        }
        return true;
    }
}
