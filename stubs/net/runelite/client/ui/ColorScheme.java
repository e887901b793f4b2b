/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme {
    public static final Color BRAND_ORANGE = new Color(220, 138, 0);
}
