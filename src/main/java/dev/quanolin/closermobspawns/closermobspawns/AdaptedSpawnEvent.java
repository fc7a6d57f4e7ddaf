/*
 * Wraps either of the two spawn events the plugin listens to behind one type, so the rule logic
 * can read a spawn location and entity type and cancel the spawn without knowing which event
 * fired. fromEvent reads the location and type once, when the wrapper is built, and cancel casts
 * back to the held event to reach that event's own cancel methods.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import com.destroystokyo.paper.event.entity.PreCreatureSpawnEvent;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Abstract a PreCreatureSpawnEvent or a CreatureSpawnEvent in a
 * single class
 */
public class AdaptedSpawnEvent {
    /**
     * Kept only so cancel can call the cancel methods of the concrete event type.
     */
    private final Event internalEvent;
    private final Location spawnLocation;
    private final EntityType entityType;

    private AdaptedSpawnEvent(Event internalEvent, Location spawnLocation, EntityType entityType) {
        this.internalEvent = internalEvent;
        this.spawnLocation = spawnLocation;
        this.entityType = entityType;
    }

    /**
     * Any event other than the two spawn event types throws IllegalArgumentException, so callers
     * may only pass those two kinds.
     */
    public static AdaptedSpawnEvent fromEvent(Event event) {
        Location spawnLocation;
        EntityType entityType;
        if (event instanceof CreatureSpawnEvent) {
            spawnLocation = ((CreatureSpawnEvent) event).getLocation();
            entityType = ((CreatureSpawnEvent) event).getEntityType();
        } else if (event instanceof PreCreatureSpawnEvent) {
            spawnLocation = ((PreCreatureSpawnEvent) event).getSpawnLocation();
            entityType = ((PreCreatureSpawnEvent) event).getType();
        } else {
            throw new IllegalArgumentException();
        }

        return new AdaptedSpawnEvent(event, spawnLocation, entityType);
    }

    public void cancel() {
        // The pre-spawn event gets both its cancelled flag and its abort flag set; the post-spawn
        // event only has a cancelled flag to set.
        if (this.internalEvent instanceof CreatureSpawnEvent) {
            ((CreatureSpawnEvent) this.internalEvent).setCancelled(true);
        } else if (this.internalEvent instanceof PreCreatureSpawnEvent) {
            ((PreCreatureSpawnEvent) this.internalEvent).setCancelled(true);
            ((PreCreatureSpawnEvent) this.internalEvent).setShouldAbortSpawn(true);
        }
    }

    public EntityType getEntityType() {
        return this.entityType;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }
}
