/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;
import net.unethicalite.client.Static;

/** An item held in the inventory or worn; its actions array has null in empty slots, as in the game. */
@Getter
public class Item {
    private final int id;
    private final String name;
    private final int quantity;
    private final String[] actions;

    public Item(int id, String name, int quantity, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions = actions;
    }

    public boolean hasAction(String... wanted) {
        return Arrays.stream(wanted).anyMatch(Arrays.asList(actions)::contains);
    }

    public void interact(String... wanted) {
        Static.getClient().act("interact " + name + " " + String.join("/", wanted));
    }

    public void useOn(Item target) {
        Static.getClient().act("use " + name + " on " + target.getName());
    }

    public void drop() {
        Static.getClient().act("drop " + name);
    }
}
