// Stand-in for the Paper server's players (see README): what they are sent, hear and see is printed;
// a name keeps its UUID across joins, as on an offline-mode server.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

final class StandInPlayer implements Player {
    private final String name;
    private final UUID uniqueId;
    private final StandInWorld world;
    private final PrintStream out;
    private final Inventory inventory = new StandInInventory(InventoryType.PLAYER, null);
    private Location location;
    private InventoryView openView;

    StandInPlayer(String name, StandInWorld world, PrintStream out) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
        this.out = out;
        moveTo(new Location(world, 0, 64, 0));
    }

    /** Entering a chunk loads it. */
    void moveTo(Location to) {
        location = to;
        world.getChunkAt(to).load();
    }

    Inventory getInventory() {
        return inventory;
    }

    InventoryView getOpenView() {
        return openView;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean teleport(Location to) {
        moveTo(to);
        // Paper sends the player no chat line on a teleport; this prints the target instead and
        // always reports success.
        sendMessage("teleported " + to.getX() + " " + to.getY() + " " + to.getZ() + " " + to.getPitch() + " " + to.getYaw());
        return true;
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound + " " + volume + " " + pitch);
    }

    @Override
    public InventoryView openInventory(Inventory menu) {
        // Unlike Bukkit, this fires no InventoryOpenEvent and does not close an earlier view; it
        // only records the menu, which later click lines look up through getOpenView.
        openView = new InventoryView(menu, ((StandInInventory) menu).title);
        List<String> filled = new ArrayList<>();
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item != null) {
                filled.add(slot + "=" + item.getType() + " " + item.getItemMeta().getDisplayName());
            }
        }
        sendMessage("opens \"" + ((TextComponent) openView.title()).content() + "\": " + String.join(", ", filled));
        return openView;
    }
}
