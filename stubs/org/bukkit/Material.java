// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR,
    ARROW,
    GRASS_BLOCK,
    LIGHT_WEIGHTED_PRESSURE_PLATE,
    HEAVY_WEIGHTED_PRESSURE_PLATE
}
