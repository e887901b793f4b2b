/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement {
    public static void walkTo(WorldPoint point) {
        Static.getClient().act("walk to " + point);
    }

    public static void setDestination(WorldPoint point) {
        Static.getClient().act("destination " + point);
    }
}
