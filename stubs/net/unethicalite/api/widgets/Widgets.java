/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

public class Widgets {
    /**
     * Never null here; the client gives null for a widget not loaded.
     */
    public static Widget get(WidgetInfo info) {
        return new Widget(info);
    }
}
