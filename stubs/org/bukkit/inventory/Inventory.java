// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    void setItem(int index, ItemStack item);

    ItemStack getItem(int index);

    InventoryType getType();
}
