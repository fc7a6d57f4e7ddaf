// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<String, Material> blockTypes = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        // Unset blocks read as AIR here, unlike a real world's generated terrain.
        return new Block(blockTypes.getOrDefault(key(x, y, z), Material.AIR));
    }

    public void setBlockType(int x, int y, int z, Material type) {
        blockTypes.put(key(x, y, z), type);
    }

    private static String key(int x, int y, int z) {
        return x + " " + y + " " + z;
    }
}
