/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static {
    private static Client client;

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client client) {
        Static.client = client;
    }
}
