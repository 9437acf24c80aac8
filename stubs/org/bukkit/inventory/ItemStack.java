// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit.inventory;

import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps one meta object per stack, and getItemMeta returns that object itself, unlike Bukkit,
 * which returns a copy; here edits take effect even without setItemMeta.
 */
public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta itemMeta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return itemMeta;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.itemMeta = itemMeta;
        return true;
    }

    private static final class Meta implements ItemMeta {
        private Component displayName;
        private List<Component> lore;

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public void lore(List<Component> lore) {
            this.lore = lore;
        }

        @Override
        public String getDisplayName() {
            return displayName == null ? "" : ((TextComponent) displayName).content();
        }
    }
}
