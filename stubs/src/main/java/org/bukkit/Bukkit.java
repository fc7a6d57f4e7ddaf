// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static Logger getLogger() {
        return server.logger;
    }
}
