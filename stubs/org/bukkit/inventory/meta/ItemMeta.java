// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;

public interface ItemMeta {
    void displayName(Component displayName);

    void lore(List<Component> lore);

    /** The display name's text, colour codes included. */
    String getDisplayName();
}
