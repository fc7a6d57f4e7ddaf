/*
 * Holds the loaded settings as static state: the parsed spawn rules and the monster-only flag.
 * init reads the plugin's config.yml from disk, writes the monster-only option into the file if it
 * is absent, then loads the option and the rules. SpawnHandler reads the results through the
 * static getters on each spawn.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {
    private static final List<SpawnRule> spawnRuleList = new ArrayList<>();
    private static boolean onlyCancelMonsterSpawns = false;

    public static List<SpawnRule> getSpawnRuleList() {
        // Returns a read-only view, not a copy, so a later init changes what an existing view
        // shows.
        return Collections.unmodifiableList(spawnRuleList);
    }

    public static void init() throws IOException, InvalidConfigurationException {
        spawnRuleList.clear();
        CloserMobSpawns plugin = CloserMobSpawns.getInstance();
        FileConfiguration configFile = plugin.getConfig();
        // Writes the bundled default file only when none exists, so the load below has a file to
        // read.
        plugin.saveDefaultConfig();
        configFile.load(plugin.getDataFolder() + "/config.yml");
        addMissingConfigIfNeeded(configFile);

        loadOptions(configFile);
        loadRules(configFile);
    }

    @SuppressWarnings("ConstantConditions")
    private static void addMissingConfigIfNeeded(FileConfiguration configFile) throws IOException {
        // With ignoreDefault true, only keys actually present in the file count, not defaults.
        if (!configFile.contains("cancel-only-monster-spawns", true)) {
            // This sequence of events preserves the order of the options in the YAML
            List<String> ruleList = configFile.getStringList("rules");
            configFile.set("rules", null);
            configFile.set("cancel-only-monster-spawns", false);
            configFile.set("rules", ruleList);
            configFile.save(CloserMobSpawns.getInstance().getDataFolder() + "/config.yml");
        }
    }

    private static void loadOptions(FileConfiguration configFile){
        onlyCancelMonsterSpawns = configFile.getBoolean("cancel-only-monster-spawns");
    }

    private static void loadRules(FileConfiguration configFile) throws InvalidConfigurationException {
        boolean allRulesValid = true;
        // Each rule is validated, then parsed; a bad one is logged and skipped while the loop goes
        // on, and a single exception is thrown after the loop if any failed.
        for (String rule : configFile.getStringList("rules")) {

            try {
                SpawnRule.validateString(rule);
                spawnRuleList.add(SpawnRule.fromString(rule));
            } catch (IllegalArgumentException ex) {
                allRulesValid = false;
                Bukkit.getLogger().warning("Failed to parse rule: " + rule);
                ex.printStackTrace();
            }
        }
        if (!allRulesValid) {
            throw new InvalidConfigurationException("One or more rules are malformed");
        }
    }

    public static boolean onlyCancelMonsterSpawns() {
        return onlyCancelMonsterSpawns;
    }
}
