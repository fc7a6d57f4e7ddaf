// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit.event;

public abstract class Event {
    /**
     * Bukkit keeps cancellation in Cancellable events, not in every Event.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
