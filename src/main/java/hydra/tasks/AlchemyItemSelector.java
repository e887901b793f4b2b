/*
 * Ranks game items by a per-unit value table kept in a static name-to-value map, choosing an item
 * from the inventory and from the ground. A static initializer fills a small int table first, then
 * uses it to build a string table by decoding, and builds the public name list from that string
 * table, so those steps must keep that order. The inventory search returns the lowest stack value
 * among priced items. The two ground searches return the highest stack value, preferring the
 * nearer item on ties, and every search returns an empty Optional when no item passes its filters.
 */
package hydra.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

/**
 * Guice creates one shared instance per injector; all pricing state is static, so every instance
 * sees the same tables.
 */
@Singleton
public class AlchemyItemSelector {
    /**
     * Built from string table slots 1 through 5, in that order; Arrays.asList gives a fixed-size
     * list, so add or remove calls on it throw.
     */
    public static final List<String> itemNames;
    /**
     * Maps an item name to its value per unit; every ranking multiplies this by the stack
     * quantity.
     */
    private static final HashMap<String, Integer> itemValues;
    /**
     * Index table used for array slots, the cipher mode and the key length; it must be filled
     * before any other static step reads it.
     */
    private static int[] intConstants;
    private static String[] stringConstants;
    private final SquireAlchemicalHydraConfig config;

    static {
        // The int table comes first because initStringConstants sizes its array and picks slots
        // with it, and the name list indexes both tables.
        AlchemyItemSelector.initIntConstants();
        AlchemyItemSelector.initStringConstants();
        itemNames = Arrays.asList(stringConstants[intConstants[1]], stringConstants[intConstants[3]], stringConstants[intConstants[4]], stringConstants[intConstants[5]], stringConstants[intConstants[6]]);
        itemValues = new StringLookupTable();
    }

    /**
     * Keeps inventory items whose name is non-null and priced, drops the one name held in string
     * slot 0, and returns the stack with the lowest value times quantity. Example: a stack of 3 at
     * 100 each (300) loses to a single item at 250, so the single item is returned.
     */
    public Optional<Item> findCheapestInventoryItem() {
        return Inventory.getAll(item -> {
            int n;
            // The null check comes before containsKey so unnamed items never reach the lookup.
            if (AlchemyItemSelector.isNotNull(item.getName()) && AlchemyItemSelector.itemValues.containsKey(item.getName())) {
                n = intConstants[1];
                "".length();
                if (-" ".length() > 0) {
                    return ((86 + 221 - 164 + 90 ^ 120 + 105 - 69 + 26) & (0x14 ^ 0x5B ^ (0xD1 ^ 0xC1) ^ -" ".length()) & 1) != 0;
                }
            } else {
                n = intConstants[0];
            }
            return (n & 1) != 0;
        }).stream().filter(item -> {
            int n;
            if (!item.getName().equals(stringConstants[intConstants[0]])) {
                n = intConstants[1];
                "".length();
                if ((0x45 ^ 0x7F ^ (0x50 ^ 0x6E)) != (6 + 83 - 72 + 117 ^ 98 + 52 - 86 + 66)) {
                    return ((0x6E ^ 0x50 ^ (0x79 ^ 0x18)) & (0xBE ^ 0xC6 ^ (0x26 ^ 1) ^ -" ".length()) & 1) != 0;
                }
            } else {
                n = intConstants[0];
            }
            return (n & 1) != 0;
        }).min(Comparator.comparingInt(item -> AlchemyItemSelector.itemValues.get(item.getName()) * item.getQuantity()));
    }

