// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27),
    PLAYER(41);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
