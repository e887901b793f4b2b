/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api.widgets;

import lombok.Value;

@Value
public class Widget {
    WidgetInfo info;
}
