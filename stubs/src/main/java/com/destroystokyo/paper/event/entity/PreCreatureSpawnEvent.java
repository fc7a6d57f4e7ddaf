// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package com.destroystokyo.paper.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public class PreCreatureSpawnEvent extends Event {
    private final Location spawnLocation;
    private final EntityType type;

    public PreCreatureSpawnEvent(Location spawnLocation, EntityType type) {
        this.spawnLocation = spawnLocation;
        this.type = type;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public EntityType getType() {
        return type;
    }

    /** The stand-in server makes one spawn attempt at a time, so there are no further attempts to abort */
    public void setShouldAbortSpawn(boolean abort) {
    }
}
