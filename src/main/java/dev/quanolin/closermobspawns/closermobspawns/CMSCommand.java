/*
 * Handles the /cms command. onCommand accepts exactly one argument and dispatches it to a
 * subcommand method, and each of those methods does its own permission check before acting. reload
 * re-runs Config.init, debug flips the Debug active flag, and about and help only send text.
 * onTabComplete offers subcommand names filtered by the same permission checks. Replies go through
 * Messages, except permission denials, which are sent as plain red text.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.InvalidConfigurationException;

public class CMSCommand implements TabExecutor {
    private final String USAGE_MESSAGE = "Usage: /cms debug|reload|about|help";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No argument shows the usage as info; two or more arguments, or one unknown argument,
        // send it as a warning.
        if (args.length == 0) {
            Messages.sendInfo(USAGE_MESSAGE, sender);
        } else if (args.length > 1) {
            Messages.sendWarn("Invalid subcommand syntax. " + USAGE_MESSAGE, sender);
        } else {
            switch (args[0]) {
                case "reload":
                    cmdReload(sender);
                    break;
                case "debug":
                    cmdDebug(sender);
                    break;
                case "about":
                    cmdAbout(sender);
                    break;
                case "help":
                    cmdHelp(sender);
                    break;
                default:
                    Messages.sendWarn("Unknown subcommand. " + USAGE_MESSAGE, sender);
            }
        }
        return false;
    }

    private void cmdReload(final CommandSender sender) {
        // reload and debug are allowed only if the sender has the node or is an operator.
        if (!sender.hasPermission("cms.reload") && !sender.isOp()) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command.");
            return;
        }
        try {
            // Config.init clears the rule list and rebuilds it; on a malformed rule the exception
            // comes after the valid rules have already been added, so those stay active.
            Config.init();
        } catch (IOException ex) {
            Messages.sendError("There was I/O exception while trying to re-load the config. Check the console for more details.", sender);
            ex.printStackTrace();
        } catch (InvalidConfigurationException ex) {
            Messages.sendWarn("The config.yml or part of it are invalid. Check the console for more details.", sender);
            ex.printStackTrace();
        }
        Messages.sendInfo("Reloaded config", sender);
    }

    private void cmdDebug(final CommandSender sender) {
        if (!sender.hasPermission("cms.debug") && !sender.isOp()) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command.");
            return;
        }
        // Works as a toggle. While the flag is on, SpawnHandler writes one line per evaluated rule
        // outcome, and Debug clears the flag by itself after its line limit of 10000, which is the
        // count quoted in the message.
        if (Debug.isActive()) {
            Messages.sendInfo("Stopped debugging", sender);
            Debug.setActive(false);
        } else {
            // Pattern gives a four-digit year, month and day, an underscore, then hour, minute and
            // second.
            final String dateTime = DateTimeFormatter.ofPattern("uuuuMMdd_HHmmss").format(LocalDateTime.now());
            // This path is only shown to the sender; Debug.log opens the log file itself when the
            // first line is written.
            final String logPath = CloserMobSpawns.getInstance().getDataFolder() + System.getProperty("file.separator") + "debug" + dateTime + ".log";
            Messages.sendInfo("Logging the next 10.000 mob spawn attempts into " + ChatColor.GRAY + logPath + ChatColor.WHITE + ". Re-run to stop debugging.", sender);
            Debug.setActive(true);
        }
    }

    private void cmdAbout(final CommandSender sender) {
        // about and help are the reverse of reload and debug: they are denied only when the node
        // is explicitly set and not granted, so a sender with no setting for the node passes.
        if (sender.isPermissionSet("cms.about") && !sender.hasPermission("cms.about")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command.");
            return;
        }
        Messages.sendInfo("CloserMobSpawns v1.3 by pluginauthor", sender);
    }

    private void cmdHelp(final CommandSender sender) {
        if (sender.isPermissionSet("cms.help") && !sender.hasPermission("cms.help")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command.");
            return;
        }
        Messages.sendInfo("Usage: /cms debug|reload|about|help. The debug command logs what your rules are doing.", sender);
    }


    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The list ignores args, so the same names are offered at every argument position whatever
        // has been typed.
        List<String> ret = new ArrayList<>();
        if (sender.hasPermission("cms.reload") || sender.isOp()) {
            ret.add("reload");
        }
        if (sender.hasPermission("cms.debug") || sender.isOp()) {
            ret.add("debug");
        }
        if (!sender.isPermissionSet("cms.about") || sender.hasPermission("cms.about")) {
            ret.add("about");
        }
        return ret;
    }
}
