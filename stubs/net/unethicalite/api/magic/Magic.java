/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic {
    public static void cast(SpellBook.Standard spell) {
        Static.getClient().act("cast " + spell);
    }
}
