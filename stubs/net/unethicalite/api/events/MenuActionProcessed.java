/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.events;

import lombok.Value;

@Value
public class MenuActionProcessed {
    String option;
    String target;
}
