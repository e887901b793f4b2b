/*
 * Checks how PlayerHandler times the player's attacks on the hydra, first from hitsplats on it and
 * then from projectiles, and how it records a menu click on it. The asserted ticks show that the
 * host's tick count starts at 0 and rises by one each tick.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.hydra.TestHost;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;
import net.runelite.api.Projectile;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.unethicalite.api.events.MenuActionProcessed;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerHandlerTest {
    private TestHost host;
    private PlayerHandler player;

    @BeforeEach
    void start() throws Exception {
        host = TestHost.fight();
        player = host.get(PlayerHandler.class);
        host.client.getLocalPlayer().setInteracting(host.hydra);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            host.tick();
        }
    }

    private void shoot(Actor target) {
        // Projectile id 1 runs from cycle 0 to 30, and only its target changes between calls.
        host.post(new ProjectileSpawned(new Projectile(1, 0, 30, target)));
    }

    @Test
    void attacksAreTimedFromHitsplatsUntilAProjectileIsSeenThenFromProjectiles() {
        ticks(5);
        host.post(new HitsplatApplied(host.hydra, new Hitsplat(1)));
        assertEquals(5, player.getLastAttackTick());
        // The speed reads 4 after the first hitsplat, before a second attack could measure a gap.
        assertEquals(4, player.getAttackSpeed());

        ticks(4);
        shoot(host.hydra);
        assertEquals(9, player.getLastAttackTick());
        shoot(host.client.getLocalPlayer());
        ticks(3);
        host.post(new HitsplatApplied(host.hydra, new Hitsplat(1)));
        // Once a projectile has been seen, a hitsplat at tick 12 no longer moves the last attack
        // from 9.
        assertEquals(9, player.getLastAttackTick());
        ticks(2);
        shoot(host.hydra);
        assertEquals(14, player.getLastAttackTick());
        // 5 is the gap between the projectile attacks at ticks 9 and 14.
        assertEquals(5, player.getAttackSpeed());
    }

    @Test
    void menuClickOnTheTargetRecordsTheClickTick() {
        ticks(3);
        host.post(new MenuActionProcessed("Use", "Rock"));
        // A click whose target is not the hydra leaves the tick at 0.
        assertEquals(0, player.getLastAttackClickTick());
        host.post(new MenuActionProcessed("Use", "Hydra"));
        assertEquals(3, player.getLastAttackClickTick());
    }
}
