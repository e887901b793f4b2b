/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.magic;

public class SpellBook {
    public enum Standard {
        TELEPORT_TO_HOUSE
    }
}
