/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players {
    public static Player getLocal() {
        return Static.getClient().getLocalPlayer();
    }
}
