/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** Looks up the items that the client's inventory holds, 28 at the most. */
public class Inventory {
    public static List<Item> getAll(Predicate<Item> filter) {
        return Static.getClient().getInventory().stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll(filter).stream().findFirst().orElse(null);
    }

    public static Item getFirst(String... names) {
        return getFirst(named(names));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(String... names) {
        return contains(named(names));
    }

    public static boolean contains(int... ids) {
        return contains(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
    }

    public static int getCount(boolean stacks, String... names) {
        return getAll(named(names)).stream().mapToInt(item -> stacks ? item.getQuantity() : 1).sum();
    }

    public static boolean isFull() {
        return Static.getClient().getInventory().size() >= 28;
    }

    private static Predicate<Item> named(String... names) {
        return item -> Arrays.asList(names).contains(item.getName());
    }
}
