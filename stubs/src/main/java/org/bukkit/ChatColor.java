// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit;

public enum ChatColor {
    GRAY('7'), GOLD('6'), RED('c'), WHITE('f'), BOLD('l'), UNDERLINE('n'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
