/*
 * Uses a matching inventory item when the player is poisoned inside the region reported by fight,
 * as one framework Task step. run checks the region, then the poison status, then the inventory,
 * and returns false at the first check that fails. When all three pass, it interacts with the
 * item, sleeps, and returns true. The static block fills lookupInts before lookupStrings because
 * the string decoders read cipher constants from lookupInts.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing poison", priority = 20)
public class CurePoisonTask extends Task {
    @Override
    public boolean run() {
        // lookupInts[0] is 0, so each early exit returns false.
        if (!this.fight.isInHydraRegion())
            return lookupInts[0] != 0;

        if (!Combat.isPoisoned())
            return lookupInts[0] != 0;

        // first inventory item that has the wanted action and a matching name
        Item serum = Inventory.getFirst(i ->
                i.hasAction(lookupStrings[1])
                && i.getName().toLowerCase().contains(lookupStrings[2]));

        // When no inventory item has both the action and the name fragment, nothing is used and
        // run returns false.
        if (isNull(serum))
            return lookupInts[0] != 0;

        // The interaction uses lookupStrings[0], which need not be the same action as
        // lookupStrings[1] that selected the item.
        serum.interact(lookupStrings[0]);
        // Pauses for lookupInts[1] = 4 through the inherited sleep, then returns true from
        // lookupInts[2] = 1.
        sleep(lookupInts[1]);
        return lookupInts[2] != 0;
    }

    /**
     * Constants by index: [0]=0 and [2]=1 become run's results, [1] is the sleep length, [3]=2 is
     * Cipher.DECRYPT_MODE and [5]=8 is the DES key length in bytes.
     */
    private static int[] lookupInts;

    private static String[] lookupStrings;

    private static void initInts() {
        lookupInts = new int[] {
                0,
                4,
                1,
                2,
                3,
                8
        };
    }

    private static boolean isNull(Object object1) {
        return object1 == null;
    }

    /**
     * Base64-decodes the input, then DES-decrypts it with the hash digest of the UTF-8 key cut to
     * 8 bytes. Any exception is printed and null is returned instead of being thrown.
     */
    private static String decryptDes(String encryptedData, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, lookupInts[5]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(lookupInts[3], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final HydraHandler fight;

    /**
     * Base64-decodes s to UTF-8 text, then XORs each char with the key char at index modulo key
     * length. With a 3-char key, the char at index 4 uses key[1]. A non-empty input with an empty
     * key throws ArithmeticException at the modulo.
     */
    private static String xorDecode(String s, String key) {
        String decoded;
        decoded = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder xorDecoded = new StringBuilder();
        char[] keyCharArray = key.toCharArray();
        int keyIndex = 0;
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; ++index) {
            char ch = chars[index];
            xorDecoded.append((char)(ch ^ keyCharArray[keyIndex % keyCharArray.length]));
            ++keyIndex;
        }
        return String.valueOf(xorDecoded);
    }

    private static void initStrings() {
        lookupStrings = new String[] {
                decryptDes("", ""),
                decryptDes("", ""),
                xorDecode("", "")
        };
    }

    @Inject
    public CurePoisonTask(HydraHandler fight) {
        this.fight = fight;
    }

    static {
        // This must run before initStrings, because decryptDes reads lookupInts[3] and [5].
        initInts();
        initStrings();
    }
}
