// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit;

public enum Material {
    AIR, STONE;

    public boolean isSolid() {
        return this != AIR;
    }
}
