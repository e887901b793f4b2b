/*
 * During the hydra's flame phase, walks the player to one of three fixed region-local tiles,
 * issuing a walk only when the player is not already on the chosen tile. It acts only inside the
 * hydra region with attacking enabled, more than 10 ticks after the phase change and while the
 * hydra NPC has no target, and then clears the hydra's immune flag that AttackHydraTask checks.
 * With melee off the first tile is used while the NPC moves; once the NPC stands still and the
 * hydra is not stunned, the second tile is used within 2 ticks of the stun tick and the third
 * after. Returns true only when it issued a walk.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.util.Objects;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Fire skip", priority = 5, blocking = true)
public class FireSkipTask extends Task
{
    private final HydraHandler context;
    private final PlayerHandler playerHandler;
    private final SquireAlchemicalHydraConfig config;
    // Region-local tiles walked to during the flame phase
    private static final Point[] points = {
            new Point(40, 50),
            new Point(44, 47),
            new Point(43, 46)
    };

    @Inject
    public FireSkipTask(HydraHandler context, PlayerHandler playerHandler, SquireAlchemicalHydraConfig config)
    {
        this.context = context;
        this.playerHandler = playerHandler;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (context.isInHydraRegion() && config.attack())
        {
            AlchemicalHydra hydra = context.getHydra();
            if (Objects.isNull(hydra))
            {
                return false;
            }

            if (hydra.getPhase() != HydraPhase.FLAME)
            {
                return false;
            }
            // With a phase change at tick 100, ticks 100 to 110 return false and acting starts at
            // tick 111.
            if ((Static.getClient().getTickCount() - hydra.getChangeTick()) <= 10)
            {
                return false;
            }
            NPC npc = hydra.getNpc();
            if (Objects.isNull(npc))
            {
                return false;
            }

            if (Objects.nonNull(npc.getInteracting()))
            {
                return false;
            }

            // The flag is cleared before any tile is chosen, so even calls that end without
            // walking leave the hydra marked not immune.
            hydra.setImmune(false);

            WorldPoint point;
            WorldPoint playerPoint = Players.getLocal().getWorldLocation();

            if (!config.melee())
            {
                point = new RegionPoint(points[0].getX(), points[0].getY(), playerPoint.getPlane(), playerPoint.getRegionID()).toWorld();
                // In ranged mode a standing NPC falls through to the stun check below.
                if (npc.isMoving())
                {
                    // Standing on the tile already returns false, so no repeat walk is issued.
                    if (playerPoint.equals(point))
                    {
                        return false;
                    }

                    Movement.walkTo(point);
                    return true;
                }
            }
            if (!hydra.isStunned() && !npc.isMoving())
            {
                // Ticks since the stun of 0, 1 or 2 pick points[1]; 3 or more pick points[2].
                if (hydra.getTicksSinceStunTick() <= 2)
                {
                    point = new RegionPoint(points[1].getX(), points[1].getY(), playerPoint.getPlane(), playerPoint.getRegionID()).toWorld();
                }
                else
                {
                    point = new RegionPoint(points[2].getX(), points[2].getY(), playerPoint.getPlane(), playerPoint.getRegionID()).toWorld();
                }

                if (playerPoint.equals(point))
                {
                    return false;
                }
                Movement.walkTo(point);
                return true;
            }

            // A stunned hydra, or a moving NPC in melee mode, leaves the player where they are.
            return false;
        }
        return false;
    }
}
