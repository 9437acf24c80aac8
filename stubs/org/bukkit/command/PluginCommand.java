// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * No permission check or usage message here, unlike Bukkit's execute.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }

    /** As on a real server, completion goes to the executor when that is a TabCompleter. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (executor instanceof TabCompleter completer) {
            return completer.onTabComplete(sender, this, alias, args);
        }
        return Collections.emptyList();
    }
}
