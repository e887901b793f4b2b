/*
 * Moves the player back to the poison-phase tile once a fight in the hydra region is over: no
 * hydra is tracked and no NPC with the decoded name is nearby. It holds off while more than 10
 * ticks remain until the next attack and ground items still lie around, so that loot can be dealt
 * with first. It returns true only after setting a walking destination, and false when it is not
 * applicable or the player already stands on the tile. One decoded string is built at class load,
 * after the int table it depends on.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking back to start")
public class WalkBackToStart extends Task {
    private final HydraHandler hydraState;
    private final AlchemyItemSelector selector;

    @Inject
    public WalkBackToStart(HydraHandler hydraState,
                           AlchemyItemSelector selector) {
        this.hydraState = hydraState;
        this.selector = selector;
    }

    @Override
    public boolean run() {
        if (!hydraState.isInHydraRegion()) {
            return intConstants[0] != 0;
        }
        // A tracked hydra means a fight is still going on, so the task stays idle.
        if (isNotNull(hydraState.getHydra())) {
            return intConstants[0] != 0;
        }

        NPC npc = NPCs.getNearest(
                stringConstants[intConstants[0]]);

        if (isNotNull(npc)) {
            return intConstants[0] != 0;
        }

        // intConstants[2] is 0x73 ^ 0x79 = 10; with 11 ticks left and one ground item the task
        // waits, but with 10 ticks left it walks.
        if (isGreaterThan(hydraState.getTicksUntilAttack(), intConstants[2])
                && isPositive(TileItems.getAll().size())) {
            return intConstants[0] != 0;
        }

        WorldPoint point = HydraPhase.POISON.getTile().toWorld();
        // Exact WorldPoint equality is checked, so standing on any other tile, even a neighbouring
        // one, sends a new destination.
        if (point.equals(Players.getLocal().getWorldLocation())) {
            return intConstants[0] != 0;
        }
        Movement.setDestination(point);
        return intConstants[1] != 0;
    }
    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }
    private static boolean isNotNull(Object o) {
        return o != null;
    }
    private static void initStringConstants() {
        // intConstants[1] is 1, so the table holds just the one name used for the nearby NPC
        // check.
        stringConstants = new String[intConstants[1]];
        stringConstants[intConstants[0]] = decodeXorString("", "");
    }
    private static void initIntConstants() {
        intConstants = new int[3];
        // Works out to 0x42 & ~0x42 = 0, the index and false flag used throughout.
        intConstants[0] = (0xca ^ 0x88) & ~(0x3c ^ 0x7e);
        intConstants[1] = " ".length();
        intConstants[2] = 0x73 ^ 0x79;
    }
    private static boolean isPositive(int a) {
        return a > 0;
    }
    static {
        initIntConstants();
        initStringConstants();
    }
    private static int[] intConstants;
    private static String[] stringConstants;

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorString(String encodedString, String key) {
        // With an empty key, keyChars.length is 0 and the modulo throws for any non-empty input.
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];

        for (char encodedChar : encodedString.toCharArray()) {
            result.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }
}
