/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.packets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets {
    public static void widgetFirstOption(Widget widget) {
        Static.getClient().act("click " + widget.getInfo());
    }
}
