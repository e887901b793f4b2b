/*
 * Acts as a blocking, priority-250 task that gets the player out of the hydra fight, and acts only
 * while they are in the hydra region and the tracked hydra's NPC is present and alive. It goes on
 * when food or a matching potion is needed, or when the plugin is active. It then picks up a
 * ground item if the inventory has room, or else uses an inventory item that has one of three
 * actions, or casts the house teleport if no such item exists. Its text comes from a static string
 * table built once at class load, and its indexes and return flags come from an int table.
 * intConstants must be filled before stringTable, since the decoders read it.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Teleport out", priority = 250, blocking = true)
public class TeleportOut extends Task {
    private final HydraHandler hydraState;
    private final SquireAlchemicalHydraPlugin plugin;
    private final SquireAlchemicalHydraConfig config;

    @Inject
    public TeleportOut(HydraHandler hydraState,
                       SquireAlchemicalHydraPlugin plugin,
                       SquireAlchemicalHydraConfig config) {
        this.hydraState = hydraState;
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!hydraState.isInHydraRegion()) {
            return intConstants[0] != 0;
        }
        if (isNull(hydraState.getHydra())) {
            return intConstants[0] != 0;
        }

        NPC hydra = hydraState.getHydra().getNpc();
        if (isNull(hydra) || hydra.isDead()) {
            return intConstants[0] != 0;

        }

        // Food counts as needed only when no inventory item has the eating action and missing
        // health is strictly above config.eatAt(); with eatAt 20, a player missing 20 does not
        // qualify, but one missing 21 does.
        boolean needsFood = !Inventory.contains(item -> item.hasAction(
                stringTable[intConstants[12]])) && isGreaterThan(
                Combat.getMissingHealth(), config.eatAt());

        // A potion counts as needed only when the player is poisoned and no item has both the
        // drinking action and the name fragment, which is compared against the lowercased item
        // name.
        boolean needsPotion = !Inventory.contains(item ->
                item.hasAction(stringTable[intConstants[10]])
                        && item.getName().toLowerCase().contains(
                        stringTable[intConstants[11]])) && Combat.isPoisoned();

        boolean needsSupplies = needsFood || needsPotion;
        // The task skips only when both conditions hold: supplies are fine and the plugin is not
        // active.
        if (!needsSupplies && !plugin.isActive()) {
            return intConstants[0] != 0;
        }

        List<TileItem> items = TileItems.getAll();
        // Ground items are picked up before teleporting, one per call, as long as a slot is free;
        // the first item returned by TileItems.getAll() is the one taken.
        if (!items.isEmpty() &&
                !Inventory.isFull()) {
            items.iterator().next().interact(stringTable[intConstants[0]]);
            return intConstants[1] != 0;
        }

        Item teleport = Inventory.getFirst(item -> item.hasAction(
                stringTable[intConstants[7]],
                stringTable[intConstants[8]],
                stringTable[intConstants[9]]
        ));
        // If no item matches, the task falls back to the standard spellbook house teleport and
        // still reports that it acted.
        if (isNull(teleport)) {
            Log.info(stringTable[intConstants[1]]);

            Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);

            return intConstants[1] != 0;
        }
        // Items that expose the first action take a single-option interact; the others get a
        // three-option interact, which is left to match whichever option the item has.
        if (teleport.hasAction(stringTable[intConstants[2]])) {
            teleport.interact(stringTable[intConstants[3]]);
        }
        else {
            teleport.interact(
                    stringTable[intConstants[4]],
                    stringTable[intConstants[5]],
                    stringTable[intConstants[6]]
            );
        }

        return intConstants[1] != 0;
    }
    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }
    // Decrypts a Base64 string with a key derived from the digest of secretKey
    private static String decryptCipher(String encryptedData, String secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    private static boolean isNull(Object o) {
        return o == null;
    }
    private static void initStringTable() {
        // Must run after initIntConstants, because both decoders read intConstants at call time.
        stringTable = new String[13];
        stringTable[0] = decodeXorString("", "");
        stringTable[1] = decodeXorString("", "");
        stringTable[2] = decryptCipher("", "");
        stringTable[3] = decryptCipher("", "");
        stringTable[4] = decryptCipher("", "");
        stringTable[5] = decryptCipher("", "");
        stringTable[6] = decodeXorString("", "");
        stringTable[7] = decryptCipher("", "");
        stringTable[8] = decryptCipher("", "");
        stringTable[9] = decryptCipher("", "");
        stringTable[10] = decodeXorString("", "");
        stringTable[11] = decodeXorString("", "");
        stringTable[12] = decryptDes("", "");
    }
    private static void initIntConstants() {
        intConstants = new int[13+1];
        intConstants[0] = (0xe1 ^ 0xb3) & ~(0xb7 ^ 0xc5);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x47 ^ 0x43;
        intConstants[5] = (0xeb ^ 0xbb ^ (0x78 ^ 0x2d));
        intConstants[6] = 0x2f ^ 0xc ^ (0x1c ^ 0x39);
        // Addition and subtraction bind tighter than XOR, so each side is summed first and the two
        // sums are then XORed.
        intConstants[7] = 105 + 179 - 168 + 65 ^ 146 + 100 - 85 + 17;
        intConstants[8] = 59 + 116 - 78 + 72 ^ 131 + 106 - 216 + 140;
        intConstants[9] = 0x1d ^ 0x56 ^ (0x40 ^ 2);
        intConstants[10] = 0x2b ^ 0x70 ^ (0x18 ^ 0x49);
        intConstants[11] = 62 + 145 - 83 + 59 ^ 134 + 187 - 250 + 117;
        intConstants[12] = 127 + 99 - 151 + 54 ^ 47 + 55 - 53 + 92;
        intConstants[13] = (0x2c ^ 0x21);
    }
    static {
        initIntConstants();
        initStringTable();
    }
    private static int[] intConstants;
    private static String[] stringTable;

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorString(String encodedString, String key) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();

        char[] keyChars = key.toCharArray();
        // intConstants[0] is 0, so the key starts from its first character; with key "ab", the
        // characters at positions 0, 1 and 2 are XORed with 'a', 'b' and 'a'.
        int keyIndex = intConstants[0];

        for (char encodedChar : encodedString.toCharArray()) {
            result.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }
    // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the digest of secretKey
    private static String decryptDes(String encryptedData, String secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(secretKey.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
