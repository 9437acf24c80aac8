// Stand-in for the Paper server's inventories (see README); it keeps the title it was created with.
package standin;

import net.kyori.adventure.text.Component;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps its own title, which StandInPlayer reads; Bukkit's Inventory carries no title, only its
 * view does.
 */
final class StandInInventory implements Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    final Component title;

    StandInInventory(InventoryType type, Component title) {
        this.type = type;
        this.items = new ItemStack[type.getDefaultSize()];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public InventoryType getType() {
        return type;
    }
}
