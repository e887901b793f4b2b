/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor {
    public Player(String name, WorldPoint worldLocation) {
        super(-1, name, worldLocation);
    }
}
