/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api.coords;

import lombok.Value;

/** A point of the loaded scene, 128 units a tile. */
@Value
public class LocalPoint {
    int x;
    int y;
}
