/*
 * Plugin entry point. On enable it stores the static instance that Config, Debug and CMSCommand
 * reach through getInstance, checks whether Paper's pre-spawn event class exists, loads the
 * config, registers exactly one spawn listener and binds the /cms executor. Both listener variants
 * wrap the event in AdaptedSpawnEvent and pass it to SpawnHandler.applySpawnRules.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import com.destroystokyo.paper.event.entity.PreCreatureSpawnEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class CloserMobSpawns extends JavaPlugin {
    private static CloserMobSpawns instance;

    @Override
    public void onEnable() {
        // Must be set first, because Config.init reads the plugin through getInstance.
        CloserMobSpawns.instance = this;
        try {
            // Check whether PreCreatureSpawnEvent is available on this server
            Class.forName("com.destroystokyo.paper.event.entity.PreCreatureSpawnEvent");
            // Set before registerListeners, which reads this flag to choose the listener.
            SpawnHandler.setPreSpawnEventAvailable(true);
        } catch (ClassNotFoundException ignored) {
            Bukkit.getLogger().info("PreCreatureSpawnEvent not available, falling back to CreatureSpawnEvent");
        }

        try {
            Config.init();
        } catch (Exception ex) {
            getLogger().severe("Error initializing configuration");
            ex.printStackTrace();
        }

        registerListeners();
        getCommand("cms").setExecutor(new CMSCommand());
        Bukkit.getLogger().info("Plugin initialized");
    }

    public void registerListeners() {
        // Only one of the two listeners is registered, so each spawn is handled once, through the
        // earlier event when the server has it.
        if (SpawnHandler.isPreSpawnEventAvailable()) {
            getServer().getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onPreCreatureSpawnEvent(PreCreatureSpawnEvent event) {
                    SpawnHandler.applySpawnRules(AdaptedSpawnEvent.fromEvent(event));
                }
            }, this);
        } else {
            getServer().getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onCreatureSpawnEvent(CreatureSpawnEvent event) {
                    SpawnHandler.applySpawnRules(AdaptedSpawnEvent.fromEvent(event));
                }
            }, this);
        }
    }


    public static CloserMobSpawns getInstance() {
        return instance;
    }
}
