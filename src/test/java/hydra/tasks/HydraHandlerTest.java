/*
 * Checks how HydraHandler follows the hydra of a fight that TestHost sets up: its phase from NPC
 * changes and animations, the style and count of its basic attacks from projectiles, when its next
 * special falls, poison tiles, the stun window and the region check. Each test gets a new host and
 * handler from start. The helpers post projectiles through the host, so the handler sees them as
 * events.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.TestHost;

import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HydraHandlerTest {
    private TestHost host;
    private HydraHandler handler;

    @BeforeEach
    void start() throws Exception {
        host = TestHost.fight();
        // The handler comes from the host rather than being built here, so it is the instance that
        // receives the posted events.
        handler = host.get(HydraHandler.class);
    }

    private AlchemicalHydra hydra() {
        // Read again on each call, because the handler drops the hydra to null once the fight ends
        // (see the transition test).
        return handler.getHydra();
    }

    /** A projectile the hydra launches this tick, landing at the given scene point. */
    private void launch(int id, LocalPoint position) {
        int cycle = host.client.getGameCycle();
        host.post(new ProjectileMoved(new Projectile(id, cycle + 10, cycle + 40, host.client.getLocalPlayer()), position));
    }

    private void attackNextTick(int id) {
        // Ticking first puts each attack on a tick of its own, while launch alone adds a
        // projectile to the current tick.
        host.tick();
        launch(id, new LocalPoint(0, 0));
    }

    @Test
    void spawnedHydraIsTrackedAndChangesPhaseByNpcId() {
        assertEquals(host.hydra, hydra().getNpc());
        assertEquals(HydraPhase.POISON, hydra().getPhase());
        // Per the assertions, changing the NPC to 8619 gives LIGHTNING and sets immunity, and the
        // overhead text then clears it.
        host.changeHydra(8619);
        assertEquals(HydraPhase.LIGHTNING, hydra().getPhase());
        assertTrue(hydra().getImmune());
        host.hydra.setOverheadText("!");
        host.post(new OverheadTextChanged(host.hydra));
        assertFalse(hydra().getImmune());
        host.changeHydra(8620);
        assertEquals(HydraPhase.FLAME, hydra().getPhase());
        host.changeHydra(8621);
        assertEquals(HydraPhase.ENRAGED, hydra().getPhase());
        assertFalse(hydra().getImmune());
    }

    @Test
    void transitionAnimationsStartTheNextPhaseAndEnragedsEndsTheFight() {
        // Each of these animations moves to the next phase, except that 8251 leaves FLAME as it is
        // and 8257 drops the tracked hydra.
        host.animate(8237);
        assertEquals(HydraPhase.LIGHTNING, hydra().getPhase());
        host.animate(8244);
        assertEquals(HydraPhase.FLAME, hydra().getPhase());
        host.animate(8251);
        assertEquals(HydraPhase.FLAME, hydra().getPhase());
        host.animate(8252);
        assertEquals(HydraPhase.ENRAGED, hydra().getPhase());
        host.animate(8257);
        assertNull(handler.getHydra());
    }

    @Test
    void basicAttacksRotateTheStyleThreePerStyleAndOneWhenEnraged() {
        attackNextTick(1662);
        // A second launch on the same tick is not counted: after three launches over two ticks,
        // getAttacks reads 2.
        launch(1662, new LocalPoint(0, 0));
        attackNextTick(1662);
        assertEquals(2, hydra().getAttacks());
        assertEquals(AttackStyle.MAGIC, hydra().getAttackStyle());
        // The third ticked attack switches the style from MAGIC to RANGED.
        attackNextTick(1662);
        assertEquals(AttackStyle.RANGED, hydra().getAttackStyle());
        // an attack of the other style flips at once
        attackNextTick(1662);
        assertEquals(AttackStyle.MAGIC, hydra().getAttackStyle());
        // Switching style does not reset the count, so four ticked attacks give 4.
        assertEquals(4, hydra().getAttacks());

        // Once enraged, the style starts at RANGED and flips on every attack.
        host.changeHydra(8621);
        assertEquals(AttackStyle.RANGED, hydra().getAttackStyle());
        attackNextTick(1663);
        assertEquals(AttackStyle.MAGIC, hydra().getAttackStyle());
        attackNextTick(1662);
        assertEquals(AttackStyle.RANGED, hydra().getAttackStyle());
    }

    @Test
    void specialAnimationOrProjectileDelaysTheNextSpecial() {
        launch(1644, new LocalPoint(0, 0));
        // The first special projectile puts the next special at 3.
        assertEquals(3, hydra().getNextSpecial());
        for (int i = 0; i < 3; i++) {
            attackNextTick(1662);
        }
        launch(1644, new LocalPoint(0, 0));
        // After three ticked basic attacks, a second special moves it to 12.
        assertEquals(12, hydra().getNextSpecial());

        host.changeHydra(8619);
        host.animate(8241);
        // A special animation in LIGHTNING, with no attack since, leaves it at 12.
        assertEquals(12, hydra().getNextSpecial());
    }

    @Test
    void poisonTilesClearEighteenTicksAfterTheLastPoison() {
        // 43 and 51 tiles times 128 units: the same tile that OverlaysTest finds drawn at pixel
        // (344, 96).
        LocalPoint tile = new LocalPoint(5504, 6528);
        launch(1644, tile);
        for (int i = 0; i < 17; i++) {
            host.tick();
        }
        // Seventeen ticks after the launch the tile is still marked, and the eighteenth clears it.
        assertTrue(handler.getPoisonTiles().contains(tile));
        host.tick();
        assertTrue(handler.getPoisonTiles().isEmpty());
    }

    @Test
    void stunLastsSevenTicksAfterTheStunTick() {
        // Counting from the current tick, the hydra stays stunned through seven ticks and is free
        // after eight.
        hydra().setStunTick(host.client.getTickCount());
        for (int i = 0; i < 7; i++) {
            host.tick();
        }
        assertTrue(hydra().isStunned());
        host.tick();
        assertFalse(hydra().isStunned());
    }

    @Test
    void regionIsTheInstanceOfTheFourHydraRegions() {
        assertTrue(handler.isInHydraRegion());
        // Changing one region from 5536 to 5537 is enough to fail the check.
        host.client.setMapRegions(new int[]{5279, 5280, 5535, 5537});
        assertFalse(handler.isInHydraRegion());
        host.client.setMapRegions(new int[]{5279, 5280, 5535, 5536});
        // The right four regions still fail outside an instance.
        host.client.setInInstancedRegion(false);
        assertFalse(handler.isInHydraRegion());
    }
}
