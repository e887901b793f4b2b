/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.Objects;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects {
    public static TileObject getNearest(String name) {
        return Static.getClient().getTileObjects().stream()
                .filter(object -> Objects.equals(object.getName(), name))
                .min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }
}
