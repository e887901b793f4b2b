/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat {
    int hitsplatType;
}
