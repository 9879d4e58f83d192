// Stand-in for the Paper API, not the real one.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, SPECTATOR
}
