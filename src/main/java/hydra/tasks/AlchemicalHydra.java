/*
 * Tracks the state of one hydra NPC during a fight so other code can choose a protection prayer,
 * time specials and know where to move. Fixed values come from a static int table filled once at
 * class load and read both into named constants and directly inside methods and comparison
 * helpers. Callers feed game events in through tickAttack, advanceWithoutAttack, startPhase,
 * delayNextSpecial and the setters. Those update the attack count, attack style, special counter,
 * immunity and tile flag that getPrayer, getTargetTile, isStunned and getTickDelay read back.
 * Tick-based values come from the client's tick count via Static.getClient(), so those calls need
 * a live client.
 */
package hydra.tasks;

import java.util.Iterator;
import java.util.Objects;

import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Deque;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Alchemical hydra stats and state.
 */
@Singleton
public class AlchemicalHydra extends PrayerProvider {
    /**
     * Lookup table for every fixed number in the class; it must be filled before any static final
     * below reads it.
     */
    private static int[] constants;

    static {
        // Runs before the static finals below because it comes first in source order; if it were
        // placed after them, their initializers would index a null array and class loading would
        // fail with an exception.
        initConstants();
    }

    /**
     * The public animation ids are copied from the table at class load; only the indices tie each
     * name to its value, so changing an entry in initConstants changes the matching constant.
     */
    public static final int LIGHTNING_ALT_TRANSITION_ANIMATION = constants[19];
    public static final int FLAME_ALT_TRANSITION_ANIMATION = constants[22];
    public static final int ENRAGED_TRANSITION_ANIMATION = constants[15];
    public static final int LIGHTNING_SPECIAL_ANIMATION = constants[20];
    public static final int SPECIAL_INTERVAL = constants[18];
    public static final int FLAME_TRANSITION_ANIMATION = constants[16];
    public static final int ENRAGED_ALT_TRANSITION_ANIMATION = constants[23];
    public static final int FLAME_SPECIAL_ANIMATION = constants[24];
    /**
     * STUN_TICKS (7) is subtracted in getTicksSinceStunTick, SPECIAL_DELAY (9) is added by
     * delayNextSpecial, and FIRST_SPECIAL (3) resets nextSpecial in the constructor and
     * startPhase.
     */
    private static final int STUN_TICKS = constants[6];
    private static final int SPECIAL_DELAY = constants[5];
    private static final int FIRST_SPECIAL = constants[0];
    /**
     * Attack spacing returned by getTickDelay: 4 ticks while enraged, 6 otherwise.
     */
    private static final int ENRAGED_TICK_DELAY = constants[7];
    private static final int DEFAULT_TICK_DELAY = constants[8];
    private static final int LIGHTNING_GRAPHIC = constants[9];
    public static final int POISON_ALT_TRANSITION_ANIMATION = constants[17];
    public static final int POISON_TRANSITION_ANIMATION = constants[14];
    /**
     * Starting health of 1100, set by the constructor; nothing in this class lowers it, and only
     * setHealth changes it.
     */
    private static final int INITIAL_HEALTH = constants[3];
    public static final int LIGHTNING_TRANSITION_ANIMATION = constants[21];
    /**
     * Reference to the hydra NPC.
     */
    private NPC npc;

    /**
     * Attack style.
     * The Hydra alternates between ranged and magic attacks.
     */
    private AttackStyle attackStyle;
    /**
     * Health of this Hydra.
     */
    private int health;
    /**
     * The number of attacks a hydra has initiated.
     */
    private int attacks;
    /**
     * Special counter: reset to FIRST_SPECIAL at each phase start, raised by delayNextSpecial, and
     * read by getPrayer (0 means no prayer) and predictAttackStyle (1 means no basic style is
     * predicted).
     */
    private int nextSpecial;

