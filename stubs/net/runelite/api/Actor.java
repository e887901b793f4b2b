/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Actor {
    private int id;
    private final String name;
    private WorldPoint worldLocation;
    private Actor interacting;
    private int animation = -1;
    private String overheadText;
    private boolean moving;

    public Actor(int id, String name, WorldPoint worldLocation) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
    }

    public void interact(String action) {
        Static.getClient().act("interact " + name + " " + action);
    }

    @Override
    public String toString() {
        return name;
    }
}
