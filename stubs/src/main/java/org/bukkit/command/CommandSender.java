// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class CommandSender {
    private final String name;
    private final boolean op;
    private final PrintStream out;
    private final Map<String, Boolean> permissions = new HashMap<>();

    public CommandSender(String name, boolean op, PrintStream out) {
        this.name = name;
        this.op = op;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    /** Printed as a console shows it, without the colour codes */
    public void sendMessage(String message) {
        out.println(message.replaceAll("§.", ""));
    }

    public boolean hasPermission(String permission) {
        // Ignores plugin.yml permission defaults, which Bukkit applies to unset permissions.
        return permissions.getOrDefault(permission, op);
    }

    public boolean isPermissionSet(String permission) {
        return permissions.containsKey(permission);
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    public boolean isOp() {
        return op;
    }
}
