/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** An object of the scene, such as a door. */
@Getter
public class TileObject {
    private final String name;
    private final WorldPoint worldLocation;

    public TileObject(String name, WorldPoint worldLocation) {
        this.name = name;
        this.worldLocation = worldLocation;
    }

    public void interact(String action) {
        Static.getClient().act("interact " + name + " at " + worldLocation + " " + action);
    }
}
