/*
 * Sends chat replies with a small bracketed tag in front, at three levels: info keeps the tag
 * gray, while warn and error recolor the brackets and the message text gold or red.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Messages {
    private static final String NEUTRAL_PREFIX = ""
            + ChatColor.GRAY + ChatColor.BOLD + "("
            + ChatColor.RESET + ChatColor.GRAY + ChatColor.UNDERLINE + "ᴄᴍs"
            + ChatColor.GRAY + ChatColor.BOLD + ")" + ChatColor.RESET;

    private static String coloredPrefix(ChatColor color) {
        // Each gray-plus-bold pair starts one of the two brackets; the tag between them is gray
        // without bold, so it stays gray at every level.
        return NEUTRAL_PREFIX.replace(ChatColor.GRAY + "" + ChatColor.BOLD, color + "" + ChatColor.BOLD);

    }

    public static void sendInfo(String message, CommandSender target) {
        target.sendMessage(coloredPrefix(ChatColor.GRAY) + " " + message);
    }

    public static void sendWarn(String message, CommandSender target) {
        target.sendMessage(coloredPrefix(ChatColor.GOLD) + ChatColor.GOLD + " " + message);
    }

    public static void sendError(String message, CommandSender target) {
        target.sendMessage(coloredPrefix(ChatColor.RED) + ChatColor.RED + " " + message);
    }
}
