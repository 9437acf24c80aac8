// Stand-in for the Paper server's world (see README): every block is air until set, and every
// 16 x 16 chunk is unloaded at each start until a player enters it or load() is called.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

final class StandInWorld implements World {
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = List.of(x, y, z);
        return new Block() {
            @Override
            public Material getType() {
                return blocks.getOrDefault(key, Material.AIR);
            }

            @Override
            public void setType(Material type) {
                blocks.put(key, type);
            }

            @Override
            public Location getLocation() {
                return new Location(StandInWorld.this, x, y, z);
            }
        };
    }

    @Override
    public Chunk getChunkAt(Location location) {
        // Nothing removes a key, so a chunk stays loaded for the whole run, where a real server
        // unloads chunks no player is near.
        List<Integer> key = List.of(location.getBlockX() >> 4, location.getBlockZ() >> 4);
        return new Chunk() {
            @Override
            public boolean isLoaded() {
                return loadedChunks.contains(key);
            }

            @Override
            public boolean load() {
                loadedChunks.add(key);
                return true;
            }
        };
    }
}
