/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.widgets;

import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers {
    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().getEnabledPrayers().contains(prayer);
    }

    public static boolean anyActive() {
        return !Static.getClient().getEnabledPrayers().isEmpty();
    }

    public static void toggle(Prayer prayer) {
        Static.getClient().act("toggle " + prayer);
    }

    public static void disableAll() {
        Static.getClient().act("disable prayers");
    }
}
