/*
 * Tracks one hydra NPC through an encounter by reacting to client event-bus callbacks. NPC id
 * changes and transition animations move it through its phases, first-seen projectiles count its
 * attacks and record poison landing tiles, and chat or overhead text clears its immune flag. The
 * hydra field is the shared state: findNearestHydra or a matching spawn sets it, every handler
 * returns early while it is null, and the last phase's transition or a matching despawn clears it,
 * also recording the death tick and counting a kill. Every constant is read from a static int
 * table, which must be filled before the string table that is indexed through it.
 */
package hydra.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Data;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

/**
 * Handles all of the events that are sent from the client that are related
 * to our hydra encounters
 */
@Data
@Singleton
public class HydraHandler
{
    /**
     * Poison projectiles keyed by the position where they were first seen; onAnimationChanged
     * drops entries whose end cycle has passed.
     */
    private final Map<LocalPoint, Projectile> poisonProjectiles = new HashMap<>();
	/**
	 * Positions of recent poison projectiles; getPoisonTiles empties it once enough ticks pass
	 * after the latest one.
	 */
	private final Set<LocalPoint> poisonTiles = new HashSet<>();
    private final Client client;
    /**
     * Null whenever no encounter is tracked; each event handler checks this before touching hydra
     * state.
     */
    private AlchemicalHydra hydra = null;
    /**
     * Client tick numbers: lastAttackTick limits attack handling to once per tick, poisonTick
     * stamps the latest poison projectile, deathTick stamps the last matching despawn. Only kills
     * has an explicit initializer; the others start at the int default of 0.
     */
    private int lastAttackTick,
            poisonTick,
            deathTick,
            kills = 0;

    // map regions of the hydra instance
    private static final int[] instanceRegions;

    @Inject
    public HydraHandler(Client client)
    {
        this.client = client;
    }

    /**
     * Finds the nearest hydra and starts tracking it, resetting the kill count
     */
    public void findNearestHydra()
    {
        // Starting a search resets the kill count, unlike a spawn event, which only replaces the
        // tracked NPC.
        kills = 0;
        final NPC npc = NPCs.getNearest(AlchemicalHydra::isHydraActor);
        // The returned NPC is wrapped without a null check.
        hydra = new AlchemicalHydra(npc);
    }

    /**
     * Filled by initStringTable and read only through indices taken from intTable.
     */
    private static String[] stringTable;
    private static int[] intTable;
    private static final String encryptedTextA;
    private static final String encryptedTextB;

    static
    {
        // initIntTable must run first, because initStringTable and every assignment below index
        // through intTable.
        initIntTable();
        initStringTable();

        encryptedTextB = stringTable[intTable[9]];

        encryptedTextA = stringTable[intTable[10]];

        // Four region ids (5279, 5280, 5535, 5536 from the table); isInHydraRegion compares
        // against them in this order.
        instanceRegions = new int[]{intTable[11], intTable[12],
                intTable[13], intTable[14]};
    }

    /**
     * intTable[2] is 42, so 10 ticks after the last death this returns 32, and it goes negative
     * once more than 42 ticks have passed.
     */
    public int getTicksUntilAttack()
    {
        return intTable[2]
                - getTicksSinceDeath();
    }

    /**
     * Counted from the last matching despawn; before any despawn deathTick is 0, so this is the
     * raw client tick count.
     */
    public int getTicksSinceDeath()
    {
        return client.getTickCount() - deathTick;
    }

    @Subscribe
    public void onNpcChanged(NpcChanged npcChanged)
    {
        final NPC npc = npcChanged.getNpc();
        // Identity comparison: only changes to the exact NPC object being tracked are handled.
        if (isNull(hydra) || isDifferent(npc, hydra.getNpc()))
        {
            return;
        }

        // NPC ids 8619, 8620 and 8621 start LIGHTNING, FLAME and ENRAGED; any other id leaves the
        // phase unchanged.
        switch (npc.getId())
        {
            case 8619:
                hydra.startPhase(HydraPhase.LIGHTNING);
                break;
            case 8620:
                hydra.startPhase(HydraPhase.FLAME);
                break;
            case 8621:
                hydra.startPhase(HydraPhase.ENRAGED);
                break;
        }
    }

    public boolean isInHydraRegion()
    {
        // Arrays.equals needs the same length and the same order, so the loaded regions must be
        // exactly these four in this sequence.
        return client.isInInstancedRegion() && Arrays.equals(client.getMapRegions(), instanceRegions);
    }

