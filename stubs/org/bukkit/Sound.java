// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_CHICKEN_EGG,
    ENTITY_ENDERMAN_TELEPORT,
    ENTITY_ENDERMITE_HURT,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP
}
