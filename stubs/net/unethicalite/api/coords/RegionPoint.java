/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.coords;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;

/** A tile given by its place inside a 64 by 64 map region. */
@Value
public class RegionPoint {
    int x;
    int y;
    int plane;
    int regionId;

    public static RegionPoint fromWorld(WorldPoint point) {
        return new RegionPoint(point.getX() & 63, point.getY() & 63, point.getPlane(), point.getRegionID());
    }

    public WorldPoint toWorld() {
        return new WorldPoint((regionId >> 8 << 6) + x, ((regionId & 0xFF) << 6) + y, plane);
    }
}
