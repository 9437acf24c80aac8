// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class InventoryView {
    private final Inventory topInventory;
    private final Component title;

    public InventoryView(Inventory topInventory, Component title) {
        this.topInventory = topInventory;
        this.title = title;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public Component title() {
        return title;
    }
}
