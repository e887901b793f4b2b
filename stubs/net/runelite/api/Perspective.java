/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import java.awt.Polygon;

import net.runelite.api.coords.LocalPoint;

/** Draws the scene from straight above: each tile of the region is a square of TILE_SIZE pixels. */
public class Perspective {
    public static final int TILE_SIZE = 8;

    /**
     * Never null, unlike RuneLite, which gives null for a point it cannot project.
     */
    public static Polygon getCanvasTilePoly(Client client, LocalPoint point) {
        int x = (point.getX() >> 7 & 63) * TILE_SIZE;
        int y = (63 - (point.getY() >> 7 & 63)) * TILE_SIZE;
        return new Polygon(new int[]{x, x + TILE_SIZE, x + TILE_SIZE, x}, new int[]{y, y, y + TILE_SIZE, y + TILE_SIZE}, 4);
    }
}