    public Set<LocalPoint> getPoisonTiles()
    {
        // intTable[6] is 18: with poisonTick 100 the tiles are still returned at tick 117 and
        // cleared at tick 118. Because the clearing happens here, equals, hashCode and toString
        // can empty the set too.
        if (greaterOrEqual(client.getTickCount() - poisonTick, intTable[6]))
            poisonTiles.clear();

        return poisonTiles;
    }


    private static boolean intEquals(int left, int right) {
        return left == right;
    }

    @Subscribe
    public void onProjectileMoved(ProjectileMoved projectileMoved)
    {
        final Projectile projectile = projectileMoved.getProjectile();
        // Only projectiles whose start cycle is still ahead of the current game cycle are handled,
        // so each projectile is processed once when it first appears rather than on every move.
        if (isNull(hydra) || greaterOrEqual(client.getGameCycle(), projectile.getStartCycle()))
        {
            return;
        }

        final int id = projectile.getId();
        // if current phase projectile id
        if (intEquals(hydra.getPhase().getProjectileId(), id))
        {
            // A current-phase projectile seen once the attack count has reached the next special
            // pushes that special back.
            if (greaterOrEqual(hydra.getAttacks(), hydra.getNextSpecial()))
            {
                hydra.delayNextSpecial();
            }

            // Only the projectile id held in intTable[3] (1644) records a poison position and
            // restamps poisonTick.
            if (intEquals(id, intTable[3]))
            {
                poisonProjectiles.put(projectileMoved.getPosition(), projectile);
                poisonTiles.add(projectileMoved.getPosition());
                poisonTick = client.getTickCount();
            }
            // Current-phase projectiles never reach the attack counting below.
            return;
        }

        // Magic or ranged projectiles are counted at most once per client tick, so two seen in the
        // same tick count as one attack.
        if (intNotEquals(client.getTickCount(), lastAttackTick)
                && (intEquals(id, AttackStyle.MAGIC.getProjectileId()) || intEquals(id, AttackStyle.RANGED.getProjectileId())))
        {
            handleProjectile(id);
            lastAttackTick = client.getTickCount();
        }
    }

    private void handleProjectile(int id)
    {
        // A projectile whose style differs from the expected one calls advanceWithoutAttack; a
        // matching one calls tickAttack.
        if (intNotEquals(id, hydra.getAttackStyle().getProjectileId()))
        {
            hydra.advanceWithoutAttack();
        }
        else
        {
            hydra.tickAttack();
        }
    }

