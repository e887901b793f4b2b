/*
 * Interacts with the nearest tile object named by lookupStrings[0], using the action in
 * lookupStrings[1]. It does this only while the player is in fight's region at a region-local x of
 * at most MAX_REGION_X; otherwise run returns false. Unlike the cure task, it returns true right
 * after the interaction without sleeping. The static block fills lookupInts, then lookupStrings,
 * then MAX_REGION_X, because both of the later steps read lookupInts.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Entering hydra room", priority = 5, blocking = true)
public class EnterHydraRoomTask extends Task {
    /**
     * Set to 35 from lookupInts[1]. A player at region x 36 or more skips the door, while x 35
     * still reaches it.
     */
    public static final int MAX_REGION_X;
    private static int[] lookupInts;
    private static String[] lookupStrings;
    @Override
    public boolean run() {
        if (!this.fight.isInHydraRegion())
            return lookupInts[0] != 0;

        // already past the entrance
        if (isGreater(RegionPoint.fromWorld(Players.getLocal().getWorldLocation()).getX(), MAX_REGION_X))
            return lookupInts[0] != 0;

        // A null result, when no object with that name is found, makes run return false just
        // below.
        TileObject door = TileObjects.getNearest(lookupStrings[0]);
        if (isNull(door))
            return lookupInts[0] != 0;

        // The interaction is not awaited, and true comes from lookupInts[2] = 1.
        door.interact(lookupStrings[1]);
        return lookupInts[2] != 0;
    }

    private final HydraHandler fight;

    private static void initInts() {
        lookupInts = new int[] {
                0,
                35,
                1,
                2
        };
    }

    private static boolean isGreater(int integer1, int integer2) {
        return integer1 > integer2;
    }

    private static void initStrings() {
        lookupStrings = new String[] {
                decryptBlowfish("", ""),
                decryptBlowfish("", "")
        };
    }

    static {
        initInts();
        initStrings();
        // This is assigned here rather than at its declaration because the static final value
        // depends on initInts having already run.
        MAX_REGION_X = lookupInts[1];
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Base64-decodes the input and decrypts it in mode lookupInts[3] = 2, Cipher.DECRYPT_MODE. The
     * full hash digest is used as the key, which Blowfish accepts because its key length is
     * variable. Exceptions are printed and null is returned.
     */
    private static String decryptBlowfish(String encryptedData, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(lookupInts[3], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public EnterHydraRoomTask(HydraHandler fight) {
        this.fight = fight;
    }
}
