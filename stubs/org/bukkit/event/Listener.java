// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
