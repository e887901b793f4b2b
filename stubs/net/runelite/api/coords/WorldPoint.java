/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api.coords;

import lombok.Value;

/** A tile of the world; a map region is 64 by 64 tiles. */
@Value
public class WorldPoint {
    int x;
    int y;
    int plane;

    public int getRegionID() {
        return (x >> 6) << 8 | (y >> 6);
    }

    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public double distanceToHypotenuse(WorldPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }
}
