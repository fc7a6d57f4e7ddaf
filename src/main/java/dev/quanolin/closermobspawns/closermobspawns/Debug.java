/*
 * Writes spawn-rule trace lines to a separate log file. SpawnHandler builds each line in pieces
 * with append and finishes it with appendThenLogAndClear. log opens a file handler on the first
 * line and counts lines; at the limit it drops the handlers and clears the active flag, so the
 * next line logged after debugging is turned on again opens a new file. All state is static and
 * shared by every caller.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Debug {
    /**
     * Parent handlers are turned off in log, so lines go only to the file and not to the server
     * console.
     */
    private static final Logger logger = Logger.getLogger("SpawnDebug");
    private static final int LOGGING_LIMIT = 10000;
    /**
     * Holds the part of a line built so far; append only adds to it, and the text stays here until
     * appendThenLogAndClear writes and empties it.
     */
    private static final StringBuilder debugStrBuilder = new StringBuilder();
    private static FileHandler fileHandler = null;
    private static int loggedLines = 0;
    private static boolean isActive = false;


    /**
     * Runs after every logged line. When the 10000th line has been written, the counter resets,
     * the handlers are removed and debugging turns off. Turning debugging off through setActive
     * does none of this, so the same file handler stays in use.
     */
    private static void countAndEnforceLogLimits() {
        loggedLines++;
        if (loggedLines >= LOGGING_LIMIT) {
            loggedLines = 0;
            clearAllHandlers();
            fileHandler = null;
            isActive = false;
        }
    }

    public static void append(String debug) {
        debugStrBuilder.append(debug);
    }

    public static void appendThenLogAndClear(String debug) {
        debugStrBuilder.append(debug);
        log(debugStrBuilder.toString());
        debugStrBuilder.setLength(0);
    }

    public static void clearAllHandlers() {
        for (Handler existingHandler : logger.getHandlers()) {
            logger.removeHandler(existingHandler);
        }
    }

    /**
     * Looks only at players in the same world as refLoc, compared by reference, and picks the one
     * with the smallest squared distance; the three reported distances are square roots with two
     * decimals.
     */
    public static String closestPlayerInfo(Location refLoc) {
        Player closestPlayer = null;
        double minDistance = Double.MAX_VALUE;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().getWorld() == refLoc.getWorld()) {
                double dist = player.getLocation().distanceSquared(refLoc);
                if (dist < minDistance) {
                    minDistance = dist;
                    closestPlayer = player;
                }
            }
        }
        if (closestPlayer == null) {
            return "Closest player: (NONE)";
        }

        String player = closestPlayer.getName();
        // Taking the square root of the squared vertical gap gives its absolute size: y 64 against
        // y 70 gives 36, then 6.00.
        String distance = doubleAsStr(Math.sqrt(DistancePredicate.DistanceType.DISTANCE.calculateSquared(refLoc, closestPlayer.getLocation())));
        String distanceY = doubleAsStr(Math.sqrt(DistancePredicate.DistanceType.VERTICAL_DISTANCE.calculateSquared(refLoc, closestPlayer.getLocation())));
        String distanceXZ = doubleAsStr(Math.sqrt(DistancePredicate.DistanceType.HORIZONTAL_DISTANCE.calculateSquared(refLoc, closestPlayer.getLocation())));

        return "Closest player: " + player
                + ", distance: " + distance
                + ", vertical-distance = " + distanceY
                + ", horizontal-distance = " + distanceXZ;
    }

    public static String doubleAsStr(double number) {
        // The format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2f", number);
    }

    public static String locationAsString(Location loc) {
        return loc.getWorld().getName() + "(" + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ() + ")";
    }

    public static void log(String logLine) {
        if (fileHandler == null) {
            try {
                logger.setUseParentHandlers(false);
                Debug.clearAllHandlers();
                final String dateTime = DateTimeFormatter.ofPattern("uuuuMMdd_HHmmss").format(LocalDateTime.now());
                // A file named debug plus the timestamp, with a .log suffix, in the plugin's data
                // folder.
                fileHandler = new FileHandler(CloserMobSpawns.getInstance().getDataFolder() + "/debug" + dateTime + ".log");
                fileHandler.setFormatter(new SimpleFormatter() {
                    // Each line is the bracketed date and time, the level name, then the message.
                    private static final String format = "[%1$tF %1$tT] %2$s: %3$s %n";

                    @Override
                    public synchronized String format(LogRecord lr) {
                        return String.format(format, new Date(lr.getMillis()), lr.getLevel().getLocalizedName(), lr.getMessage());
                    }
                });
                logger.addHandler(fileHandler);
            } catch (SecurityException | IOException e) {
                // fileHandler stays null here, so the next call tries to open the file again; this
                // line still goes to the logger, which may then have no handler.
                e.printStackTrace();
            }
        }
        logger.log(Level.INFO, logLine);
        countAndEnforceLogLimits();

    }

    public static boolean isActive() {
        return isActive;
    }

    public static void setActive(boolean isActive) {
        Debug.isActive = isActive;
    }
}
