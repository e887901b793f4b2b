package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.TestHost;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClaimLootTaskTest {
    private TestHost host;

    @BeforeEach
    void start() throws Exception {
        host = TestHost.fight();
    }

    private void drop(String name, int id, boolean stackable, int x) {
        host.client.getTileItems().add(new TileItem(id, name, 1, stackable, TestHost.tile(x, 52)));
    }

    private void fillInventory(Item... loot) {
        for (int i = loot.length; i < 28; i++) {
            host.carry(new Item(385, "Shark", 1));
        }
        host.carry(loot);
    }

    private List<String> lootActions() {
        return host.tick().stream().filter(a -> a.startsWith("pickup") || a.startsWith("drop")).collect(Collectors.toList());
    }

    @Test
    void nothingIsTakenWhileTheHydraLivesThenTheMostValuableItemIs() {
        drop("Hydra leather", 22983, false, 40);
        drop("Hydra's claw", 22966, false, 44);
        drop("Dragon bones", 536, false, 42);
        assertEquals(List.of(), lootActions());

        host.killHydra();
        assertEquals(List.of("pickup Hydra's claw"), lootActions());
    }

    @Test
    void fullInventoryTakesAStackableItAlreadyHolds() {
        host.killHydra();
        fillInventory(new Item(22804, "Dragon knife", 40));
        drop("Hydra leather", 22983, false, 40);
        drop("Dragon knife", 22804, true, 41);
        assertEquals(List.of("pickup Dragon knife"), lootActions());
    }

    @Test
    void fullInventoryDropsItsCheapestLootOnlyForABetterGroundItem() {
        host.killHydra();
        fillInventory(new Item(536, "Dragon bones", 1), new Item(22966, "Hydra's claw", 1));
        drop("Hydra leather", 22983, false, 40);
        assertEquals(List.of("drop Dragon bones"), lootActions());

        host.client.getInventory().removeIf(item -> item.getName().equals("Dragon bones"));
        host.carry(new Item(22988, "Hydra tail", 1));
        drop("Runite bar", 2363, false, 41);
        host.client.getTileItems().removeIf(item -> item.getName().equals("Hydra leather"));
        assertTrue(lootActions().isEmpty());
    }
}
