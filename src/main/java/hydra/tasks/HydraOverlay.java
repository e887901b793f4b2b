/*
 * Draws green markers over the game scene each frame from the plugin's fight state. render draws
 * nothing unless the client is logged in and both handlers exist. When they do, it outlines each
 * poison-projectile tile that has a non-null map value and labels the local player with its last
 * attack tick and attack speed. It also labels the hydra NPC with the handler's last attack tick,
 * phase, getImmune value and current target. The format strings come from lookupStrings, which the
 * static block decodes after filling lookupInts because each decoder reads cipher constants from
 * it.
 */
package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.unethicalite.api.entities.Players;

public class HydraOverlay extends Overlay {
    private final SquireAlchemicalHydraPlugin plugin;
    private final SquireAlchemicalHydraConfig config;
    private final Client client;

    @Inject
    public HydraOverlay(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        // ABOVE_SCENE with DYNAMIC position draws at world locations over the 3D scene instead of
        // inside a fixed panel box.
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // notSame compares references, which is exact for enum constants like GameState. Any state
        // other than LOGGED_IN draws nothing.
        if (notSame(client.getGameState(), GameState.LOGGED_IN))
            return null;

        HydraHandler hydraHandler = plugin.getHydraHandler();
        PlayerHandler playerHandler = plugin.getPlayerHandler();
        // Both handlers are fetched from the plugin on every frame. Nothing is drawn unless both
        // are non-null, since the block dereferences each of them.
        if (isNotNull(playerHandler) && !isNull(hydraHandler)) {
            // outline every tile that still has a poison projectile on it
            for (LocalPoint lp : hydraHandler.getPoisonProjectiles().keySet()) {
                // A tile key may map to null, and such tiles are skipped rather than outlined.
                if (isNull(hydraHandler.getPoisonProjectiles().get(lp)))
                    continue;

                OverlayUtil.renderPolygon(graphics, Perspective.getCanvasTilePoly(client, lp), Color.GREEN);
            }

            // lookupStrings[0] takes two arguments in order: the player's last attack tick, then
            // the attack speed.
            String playerTextStr = String.format(lookupStrings[0], playerHandler.getLastAttackTick(), playerHandler.getAttackSpeed());
            OverlayUtil.renderActorOverlay(graphics, Players.getLocal(), playerTextStr, Color.GREEN);
            AlchemicalHydra hydra = hydraHandler.getHydra();
            // The hydra wrapper is checked first and its NPC second, so getNpc is dereferenced
            // only when both are present.
            if (isNotNull(hydra) && isNotNull(hydra.getNpc())) {
                Actor interacting = hydra.getNpc().getInteracting();
                // There are four format arguments in order: the handler's last attack tick, phase,
                // getImmune, and the target's name. When the NPC interacts with no one,
                // lookupStrings[2] takes the place of the name.
                String hydraText = String.format(lookupStrings[1], hydraHandler.getLastAttackTick(), hydra.getPhase(), hydra.getImmune(),
                        (isNull(interacting)) ? lookupStrings[2] : interacting.getName());
                OverlayUtil.renderActorOverlay(graphics, hydra.getNpc(), hydraText, Color.GREEN);
            }
        }

        // DYNAMIC overlays report no bounds here, so every path returns null.
        return null;
    }

    private static void initInts() {
        // Entry [0] is 0 because clearing bits from 0 leaves 0. Entry [1] = 2 is
        // Cipher.DECRYPT_MODE, used by both cipher decoders, and [5] = 8 is the DES key length in
        // bytes.
        lookupInts = new int[] {
                0 & ~ 2 & ~ 4 & ~ 8 & ~ 16 & ~ 32 & ~ 1,
                2,
                1,
                4,
                3,
                8
        };
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Base64-decodes s to UTF-8 text, then XORs the char at index i with key[i % key length]. A
     * non-empty input with an empty key throws ArithmeticException at the modulo.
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

    /**
     * The DES key is the hash digest of the UTF-8 key cut to 8 bytes, and the decrypt mode comes
     * from lookupInts[1]. Any exception is printed and null is returned.
     */
    private static String decryptDes(String encryptedData, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, lookupInts[5]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(lookupInts[1], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean notSame(Object object1, Object object2) {
        return object1 != object2;
    }

    private static void initStrings() {
        lookupStrings = new String[] {
                decryptWithHashedKey("", ""),
                decryptDes("", ""),
                xorDecode("", "")
        };
    }

    private static String[] lookupStrings;
    private static int[] lookupInts;
    /**
     * Like decryptDes, but passes the whole digest as the key and takes the algorithm names from
     * its getInstance arguments. Failures print and yield null.
     */
    private static String decryptWithHashedKey(String encryptedData, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(lookupInts[1], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // initInts must precede initStrings, because all three decoders read lookupInts during
        // initialization.
        initInts();
        initStrings();
    }
}
