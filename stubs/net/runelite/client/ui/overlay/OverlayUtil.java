/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import net.runelite.api.Actor;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class OverlayUtil {
    /**
     * Outline only here; the client's version also fills the polygon.
     */
    public static void renderPolygon(Graphics2D graphics, Polygon polygon, Color color) {
        graphics.setColor(color);
        graphics.drawPolygon(polygon);
    }

    public static void renderActorOverlay(Graphics2D graphics, Actor actor, String text, Color color) {
        WorldPoint location = actor.getWorldLocation();
        Rectangle tile = Perspective.getCanvasTilePoly(null, new LocalPoint(location.getX() << 7, location.getY() << 7)).getBounds();
        graphics.setColor(color);
        graphics.drawString(text, tile.x, tile.y);
    }
}