    /**
     * The tick at which the Hydra was stunned.
     */
    private int stunTick;
    /**
     * Starts true and is set true by startPhase for every phase except ENRAGED; while it is true,
     * getTargetTile keeps pointing at the current phase's tile. Only setImmune or
     * startPhase(ENRAGED) clears it.
     */
    private boolean immune;
    /**
     * Lightning dodge progress, starting at WAITING; this class only stores it and includes it in
     * equals, hashCode and toString.
     */
    private LightningDodgeState state;
    /**
     * Current phase of the hydra.
     */
    private HydraPhase phase;
    /**
     * Set by tickAttack and advanceWithoutAttack, cleared by startPhase.
     */
    private boolean attackedSincePhaseChange;
    /**
     * Set when the next phase's tile has been reached.
     */
    private boolean movedToNextTile;
    /**
     * Client tick at which the current phase started.
     */
    private int changeTick;

    /**
     * Default constructor.
     *
     * @param npc Hydra NPC.
     */
    public AlchemicalHydra(NPC npc) {
        // Every fight starts in POISON with MAGIC style, zero attacks, INITIAL_HEALTH, nextSpecial
        // at FIRST_SPECIAL and immune set, so getTargetTile returns the POISON tile until
        // setImmune(false) is called.
        this.npc = npc;
        attackStyle = AttackStyle.MAGIC;
        attacks = constants[2];
        health = INITIAL_HEALTH;
        phase = HydraPhase.POISON;
        nextSpecial = FIRST_SPECIAL;
        // constants[2] is 0 and constants[1] is 1, so this line yields false and the next yields
        // true; the same pattern stands in for boolean literals throughout the class.
        attackedSincePhaseChange = constants[2] != 0;
        immune = constants[1] != 0;
        state = LightningDodgeState.WAITING;
    }

    /**
     * Compares the actor's boxed id with the fixed id in constants[4]; Objects.equals compares the
     * Integer values, not references. A null actor throws before the comparison.
     */
    public static boolean isHydraActor(Actor actor) {
        return Objects.equals(actor.getId(), constants[4]);
    }

    /**
     * Indices are not grouped by purpose, so any edit must keep each index matching the field or
     * method that reads it; the array size of 25 must cover the highest index used, 24.
     */
    private static void initConstants() {
        constants = new int[25];
        constants[0] = 3;
        constants[1] = 1;
        constants[2] = 0;
        constants[3] = 1100;
        constants[4] = 8615;
        constants[5] = 9;
        constants[6] = 7;
        constants[7] = 4;
        constants[8] = 6;
        constants[9] = 1666;
        constants[10] = 59;
        constants[11] = 79;
        constants[12] = 97;
        constants[13] = 43;
        constants[14] = 8237;
        constants[15] = 8257;
        constants[16] = 8251;
        constants[17] = 8238;
        constants[18] = 42;
        constants[19] = 8245;
        constants[20] = 8241;
        constants[21] = 8244;
        constants[22] = 8252;
        constants[23] = 8258;
        constants[24] = 8248;
    }

    public void setAttacks(int attacks) {
        this.attacks = attacks;
    }

    /**
     * Stunned while getTicksSinceStunTick is zero or below. With stunTick 100, tick 105 gives -2
     * and tick 107 gives 0, both stunned; tick 108 gives 1, not stunned.
     */
    public boolean isStunned() {
        return isNonPositive(getTicksSinceStunTick());
    }