    private static boolean intNotEquals(int left, int right) {
        return left != right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Treats any nonzero value as true; used so a zero special animation id never matches.
     */
    private static boolean isTrue(int value) {
        return value != 0;
    }

    @Override
    public boolean equals(Object other) {
        // Results come from the int table: intTable[1] is 1 (true) and intTable[0] is 0 (false).
        if (isSame(other, this))
            return (intTable[1] != 0);
        if (!(other instanceof HydraHandler))
            return (intTable[0] != 0);
        HydraHandler that = (HydraHandler) other;
        if (!that.canEqual(this))
            return (intTable[0] != 0);
        // Fields are compared one by one, returning false at the first difference; the reference
        // fields fall back to their own equals when not null.
        if (intNotEquals(getLastAttackTick(), that.getLastAttackTick()))
            return (intTable[0] != 0);
        if (intNotEquals(getPoisonTick(), that.getPoisonTick()))
            return (intTable[0] != 0);
        if (intNotEquals(getDeathTick(), that.getDeathTick()))
            return (intTable[0] != 0);
        if (intNotEquals(getKills(), that.getKills()))
            return (intTable[0] != 0);
        Map<LocalPoint, Projectile> projectiles = getPoisonProjectiles();
        Map<LocalPoint, Projectile> otherProjectiles = that.getPoisonProjectiles();
        if (isNull(projectiles)) {
            if (isNotNull(otherProjectiles))
                return (intTable[0] != 0);
        } else if (!projectiles.equals(otherProjectiles)) {
            return (intTable[0] != 0);
        }
        Set<LocalPoint> tiles = getPoisonTiles();
        Set<LocalPoint> otherTiles = that.getPoisonTiles();
        if (isNull(tiles)) {
            if (isNotNull(otherTiles))
                return (intTable[0] != 0);
        } else if (!tiles.equals(otherTiles)) {
            return (intTable[0] != 0);
        }
        Client thisClient = getClient();
        Client otherClient = that.getClient();
        if (isNull(thisClient)) {
            if (isNotNull(otherClient))
                return (intTable[0] != 0);
        } else if (!thisClient.equals(otherClient)) {
            return (intTable[0] != 0);
        }
        AlchemicalHydra thisHydra = getHydra();
        AlchemicalHydra otherHydra = that.getHydra();
        if (isNull(thisHydra)) {
            if (isNotNull(otherHydra))
                return (intTable[0] != 0);
        } else if (!thisHydra.equals(otherHydra)) {
            return (intTable[0] != 0);
        }
        return (intTable[1] != 0);
    }

    private static boolean isDifferent(Object first, Object second) {
        return first != second;
    }

    protected boolean canEqual(Object other) {
        return (other instanceof HydraHandler);
    }

    @Override
    public int hashCode() {
        int prime = intTable[7];
        // intTable[7] (59) is the multiplier, intTable[1] (1) the seed, and intTable[8] (43)
        // stands in for any null reference field, matching the fields compared in equals.
        int result = (((intTable[1] * prime + getLastAttackTick()) * prime + getPoisonTick()) * prime + getDeathTick()) * prime + getKills();
        Map<LocalPoint, Projectile> projectiles = getPoisonProjectiles();
        result = result * prime + (isNull(projectiles) ? intTable[8] : projectiles.hashCode());
        Set<LocalPoint> tiles = getPoisonTiles();
        result = result * prime + (isNull(tiles) ? intTable[8] : tiles.hashCode());
        Client thisClient = getClient();
        result = result * prime + (isNull(thisClient) ? intTable[8] : thisClient.hashCode());
        AlchemicalHydra thisHydra = getHydra();
        result = result * prime + (isNull(thisHydra) ? intTable[8] : thisHydra.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "HydraHandler(poisonProjectiles=" + getPoisonProjectiles() + ", poisonTiles=" + getPoisonTiles()
                + ", client=" + getClient() + "" + getHydra() + ", lastAttackTick=" + getLastAttackTick()
                + ", poisonTick=" + getPoisonTick() + ", deathTick=" + getDeathTick() + ", kills=" + getKills() + ")";
    }

    /**
     * A matching spawn replaces any tracked hydra but keeps the kill count, unlike
     * findNearestHydra.
     */
    @Subscribe
    private void onNpcSpawned(NpcSpawned event)
    {
        final NPC npc = event.getNpc();
        if (AlchemicalHydra.isHydraActor(npc))
        {
            hydra = new AlchemicalHydra(npc);
        }
    }


    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean greaterOrEqual(int left, int right) {
        return left >= right;
    }

    public Client getClient() {
        return client;
    }

    public AlchemicalHydra getHydra() {
        return hydra;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public void setLastAttackTick(int lastAttackTick) {
        this.lastAttackTick = lastAttackTick;
    }

    public void setPoisonTick(int poisonTick) {
        this.poisonTick = poisonTick;
    }

    public void setDeathTick(int deathTick) {
        this.deathTick = deathTick;
    }

    public void setHydra(AlchemicalHydra hydra) {
        this.hydra = hydra;
    }

    @Subscribe
    private void onChatMessage(ChatMessage chatMessage)
    {
        final String text = chatMessage.getMessage();

        if (isNull(hydra))
        {
            return;
        }

        // Only exact matches of two table strings have an effect: the first clears immunity, the
        // second stamps the stun tick with the current client tick.
        if (text.equals(stringTable[intTable[4]]))
        {
            hydra.setImmune(intTable[0] != 0);
        }
        else if (text.equals(stringTable[intTable[5]]))
        {
            hydra.setStunTick(client.getTickCount());
        }
    }

    @Subscribe
    public void onOverheadTextChanged(OverheadTextChanged e)
    {
        final Actor actor = e.getActor();

        if (isNull(hydra) || isDifferent(actor, hydra.getNpc()))
        {
            return;
        }

        // Any non-null overhead text on the tracked NPC clears immunity, whatever it says.
        if (isNull(actor.getOverheadText()))
        {
            return;
        }

        hydra.setImmune(intTable[0] != 0);
    }

    @Subscribe
    private void onAnimationChanged(AnimationChanged animationChanged)
    {
        final Actor actor = animationChanged.getActor();

        if (isNull(hydra) || isDifferent(actor, hydra.getNpc()))
        {
            return;
        }

        final HydraPhase phase = hydra.getPhase();
        final int animation = actor.getAnimation();
        // FLAME is matched by its alternate transition animation and every other phase by its main
        // one; a match advances the phase chain.
        if ((intEquals(animation, phase.getTransitionAnimation()) && !isSame(phase, HydraPhase.FLAME))
                || (intEquals(animation, phase.getAltTransitionAnimation()) && isSame(phase, HydraPhase.FLAME)))
        {
            switch (phase)
            {
                case POISON:
                    hydra.startPhase(HydraPhase.LIGHTNING);
                    break;
                case LIGHTNING:
                    hydra.startPhase(HydraPhase.FLAME);
                    break;
                case FLAME:
                    hydra.startPhase(HydraPhase.ENRAGED);
                    break;
                case ENRAGED:
                    // After the enraged transition tracking stops and stored poison projectiles
                    // are dropped; unlike a despawn, this keeps poisonTiles, deathTick and kills
                    // as they are.
                    hydra = null;
                    poisonProjectiles.clear();
                    break;
            }
        }
        else if (intEquals(animation, phase.getSpecialAnimation()) && isTrue(phase.getSpecialAnimation()))
        {
            // Runs only when the transition test failed and the special animation id is nonzero.
            hydra.delayNextSpecial();
        }

        // The null check is needed because the enraged branch above may have just cleared hydra.
        if (isNotNull(hydra) && isNotNull(actor.getOverheadText())
                && actor.getOverheadText().contains(stringTable[intTable[1]]))
        {
            hydra.setImmune(intTable[0] != 0);
        }

        // drop poison projectiles that have already landed
        if (!poisonProjectiles.isEmpty())
        {
            // A projectile is dropped once its end cycle is before the current game cycle, even
            // while no hydra is tracked.
            poisonProjectiles.values().removeIf(projectile -> lessThan(projectile.getEndCycle(), client.getGameCycle()));
        }
    }

    @Subscribe
    private void onNpcDespawned(NpcDespawned npcDespawned)
    {
        // Matched by NPC name from the string table rather than by object identity, so this runs
        // whether or not a hydra is tracked.
        if (npcDespawned.getNpc().getName().equals(stringTable[intTable[0]]))
        {
            deathTick = client.getTickCount();
            hydra = null;
            poisonProjectiles.clear();
            poisonTiles.clear();
            // intTable[1] is 1, so each matching despawn adds one kill.
            kills += intTable[1];
        }
    }


    private static String decryptBlowfish(String encrypted, String key) {
        try {
            // The digest of the UTF-8 key bytes is used in full as the Blowfish key. On any
            // exception the stack trace is printed and null is returned.
            final SecretKeySpec secretKeySpec =
                    new SecretKeySpec(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                            "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // intTable[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The digest is cut to intTable[16] (8) bytes, the key length DES takes; failures
            // print the stack trace and return null as in decryptBlowfish.
            final SecretKeySpec secretKeySpec =
                    new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                            intTable[16]),
                            "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at the same
     * position modulo the key length, with no cipher involved.
     */
    private static String decryptXor(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int i = intTable[0], mi = 0;
        final char[] encChars = encrypted.toCharArray();
        final int len = encChars.length;
        while (lessThan(i, len)) {
            // With a 3-character key, the character at index 4 is combined with key character 1.
            sb.append((char)(encChars[i++]
                    ^ keyChars[mi++
                    % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    /**
     * Only slots 0 to 5 exist (intTable[15] is 6); each slot is filled by one of the decrypt
     * helpers and may hold null if that helper fails.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[15]];
        stringTable[intTable[0]] = decryptBlowfish("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[4]] = decryptBlowfish("","");
        stringTable[intTable[5]] = decryptDes("","");
        stringTable[intTable[9]] = decryptBlowfish("","");
        stringTable[intTable[10]] = decryptXor("","");
    }

    /**
     * Seventeen constants that every other member reads by index, so changing a value here changes
     * behaviour wherever that slot is used.
     */
    private static void initIntTable() {
        intTable = new int[17];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 42;
        intTable[3] = 1644;
        intTable[4] = 2;
        intTable[5] = 3;
        intTable[6] = 18;
        intTable[7] = 59;
        intTable[8] = 43;
        intTable[9] = 4;
        intTable[10] = 5;
        intTable[11] = 5279;
        intTable[12] = 5280;
        intTable[13] = 5535;
        intTable[14] = 5536;
        intTable[15] = 6;
        intTable[16] = 8;
    }
}
