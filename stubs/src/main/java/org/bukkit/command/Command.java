// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit.command;

public class Command {
    private TabExecutor executor;

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    public TabExecutor getExecutor() {
        return executor;
    }
}