    /**
     * Get the tile of the current or next phase to move towards.
     *
     * @param avoidUnwalkableTiles unused
     * @return the tile to move to, or null if no move is needed.
     */
    public WorldPoint getTargetTile(boolean avoidUnwalkableTiles) {
        // Decision order: enraged gives no tile; immune keeps the current tile; otherwise, until
        // movedToNextTile is set, the next phase's tile is the goal.
        HydraPhase currentPhase = getPhase();

        if (isSame(currentPhase, HydraPhase.ENRAGED)) {
            return null;
        }

        // While immune, stay on the current phase's tile.
        if (getImmune()) {
            return currentPhase
                    .getTile()
                    .toWorld();
        }

        // Once movedToNextTile is true, every later call returns null until startPhase clears it
        // again.
        if (!movedToNextTile) {
            HydraPhase next = getNextPhase();

            // getNextPhase returns null only for a phase other than POISON, LIGHTNING and FLAME;
            // that case, like a next phase of ENRAGED, has no tile to walk to.
            if (!isNotNull(next)) {
                return null;
            }

            if (isSame(next, HydraPhase.ENRAGED)) {
                return null;
            }

            WorldPoint target = next
                    .getTile()
                    .toWorld();

            WorldPoint currentLocation = getNpc().getWorldLocation();

            // Only a distance above constants[7] (4) asks for a move: at 6 tiles the target is
            // returned, and at 3 tiles null is returned. Only standing exactly on the tile marks
            // it reached, so from 1 to 4 tiles away the flag stays false and each call returns
            // null.
            int distance = currentLocation.distanceTo(target);

            if (greaterThan(distance, constants[7])) {
                return target;
            }

            if (currentLocation.equals(target)) {
                // Sets the flag to true; apart from setMovedToNextTile, this is the only place
                // that does.
                movedToNextTile = constants[1] != 0;
                return null;
            }
        }
        else {
            return null;
        }

        return null;
    }

    public int getAttacks() {
        return attacks;
    }

    public boolean getImmune() {
        return immune;
    }

    public HydraPhase getPhase() {
        return phase;
    }

    /**
     * True if the hydra has performed at least one basic attack since the last phase change.
     *
     * @return True if the hydra has attacked since the last phase change.
     */
    public boolean hasAttackedSincePhaseChange() {
        return attackedSincePhaseChange;
    }

    public boolean isAttackedSincePhaseChange() {
        return attackedSincePhaseChange;
    }

    /**
     * Get the alternate attack style to the current one.
     *
     * @return RANGED if the current style is MAGIC, otherwise MAGIC.
     */
    public AttackStyle getAlternateAttackStyle() {
        if (isSame(getAttackStyle(), AttackStyle.MAGIC)) {
            return AttackStyle.RANGED;
        }
        return AttackStyle.MAGIC;
    }

    public void setAttackedSincePhaseChange(boolean attackedSincePhaseChange) {
        this.attackedSincePhaseChange = attackedSincePhaseChange;
    }

    public int getNextSpecial() {
        return nextSpecial;
    }

