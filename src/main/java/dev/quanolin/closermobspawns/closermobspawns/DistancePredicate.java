/*
 * Parses and evaluates one distance condition of a rule, text such as "horizontal-distance < 24",
 * against the nearest online player in the spawn's world. validateString checks the shape of the
 * text, fromString turns it into a distance type, a comparison and a float target, and isMet
 * measures from the spawn to that player and compares. Horizontal and full distances are compared
 * squared against the squared target; vertical distance is compared as a plain absolute gap. The
 * nested enums supply the names used in config text and debug output.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class DistancePredicate {
    private final DistanceType distanceType;
    private final float comparisonTarget;
    private final Comparison comparison;

    public static DistancePredicate fromString(String predicate) {
        DistanceType thisDistanceType = null;
        Comparison thisComparison = null;

        // Spaces are removed first, so "distance > 10" and "distance>10" parse the same.
        predicate = predicate.replace(" ", "");
        // Trace for "horizontal-distance<24": the horizontal name matches and is removed, leaving
        // "<24"; "<24" then matches neither later name.
        for (DistanceType distanceType : DistanceType.values()) {
            if (predicate.startsWith(distanceType.getFriendlyName())) {
                thisDistanceType = distanceType;
                predicate = predicate.replace(distanceType.getFriendlyName(), "");
            }
        }

        // After removing the distance type, split from the comparison symbol easily
        if (predicate.charAt(0) == '>') {
            thisComparison = Comparison.GREATER_THAN;
        }
        if (predicate.charAt(0) == '<') {
            thisComparison = Comparison.SMALLER_THAN;
        }
        predicate = predicate.substring(1);

        // Continuing the trace: "<24" becomes "24", parsed as 24.0.
        float thisComparisonTarget = Float.parseFloat(predicate);

        if (thisDistanceType == null || thisComparison == null) {
            throw new IllegalArgumentException();
        }
        return new DistancePredicate(thisDistanceType, thisComparisonTarget, thisComparison);
    }

    private DistancePredicate(DistanceType distanceType, float comparisonTarget, Comparison comparison) {
        this.distanceType = distanceType;
        this.comparisonTarget = comparisonTarget;
        this.comparison = comparison;
    }

    public boolean isMet(AdaptedSpawnEvent spawnEvent) {
        Location spawnLoc = spawnEvent.getSpawnLocation();
        Location playerLoc = getClosestPlayerLocation(spawnLoc);
        // With no player in the spawn's world the predicate is never met, so no rule containing it
        // can cancel a spawn there.
        if (playerLoc == null) {
            return false;
        }

        switch (this.distanceType) {
            case HORIZONTAL_DISTANCE:
                double dx = spawnLoc.getX() - playerLoc.getX();
                double dz = spawnLoc.getZ() - playerLoc.getZ();
                double horizDistSq = (dx * dx) + (dz * dz);
                // Target 24 becomes 576; with dx 10 and dz 20 the squared gap is 500, which meets
                // "<".
                return this.comparison.result(horizDistSq, this.comparisonTarget * this.comparisonTarget);

            case VERTICAL_DISTANCE:
                // Spawn at y 40 and player at y 70 give 30, compared directly to the target.
                double vertDist = Math.abs(spawnLoc.getY() - playerLoc.getY());
                return this.comparison.result(vertDist, this.comparisonTarget);
            case DISTANCE:
                double distSq = spawnLoc.distanceSquared(playerLoc);
                return this.comparison.result(distSq, this.comparisonTarget * this.comparisonTarget);
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Nullable
    private static Location getClosestPlayerLocation(Location refLoc) {
        // Same scan as Debug.closestPlayerInfo, returning null when no player shares the world.
        double minDistance = Double.POSITIVE_INFINITY;
        Location ret = null;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().getWorld() == refLoc.getWorld()) {
                double dist = player.getLocation().distanceSquared(refLoc);
                if (dist < minDistance) {
                    minDistance = dist;
                    ret = player.getLocation();
                }
            }
        }
        return ret;
    }


    public static void validateString(String predicate) throws IllegalArgumentException {
        String sanitizedPredicate = predicate.replace(" ", "");
        // Checked first so a wrong distance type gets its own error message before the format
        // check.
        if (!sanitizedPredicate.startsWith("distance") &&
                !sanitizedPredicate.startsWith("horizontal-distance") &&
                !sanitizedPredicate.startsWith("vertical-distance")) {
            throw new IllegalArgumentException("Invalid distance-type for predicate: " + predicate);
        }
        // Requires a type name, one < or >, then digits or dots, with a final character that is
        // anything other than a dot; "distance<12.5" passes and "distance<12." fails.
        final String regex = "^(distance|horizontal-distance|vertical-distance)[<>](\\d|\\.)*[^.]$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sanitizedPredicate);
        if (!matcher.find()) {
            throw new IllegalArgumentException("Predicate " + predicate + " doesn't match format: [distance type] [< or >] [value]");
        }
    }

    public DistanceType getDistanceType() {
        return distanceType;
    }

    public Comparison getComparison() {
        return comparison;
    }

    public float getComparisonTarget() {
        return comparisonTarget;
    }



    @Override
    public String toString() {
        // Puts spaces back and prints the float, so "distance<12" comes out as "distance < 12.0".
        return this.distanceType.getFriendlyName() + " " + this.comparison.getFriendlyName() + " " + this.comparisonTarget;
    }

    @SuppressWarnings("unused")
    public enum DistanceType {
        HORIZONTAL_DISTANCE,
        VERTICAL_DISTANCE,
        DISTANCE;

        public String getFriendlyName() {
            // HORIZONTAL_DISTANCE becomes "horizontal-distance"; these names must match the type
            // names in the regex of validateString.
            return this.toString().toLowerCase(Locale.ROOT).replace("_", "-");
        }

        @SuppressWarnings("SuspiciousNameCombination")
        public double calculateSquared(Location loc1, Location loc2) {
            switch (this) {
                case HORIZONTAL_DISTANCE:
                    double dx = loc1.getX() - loc2.getX();
                    double dz = loc1.getZ() - loc2.getZ();
                    return (dx * dx) + (dz * dz);
                case VERTICAL_DISTANCE:
                    double dy = loc1.getY() - loc2.getY();
                    return dy * dy;
                case DISTANCE:
                    if (loc1.getWorld() != loc2.getWorld()) {
                        return Double.MAX_VALUE;
                    } else {
                        return loc1.distanceSquared(loc2);
                    }
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    @SuppressWarnings("unused")
    public enum Comparison {
        SMALLER_THAN,
        GREATER_THAN;

        /**
         * Both comparisons are strict, so a value equal to the target meets neither.
         */
        public boolean result(double x1, double x2) {
            if (this == GREATER_THAN) {
                return x1 > x2;
            } else if (this == SMALLER_THAN) {
                return x1 < x2;
            } else {
                throw new UnsupportedOperationException();
            }
        }

        public String getFriendlyName() {
            if (this == GREATER_THAN) {
                return ">";
            } else if (this == SMALLER_THAN) {
                return "<";
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }
}
