/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {
    @Getter
    @Setter
    private boolean dead;

    public NPC(int id, String name, WorldPoint worldLocation) {
        super(id, name, worldLocation);
    }
}