    // Decrypts a Base64 string with a key taken from the first bytes of the password's digest
    private static String decryptDes(String encrypted, String password) {
        try {
            // The digest is cut to intConstants[8], which is 8 bytes, the length a DES key needs.
            // Any exception is printed and null is returned, so callers get null for a failed
            // decrypt.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Inject
    public AlchemyItemSelector(SquireAlchemicalHydraConfig squireAlchemicalHydraConfig, HydraHandler hydraHandler) {
        this.config = squireAlchemicalHydraConfig;
    }

    /**
     * True only when the inventory stack's total value is strictly below the ground stack's; equal
     * totals, such as 2 at 50 against 1 at 100, give false. Both names are looked up without a
     * default, so both should be in the table.
     */
    public boolean isCheaperThan(Item item, TileItem tileItem) {
        int n;
        if (AlchemyItemSelector.isLessThan(AlchemyItemSelector.itemValues.get(item.getName()) * item.getQuantity(), AlchemyItemSelector.itemValues.get(tileItem.getName()) * tileItem.getQuantity())) {
            n = intConstants[1];
            "".length();
            if (-(0x38 ^ 0 ^ (0x22 ^ 0x1F)) >= 0) {
                return ((0xBC ^ 0x8F ^ "   ".length()) & (0xC0 ^ 0x99 ^ (0x41 ^ 0x28) ^ -" ".length()) & 1) != 0;
            }
        } else {
            n = intConstants[0];
        }
        return (n & 1) != 0;
    }

    // Decrypts a Base64 string with the whole digest of the password as key
    private static String decryptWithFullDigest(String encrypted, String password) {
        try {
            // Unlike decryptDes, the whole digest is used as the key without truncation.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Keeps priced ground items that are stackable and whose id is already in the inventory, then
     * picks the largest total value. Ties go to the item nearer the local player because the
     * distance is negated before the max; for two stacks worth 500, one 3 tiles away and one 7,
     * the 3-tile stack wins.
     */
    public Optional<TileItem> findBestStackableGroundItem() {
        return TileItems.getAll(item -> {
            int n;
            if (AlchemyItemSelector.isNotNull(item.getName()) && AlchemyItemSelector.itemValues.containsKey(item.getName())) {
                n = intConstants[1];
                "".length();
                if (-" ".length() >= "  ".length()) {
                    return ("   ".length() & ("   ".length() ^ -" ".length()) & 1) != 0;
                }
            } else {
                n = intConstants[0];
            }
            return (n & 1) != 0;
        }).stream().filter(item -> {
            int n;
            // only stackable items of which the inventory already holds a stack
            if (item.isStackable() && Inventory.contains(item.getId())) {
                n = intConstants[1];
                "".length();
                if (((85 + 6 - 68 + 222 ^ 8 + 147 - 101 + 113) & (0x73 ^ 0xD ^ (0xA5 ^ 0x89) ^ -" ".length())) >= (75 + 39 - -27 + 42 ^ 169 + 21 - 124 + 113)) {
                    return ((0x36 ^ 0x73 ^ (5 ^ 9)) & (0x3D ^ 0x48 ^ (0x57 ^ 0x6B) ^ -" ".length()) & 1) != 0;
                }
            } else {
                n = intConstants[0];
            }
            return (n & 1) != 0;
        }).max(Comparator.comparingInt((TileItem tileItem) -> tileItem.getQuantity() * AlchemyItemSelector.itemValues.getOrDefault(tileItem.getName(), intConstants[2])).thenComparingDouble(tileItem -> -tileItem.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    /**
     * The stored values are 0, 1, -1, 2, 3, 4, 5, 6 and 8 for indices 0 through 8.
     */
    private static void initIntConstants() {
        intConstants = new int[9];
        AlchemyItemSelector.intConstants[0] = "   ".length() & ~"   ".length();
        AlchemyItemSelector.intConstants[1] = " ".length();
        AlchemyItemSelector.intConstants[2] = -" ".length();
        AlchemyItemSelector.intConstants[3] = "  ".length();
        AlchemyItemSelector.intConstants[4] = "   ".length();
        AlchemyItemSelector.intConstants[5] = 0x24 ^ 0x20;
        AlchemyItemSelector.intConstants[6] = (0x67 ^ 0x6B) & ~(0x83 ^ 0x8F) ^ (0xA5 ^ 0xA0);
        AlchemyItemSelector.intConstants[7] = 0xA8 ^ 0xAE;
        AlchemyItemSelector.intConstants[8] = 0x17 ^ 0x24 ^ (0x31 ^ 0xA);
    }

    public int getItemValue(TileItem tileItem) {
        // Unlike the ground searches, unknown names yield 0 here rather than -1.
        return itemValues.getOrDefault(tileItem.getName(), intConstants[0]);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Same ranking as findBestStackableGroundItem but without the stackable and inventory checks,
     * so any priced ground item can win.
     */
    public Optional<TileItem> findMostValuableGroundItem() {
        return TileItems.getAll(item -> {
            int n;
            if (AlchemyItemSelector.isNotNull(item.getName()) && AlchemyItemSelector.itemValues.containsKey(item.getName())) {
                n = intConstants[1];
                "".length();
                if (" ".length() == 0) {
                    return ((0x5B ^ 0x6C) & ~(0x76 ^ 0x41) & 1) != 0;
                }
            } else {
                n = intConstants[0];
            }
            return (n & 1) != 0;
        }).stream().max(Comparator.comparingInt((TileItem tileItem) -> tileItem.getQuantity() * AlchemyItemSelector.itemValues.getOrDefault(tileItem.getName(), intConstants[2])).thenComparingDouble(tileItem -> -tileItem.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeXorString(String encoded, String key) {
        // The Base64 payload is decoded to UTF-8 text first; the XOR then works on its characters,
        // not its raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0] ^ intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = intConstants[0];
        while (AlchemyItemSelector.isLessThan(index, length)) {
            char c = encodedChars[index];
            // The key repeats: with a 3-character key, the fifth character (keyIndex 4) uses key
            // character 1.
            stringBuilder.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
            "".length();
            ++index;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStringConstants() {
        // Six slots, matching intConstants[7]; slot 0 feeds the inventory exclusion and slots 1 to
        // 5 feed itemNames.
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[0] ^ intConstants[0]] = decryptWithFullDigest("", "");
        stringConstants[intConstants[1]] = decodeXorString("", "");
        stringConstants[intConstants[3]] = decodeXorString("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
    }
}
