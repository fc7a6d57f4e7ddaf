/*
 * Decides for each spawn whether to cancel it. applySpawnRules skips spawns inside solid blocks
 * and, when configured, non-monster spawns, then checks each rule in config order: a rule matches
 * when all its predicates hold, and a matching rule cancels the spawn with its percent chance.
 * Every rule is evaluated even after a cancel, and debug lines are written as it goes. It also
 * holds the pre-spawn flag that the plugin sets at enable.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;

public class SpawnHandler {
    private static boolean preSpawnEventAvailable = false;
    


    private final static Random rng = new Random();
    /**
     * Filled once when the class loads with each entity type whose class is a Monster subtype;
     * types with no entity class are skipped.
     */
    static private HashSet<EntityType> monsterEntityTypes = new HashSet<>();

    static {
        for (EntityType entityType : EntityType.values()) {
            if (entityType.getEntityClass() != null) {
                if (Monster.class.isAssignableFrom(entityType.getEntityClass())) {
                    monsterEntityTypes.add(entityType);
                }
            }
        }
    }

    public static void applySpawnRules(AdaptedSpawnEvent event) {
        // Ignore spawns inside solid blocks
        if (event.getSpawnLocation().getBlock().getType().isSolid()) {
            return;
        }

        // With the monster-only option on, any type outside the monster set leaves the spawn
        // untouched.
        if (Config.onlyCancelMonsterSpawns()) {
            if (!monsterEntityTypes.contains(event.getEntityType())) {
                return;
            }
        }

        if (Debug.isActive()) {
            Debug.append("Spawn of " + event.getEntityType() + " at " + Debug.locationAsString(event.getSpawnLocation()) + ": ");
        }

        List<SpawnRule> ruleList = Config.getSpawnRuleList();
        for (SpawnRule rule : ruleList) {
            boolean allPredicatesMet = true;
            // Stops at the first predicate that fails; with debugging on, that predicate is named
            // in the logged line.
            for (DistancePredicate predicate : rule.getPredicateList()) {
                if (!predicate.isMet(event)) {
                    allPredicatesMet = false;
                    if (Debug.isActive()) {
                        Debug.appendThenLogAndClear("allowed for not matching '" + predicate + "'. " + Debug.closestPlayerInfo(event.getSpawnLocation()));
                    }
                    break;
                }
            }

            if (allPredicatesMet) {
                // nextDouble times 100 falls in 0 up to but not including 100, so the cancel
                // chance works as a percent: with 25 about one spawn in four is cancelled, 100
                // always cancels and 0 never does.
                if (rng.nextDouble() * 100.0f < rule.getCancelSpawnChance()) {
                    if (Debug.isActive()) {
                        Debug.appendThenLogAndClear("cancelled by rule '" + rule.toString() + "'. " + Debug.closestPlayerInfo(event.getSpawnLocation()));
                    }
                    event.cancel();
                    // Keep going through the remaining rules, so their debug strings are logged too
                } else {
                    if (Debug.isActive()) {
                        Debug.appendThenLogAndClear("allowed by chance. " + Debug.closestPlayerInfo(event.getSpawnLocation()));
                    }
                    // We are done evaluating this rule. Continue with the next
                }
            }
        }
    }

    public static void setPreSpawnEventAvailable(boolean preSpawnEventAvailable) {
        SpawnHandler.preSpawnEventAvailable = preSpawnEventAvailable;
    }

    public static boolean isPreSpawnEventAvailable() {
        return preSpawnEventAvailable;
    }
}
