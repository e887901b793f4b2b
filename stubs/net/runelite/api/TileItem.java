/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** An item lying on the ground. */
@Getter
public class TileItem {
    private final int id;
    private final String name;
    private final int quantity;
    private final boolean stackable;
    private final WorldPoint worldLocation;

    public TileItem(int id, String name, int quantity, boolean stackable, WorldPoint worldLocation) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.stackable = stackable;
        this.worldLocation = worldLocation;
    }

    public void interact(String action) {
        Static.getClient().act("interact " + name + " " + action);
    }

    public void pickup() {
        Static.getClient().act("pickup " + name);
    }
}
