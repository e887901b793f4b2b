package hydra.tasks;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;

/**
 * The hydra's phases: attacks per style, the special's projectile and animations (0 where a phase
 * has none), and the region-local tile of the phase.
 */
@Getter
@RequiredArgsConstructor
public enum HydraPhase {
    POISON(3, 1644, AlchemicalHydra.POISON_TRANSITION_ANIMATION, AlchemicalHydra.POISON_ALT_TRANSITION_ANIMATION, 0, new Point(43, 54)),
    LIGHTNING(3, 0, AlchemicalHydra.LIGHTNING_TRANSITION_ANIMATION, AlchemicalHydra.LIGHTNING_ALT_TRANSITION_ANIMATION, AlchemicalHydra.LIGHTNING_SPECIAL_ANIMATION, new Point(38, 51)),
    FLAME(3, 0, AlchemicalHydra.FLAME_TRANSITION_ANIMATION, AlchemicalHydra.FLAME_ALT_TRANSITION_ANIMATION, AlchemicalHydra.FLAME_SPECIAL_ANIMATION, new Point(44, 45)),
    ENRAGED(1, 1644, AlchemicalHydra.ENRAGED_TRANSITION_ANIMATION, AlchemicalHydra.ENRAGED_ALT_TRANSITION_ANIMATION, 0, new Point(42, 49));

    private final int attacksPerStyle;
    private final int projectileId;
    private final int transitionAnimation;
    private final int altTransitionAnimation;
    private final int specialAnimation;
    @Getter(AccessLevel.NONE)
    private final Point point;

    /**
     * @return the phase's tile in the local player's region and plane.
     */
    public RegionPoint getTile() {
        WorldPoint playerPoint = Players.getLocal().getWorldLocation();
        return new RegionPoint(point.getX(), point.getY(), playerPoint.getPlane(), playerPoint.getRegionID());
    }
}
