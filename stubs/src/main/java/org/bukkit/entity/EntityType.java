// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(Monster.class), SKELETON(Monster.class), CREEPER(Monster.class), PIG(Animals.class), COW(Animals.class), UNKNOWN(null);

    private final Class<?> entityClass;

    EntityType(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }
}
