/*
 * Drives the supply tasks through host ticks and compares the actions each tick logs: eating,
 * curing poison, prayer and ranged potions, teleporting out, burying bones and walking back after
 * a kill. An empty list means no task acted on that tick. calm starts with no hydra, while fight
 * sets one up so that killHydra can end it.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.SquireAlchemicalHydraPlugin;
import gg.normetro.hydra.TestHost;

import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import org.junit.jupiter.api.Test;

class SupplyTasksTest {
    /** An item whose actions have an empty slot, which is what a hidden (null) action matches. */
    private static Item usable(String name) {
        return new Item(1, name, 1, null, null);
    }

    /** The plug-in in the region with no hydra NPC about. */
    private static TestHost calm() throws Exception {
        return new TestHost(new SquireAlchemicalHydraPlugin()).start();
    }

    @Test
    void eatsTheFirstFoodAtOrUnderEatAtThenWaitsFourTicks() throws Exception {
        TestHost host = calm();
        // Bones has no actions at all, so Shark is the first match, and Trout, also usable, is
        // passed over.
        host.carry(new Item(526, "Bones", 1), usable("Shark"), usable("Trout"));
        host.client.getBoostedLevels().put(Skill.HITPOINTS, 51);
        // At 51 hitpoints nothing happens, and 50 is the first value that eats.
        assertEquals(List.of(), host.tick());
        host.client.getBoostedLevels().put(Skill.HITPOINTS, 50);
        assertEquals(List.of("interact Shark null"), host.tick());
        // Four ticks pass with no action, then the fifth eats again because hitpoints stay at 50.
        for (int i = 0; i < 4; i++) {
            assertEquals(List.of(), host.tick());
        }
        assertEquals(List.of("interact Shark null"), host.tick());
    }

    @Test
    void curesPoisonWithTheFirstCure() throws Exception {
        TestHost host = calm();
        host.carry(new Item(526, "Bones", 1), usable("Antidote"));
        assertEquals(List.of(), host.tick());
        host.client.setPoisoned(true);
        host.client.setInInstancedRegion(false);
        // Poisoned but outside an instance, the cure is held back.
        assertEquals(List.of(), host.tick());
        host.client.setInInstancedRegion(true);
        assertEquals(List.of("interact Antidote null"), host.tick());
    }

    @Test
    void restoreAndRangedPotionLookForAPotionOnlyUnderTheirThresholds() throws Exception {
        TestHost host = calm();
        // The potion's one action is an empty string, not null.
        host.carry(new Item(3024, "Potion(4)", 1, ""));
        RestorePrayerTask restore = host.get(RestorePrayerTask.class);
        host.client.getBoostedLevels().put(Skill.PRAYER, 21);
        // run gives false at prayer 21 and ranged 106 without looking for a potion, and one point
        // lower starts the look-up.
        assertFalse(restore.run());
        host.client.getBoostedLevels().put(Skill.PRAYER, 20);
        // the hidden potion names stop the look-up at contains(null)
        assertThrows(NullPointerException.class, restore::run);

        DrinkRangePotionTask ranged = host.get(DrinkRangePotionTask.class);
        host.client.getBoostedLevels().put(Skill.RANGED, 106);
        assertFalse(ranged.run());
        host.client.getBoostedLevels().put(Skill.RANGED, 105);
        assertThrows(NullPointerException.class, ranged::run);
    }

    @Test
    void teleportsOutWhenOutOfFoodWhileHurtOrWhenActive() throws Exception {
        TestHost host = TestHost.fight();
        // Before anything is carried here, 49 hitpoints does not teleport and 48 does, as the last
        // action of that tick.
        host.client.getBoostedLevels().put(Skill.HITPOINTS, 49);
        assertFalse(host.tick().contains("cast TELEPORT_TO_HOUSE"));
        host.client.getBoostedLevels().put(Skill.HITPOINTS, 48);
        assertEquals("cast TELEPORT_TO_HOUSE", last(host.tick()));

        host.client.getBoostedLevels().put(Skill.HITPOINTS, 99);
        host.carry(usable("Tablet"), usable("Shark"));
        // At 99 hitpoints, with the plug-in inactive, the tablet is not used.
        assertFalse(host.tick().contains("interact Tablet null"));
        host.hydraPlugin().setActive(true);
        host.client.getTileItems().add(new TileItem(526, "Bones", 1, false, TestHost.tile(42, 51)));
        // Once the plug-in is active, ground loot at (42, 51) is taken before the tablet, and the
        // tablet is used once the loot is gone.
        assertEquals("interact Bones ", last(host.tick()));
        host.client.getTileItems().clear();
        assertEquals("interact Tablet null", last(host.tick()));
    }

    @Test
    void buriesBonesOnlyAfterTheKill() throws Exception {
        TestHost host = TestHost.fight();
        host.carry(new Item(385, "Shark", 1), usable("Bones"));
        // The bones are kept during the fight and buried after killHydra.
        assertFalse(host.tick().contains("interact Bones "));
        host.killHydra();
        assertTrue(host.tick().contains("interact Bones "));
    }

    @Test
    void walksBackToThePoisonTileOnceNoLootHoldsItThere() throws Exception {
        TestHost host = TestHost.fight();
        String back = "destination " + TestHost.tile(43, 54);
        assertFalse(host.tick().contains(back));
        host.killHydra();
        host.client.getTileItems().add(new TileItem(592, "Ashes", 1, false, TestHost.tile(42, 51)));
        // Ashes on the ground hold back the walk to (43, 54). The walk starts once they are
        // cleared and stops when the player stands on that tile.
        assertFalse(host.tick().contains(back));
        host.client.getTileItems().clear();
        assertTrue(host.tick().contains(back));
        host.client.getLocalPlayer().setWorldLocation(TestHost.tile(43, 54));
        assertFalse(host.tick().contains(back));
    }

    private static String last(List<String> actions) {
        // On a tick with no actions this throws IndexOutOfBoundsException, which fails the test.
        return actions.get(actions.size() - 1);
    }
}
