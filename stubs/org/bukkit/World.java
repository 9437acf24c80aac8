// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    Block getBlockAt(Location location);

    Block getBlockAt(int x, int y, int z);

    Chunk getChunkAt(Location location);
}