    public void setNextSpecial(int nextSpecial) {
        this.nextSpecial = nextSpecial;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    /**
     * Counts one basic attack and flips the style each time the new count is a multiple of the
     * phase's getAttacksPerStyle value; with a value of 3, counts 3, 6 and 9 flip it. That value
     * must not be 0, or the remainder throws ArithmeticException.
     */
    public void tickAttack() {
        attacks += constants[1];
        attackedSincePhaseChange = constants[1] != 0;
        if (isZero(attacks % phase.getAttacksPerStyle())) {
            switchAttackStyle();
        }
    }

    /**
     * Prepare the Hydra to enter its next phase.
     *
     * @param next HydraPhase to start.
     */
    public void startPhase(HydraPhase next) {
        // Clears the tile and attack flags, restores FIRST_SPECIAL and records the client tick of
        // the change; Static.getClient() must return a client here.
        movedToNextTile = constants[2] != 0;
        phase = next;
        nextSpecial = FIRST_SPECIAL;
        attackedSincePhaseChange = constants[2] != 0;
        // Immunity is switched on for every phase except ENRAGED, which getTargetTile treats as
        // having no tile.
        immune = notSame(next, HydraPhase.ENRAGED);
        changeTick = Static
                .getClient()
                .getTickCount();

        // Entering ENRAGED flips the style once and restarts the attack count at 0, so tickAttack
        // counts its multiples from the enraged start.
        if (isSame(next, HydraPhase.ENRAGED)) {
            switchAttackStyle();
            attacks = constants[2];
        }
    }

    public void setAttackStyle(AttackStyle attackStyle) {
        this.attackStyle = attackStyle;
    }

    public int getStunTick() {
        return stunTick;
    }

    public void setStunTick(int stunTick) {
        this.stunTick = stunTick;
    }

    public AttackStyle getAttackStyle() {
        return attackStyle;
    }

    @Override
    public Prayer getPrayer() {
        // A nextSpecial of 0 yields no prayer; any other value, including a negative one, yields
        // the protection prayer of the current style.
        if (isZero(nextSpecial)) {
            return null;
        }
        return attackStyle.getProtectionPrayer();
    }

    /**
     * Ticks since the stun tick, offset by STUN_TICKS.
     *
     * @return int Zero or less while the hydra is still stunned.
     */
    public int getTicksSinceStunTick() {
        // Subtracting STUN_TICKS moves the zero point to the end of the stun window; before any
        // setStunTick call stunTick is 0, so the result is the tick count minus 7.
        return Static
                .getClient()
                .getTickCount() - stunTick - STUN_TICKS;
    }

    public void setChangeTick(int changeTick) {
        this.changeTick = changeTick;
    }

    /**
     * Predict the attack style of the next basic attack.
     *
     * @return AttackStyle of the next attack, null if nextSpecial is 1.
     */
    private AttackStyle predictAttackStyle() {
        // Uses constants[0] (3) as the cycle length, not the phase's getAttacksPerStyle. With
        // attacks at 2, the next count of 3 divides by 3 and the alternate style is returned; with
        // attacks at 0, the next count of 1 keeps the current style.
        if (intsEqual(nextSpecial, constants[1])) {
            return null;
        }

        else if (isNonZero((attacks + constants[1]) % constants[0])) {
            return getAttackStyle();
        }
        else {
            return getAlternateAttackStyle();
        }
    }

    /**
     * Get the next phase in the chain.
     *
     * @return HydraPhase, null if it's the last phase already.
     */
    public HydraPhase getNextPhase() {
        // Linear chain from POISON to LIGHTNING to FLAME to ENRAGED; ENRAGED falls to default and
        // returns null. A null phase throws NullPointerException at the switch.
        switch (phase) {
            case POISON:
                return HydraPhase.LIGHTNING;
            case LIGHTNING:
                return HydraPhase.FLAME;
            case FLAME:
                return HydraPhase.ENRAGED;
            default:
                return null;
        }
    }

    public void setImmune(boolean immune) {
        this.immune = immune;
    }

    public LightningDodgeState getState() {
        return state;
    }

    public void setState(LightningDodgeState state) {
        this.state = state;
    }

    public int getHealth() {
        return health;
    }

    public void setPhase(HydraPhase phase) {
        this.phase = phase;
    }

    public NPC getNpc() {
        return npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    /**
     * Unlike tickAttack, this flips the style on every call outside ENRAGED regardless of the
     * count, then counts the attack; in ENRAGED only the count and flag change.
     */
    public void advanceWithoutAttack() {
        if (notSame(getPhase(), HydraPhase.ENRAGED)) {
            switchAttackStyle();
        }
        attacks += constants[1];
        attackedSincePhaseChange = constants[1] != 0;
    }

    private void switchAttackStyle() {
        this.attackStyle = getAlternateAttackStyle();
    }

    /**
     * @return True if the hydra has moved to the next target tile.
     */
    public boolean getMovedToNextTile() {
        return movedToNextTile;
    }

    /**
     * Set flag indicating that the next target tile has been reached.
     *
     * @param movedToNextTile boolean True when the next target tile has been reached
     */
    public void setMovedToNextTile(boolean movedToNextTile) {
        this.movedToNextTile = movedToNextTile;
    }

    /**
     * Get the number of ticks between the hydra's attacks.
     *
     * @return ENRAGED_TICK_DELAY when enraged, DEFAULT_TICK_DELAY otherwise.
     */
    public int getTickDelay() {

        if (isSame(getPhase(), HydraPhase.ENRAGED)) {
            return ENRAGED_TICK_DELAY;
        }
        else {
            return DEFAULT_TICK_DELAY;
        }
    }

    /**
     * Count the number of Hydra lightning objects while in the lightning phase.
     *
     * @return int Number of graphics object for the lightning spell.
     */
    public int countLightningObjects() {
        // Returns 0 both outside LIGHTNING and when the client has no graphics object deque, so
        // callers can't tell an empty field from an unavailable one.
        if (notSame(getPhase(), HydraPhase.LIGHTNING)) {
            return constants[2];
        }

        Client client = Static.getClient();
        Deque<GraphicsObject> graphicsObjects = client.getGraphicsObjects();

        if (isNull(graphicsObjects)) {
            return constants[2];
        }

        int count = constants[2];

        for (Iterator<GraphicsObject> iterator = graphicsObjects.iterator(); iterator.hasNext(); )
        {
            GraphicsObject graphicsObject = iterator.next();
            // Only objects whose id equals LIGHTNING_GRAPHIC are counted; all others are skipped.
            if (intsEqual(graphicsObject.getId(), LIGHTNING_GRAPHIC)) {
                ++count;
            }
        }

        return count;
    }

    public void delayNextSpecial() {
        // Pushes the special back by SPECIAL_DELAY; from FIRST_SPECIAL (3), one call gives 12.
        nextSpecial += SPECIAL_DELAY;
    }

    public int getChangeTick() {
        return changeTick;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AlchemicalHydra;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut, then a canEqual check on the other object, so a subclass that narrows
        // canEqual is not equal to a plain instance in either direction.
        if (isSame(o, this)) {
            return true;
        }
        if (!(o instanceof AlchemicalHydra)) {
            return false;
        }
        AlchemicalHydra other = (AlchemicalHydra) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // PrayerProvider's equals is checked before the fields here. Every mutable field takes
        // part, so equality and hash change as the fight progresses; an instance stored in a hash
        // set or as a map key can't be found after any update.
        if (!super.equals(o)) {
            return false;
        }
        if (notEqual(getHealth(), other.getHealth())) {
            return false;
        }
        if (notEqual(getAttacks(), other.getAttacks())) {
            return false;
        }
        if (notEqual(getNextSpecial(), other.getNextSpecial())) {
            return false;
        }
        if (notEqual(getStunTick(), other.getStunTick())) {
            return false;
        }
        if (getImmune() != other.getImmune()) {
            return false;
        }
        if (isAttackedSincePhaseChange() != other.isAttackedSincePhaseChange()) {
            return false;
        }
        if (getMovedToNextTile() != other.getMovedToNextTile()) {
            return false;
        }
        if (notEqual(getChangeTick(), other.getChangeTick())) {
            return false;
        }
        NPC thisNpc = getNpc();
        NPC otherNpc = other.getNpc();
        // Null-safe comparison: two nulls match, a single null does not, and otherwise the
        // objects' own equals decides.
        if (isNull(thisNpc) ? isNotNull(otherNpc) : !thisNpc.equals(otherNpc)) {
            return false;
        }
        AttackStyle thisAttackStyle = getAttackStyle();
        AttackStyle otherAttackStyle = other.getAttackStyle();
        if (isNull(thisAttackStyle) ? isNotNull(otherAttackStyle) : !thisAttackStyle.equals(otherAttackStyle)) {
            return false;
        }
        LightningDodgeState thisState = getState();
        LightningDodgeState otherState = other.getState();
        if (isNull(thisState) ? isNotNull(otherState) : !thisState.equals(otherState)) {
            return false;
        }
        HydraPhase thisPhase = getPhase();
        HydraPhase otherPhase = other.getPhase();
        if (isNull(thisPhase) ? isNotNull(otherPhase) : !thisPhase.equals(otherPhase)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field, so equal objects hash alike; constants[10] is the
        // multiplier, constants[11] and constants[12] stand for true and false, and constants[13]
        // for null. Int overflow simply wraps.
        int prime = constants[10];
        int result = super.hashCode();
        result = result * prime + getHealth();
        result = result * prime + getAttacks();
        result = result * prime + getNextSpecial();
        result = result * prime + getStunTick();
        result = result * prime + (getImmune() ? constants[11] : constants[12]);
        result = result * prime + (isAttackedSincePhaseChange() ? constants[11] : constants[12]);
        result = result * prime + (getMovedToNextTile() ? constants[11] : constants[12]);
        result = result * prime + getChangeTick();
        NPC thisNpc = getNpc();
        result = result * prime + (isNull(thisNpc) ? constants[13] : thisNpc.hashCode());
        AttackStyle thisAttackStyle = getAttackStyle();
        result = result * prime + (isNull(thisAttackStyle) ? constants[13] : thisAttackStyle.hashCode());
        LightningDodgeState thisState = getState();
        result = result * prime + (isNull(thisState) ? constants[13] : thisState.hashCode());
        HydraPhase thisPhase = getPhase();
        result = result * prime + (isNull(thisPhase) ? constants[13] : thisPhase.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Labels differ from field names: npc prints as actor, immune as immunity, and state as
        // lightningSkipped.
        return "AlchemicalHydra(actor=" + getNpc() + ", attackStyle=" + getAttackStyle() + ", health=" + getHealth()
                + ", attacks=" + getAttacks() + ", nextSpecial=" + getNextSpecial() + ", stunTick=" + getStunTick()
                + ", immunity=" + getImmune() + ", lightningSkipped=" + getState() + ", phase=" + getPhase()
                + ", attackedSincePhaseChange=" + isAttackedSincePhaseChange() + ", movedToNextTile="
                + getMovedToNextTile() + ", changeTick=" + getChangeTick() + ")";
    }

    /**
     * The comparison helpers return true via constants[1] != 0 (1, so true) and false via
     * constants[2] != 0 (0, so false); each matches its plain operator only while those two
     * entries stay 1 and 0.
     */
    private static boolean intsEqual(int arg0, int arg1) {
        boolean bl;
        if (arg0 == arg1) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    /**
     * Reference comparison, which matches value equality for enum constants and serves the
     * identity check in equals, but not other objects' equals.
     */
    private static boolean isSame(Object arg0, Object arg1) {
        boolean bl;
        if (arg0 == arg1) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    private static boolean notEqual(int param, int param2) {
        boolean bl;
        if (param != param2) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    private static boolean greaterThan(int param, int param2) {
        boolean bl;
        if (param > param2) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    private static boolean isZero(int param) {
        boolean bl;
        if (param == 0) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    private static boolean isNonZero(int param) {
        boolean bl;
        if (param != 0) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    /**
     * Zero counts as non-positive, which keeps isStunned true on the last tick of the window.
     */
    private static boolean isNonPositive(int param) {
        boolean bl;
        if (param <= 0) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    /**
     * Its false branch uses a literal instead of the table, with the same result.
     */
    private static boolean notSame(Object arg0, Object arg1) {
        boolean bl;
        if (arg0 != arg1) {
            bl = constants[1] != 0;
        } else {
            bl = false;
        }
        return bl;
    }

    private static boolean isNull(Object param) {
        boolean bl;
        if (param == null) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

    private static boolean isNotNull(Object param) {
        boolean bl;
        if (param != null) {
            bl = constants[1] != 0;
        } else {
            bl = constants[2] != 0;
        }
        return bl;
    }

}
