/*
 * Draws a top-left stats panel for the Alchemical Hydra fight from the plugin's hydra handler and
 * the game client's tick count. At class load, the static block fills the shared constants table
 * and then the label table; render reads both on every frame. A render always shows the title, the
 * current task and the kill count. Inside the hydra region it also shows the tick count, then
 * either the live hydra's phase, attack and status lines or, when no hydra NPC is present, the
 * death tick and ticks until the next attack.
 */
package gg.normetro.hydra.overlay;

import hydra.tasks.HydraHandler;
import hydra.tasks.PlayerHandler;
import hydra.tasks.AlchemicalHydra;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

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
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.client.Static;

/**
 * Keeps the plugin and its hydra handler as final fields taken at construction. The label and
 * constant tables are static, so all instances share them.
 */
public class HydraOverlayPanel extends OverlayPanel {
    private final SquireAlchemicalHydraPlugin plugin;
    private final PlayerHandler playerHandler;
    private static String[] labels;

    private final HydraHandler  hydraState;
    private static int[] constants;

    static {
        // initConstants must run first: initLabels sizes and indexes its array from constants, and
        // the decoders read entries 2, 4 and 10 from it.
        initConstants();
        initLabels();
    }

    /**
     * Builds the key from a digest of the key's UTF-8 bytes, Base64-decodes the input, and
     * decrypts it in mode 2, which is Cipher.DECRYPT_MODE. Any exception is printed and yields
     * null, so that label entry is stored as null.
     */
    private static String decryptHashedKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], keySpec);
            return (new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to a string, then XORs each character with the key's characters in
     * turn. The key index starts at 0 and wraps by modulo, so a 3-character key is applied at
     * offsets 0, 1, 2, 0, 1 and so on.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        for (final char c : encoded.toCharArray()) {
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    // Panel size and the label indices used below (from index 2 on, each entry is its index minus two).
    private static void initConstants() {
        constants = new int[23];
        constants[0] = 193;
        constants[1] = 213;
        constants[2] = 0;
        constants[3] = 1;
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 6;
        constants[9] = 7;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
        constants[13] = 11;
        constants[14] = 12;
        constants[15] = 13;
        constants[16] = 14;
        constants[17] = 15;
        constants[18] = 16;
        constants[19] = 17;
        constants[20] = 18;
        constants[21] = 19;
        constants[22] = 20;
    }

    @Override
    public Dimension render(final Graphics2D graphics) {
        // Returning null skips the panel entirely for this frame while painting is disabled in the
        // plugin.
        if (plugin.isPaintDisabled()) {
            return null;
        }
        // Width is 213 (constants[1]) and height is 0 (constants[2]).
        panelComponent.setPreferredSize(new Dimension(constants[1], constants[2]));
        // Rows are added to panelComponent on every call, and super.render draws whatever has been
        // added by the time it is reached.
        panelComponent.getChildren().add(TitleComponent.builder()
                .text(labels[constants[2]])
                .color(ColorScheme.BRAND_ORANGE)
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[3]])
                .right(String.valueOf(plugin.getManager().getCurrentTask()))
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[4]])
                .right(String.valueOf(hydraState.getKills()))
                .build());
        // Outside the hydra region only the title, task and kill rows are drawn.
        if (!hydraState.isInHydraRegion()) {
            return super.render(graphics);
        }
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[5]])
                .right(String.valueOf(Static.getClient().getTickCount()))
                .build());
        final AlchemicalHydra hydraObject = hydraState.getHydra();
        // Both the hydra object and its NPC must be present, because the rows below call getNpc()
        // methods directly.
        if (isNotNull(hydraObject) && !isNull(hydraObject.getNpc())) {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[8]])
                    .right(String.valueOf(hydraObject.getPhase()))
                    .build());
            String attackStyle;
            // On the exact tick the next special is due, label 7 is used as a format string filled
            // with the phase. For example, nextSpecial 1200 at tick 1200 takes this branch, while
            // tick 1199 shows getAttackStyle() instead.
            if ((intsEqual(hydraObject.getNextSpecial(), Static.getClient().getTickCount()))) {
                attackStyle = String.format(labels[constants[9]], hydraObject.getPhase());
            }
            else {
                attackStyle = String.valueOf(hydraObject.getAttackStyle());
            }
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[10]])
                    .right(attackStyle)
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[11]])
                    .right(String.valueOf(hydraObject.getAttacks()))
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[12]])
                    .right(String.valueOf(hydraObject.getImmune()))
                    .build());
            // A null interacting actor selects label 12; any target selects label 13.
            final Actor interacting = hydraObject.getNpc().getInteracting();
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[13]])
                    .right(isNull(interacting) ? labels[constants[14]] : labels[constants[15]])
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[16]])
                    .right(hydraObject.getNpc().isMoving() ? labels[constants[17]] : labels[constants[18]])
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[19]])
                    .right(hydraObject.isStunned() ? labels[constants[20]] : labels[constants[21]])
                    .build());
            // Returns here so the death-tick and attack-timer rows are shown only when no live
            // hydra NPC is tracked.
            return super.render(graphics);
        }
        // This point is reached only inside the region with no hydra or no NPC.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[6]])
                .right(String.valueOf(hydraState.getDeathTick()))
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[7]])
                .right(String.valueOf(hydraState.getTicksUntilAttack()))
                .build());
        return super.render(graphics);
    }

    /**
     * Uses the first 8 digest bytes (constants[10]) as the DES key, since DES takes an 8-byte key,
     * and decrypts in mode 2. Like the hashed-key variant, it prints the error and returns null
     * when any step throws.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
            return (new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initLabels() {
        // The array has 20 slots (constants[22]), and this method fills every index from 0 to 19.
        // Slot indexes resolve through constants, so each labels[constants[n]] here is labels[n -
        // 2].
        labels = new String[constants[22]];
        labels[constants[2]] = decodeXor("", "");
        labels[constants[3]] = decodeXor("", "");
        labels[constants[4]] = decodeXor("", "");
        labels[constants[5]] = decodeXor("", "");
        labels[constants[6]] = decryptDes("", "");
        labels[constants[7]] = decryptDes("", "");
        labels[constants[8]] = decodeXor("", "");
        labels[constants[9]] = decryptHashedKey("", "");
        labels[constants[10]] = decodeXor("", "");
        labels[constants[11]] = decryptDes("", "");
        labels[constants[12]] = decodeXor("", "");
        labels[constants[13]] = decodeXor("", "");
        labels[constants[14]] = decryptDes("", "");
        labels[constants[15]] = decryptDes("", "");
        labels[constants[16]] = decodeXor("", "");
        labels[constants[17]] = decryptHashedKey("", "");
        labels[constants[18]] = decodeXor("", "");
        labels[constants[19]] = decryptDes("", "");
        labels[constants[20]] = decryptDes("", "");
        labels[constants[21]] = decryptHashedKey("", "");
    }

    private static boolean intsEqual(int i, int j) {
        return i == j;
    }

    /**
     * The hydra handler and player handler are read from the plugin once, so the plugin must
     * already hold them when this overlay is injected.
     */
    @Inject
    public HydraOverlayPanel(final SquireAlchemicalHydraPlugin plugin, final SquireAlchemicalHydraConfig config) {
        super();
        this.config = config;
        this.plugin = plugin;
        this.setPosition(OverlayPosition.TOP_LEFT);
        this.hydraState = plugin.getHydraHandler();
        this.playerHandler = plugin.getPlayerHandler();
    }

    private final SquireAlchemicalHydraConfig config;

    private static boolean isLessThan(int i, int j) {
        return i < j;
    }

    /**
     * Paired with isNull in render's hydra check, where both the hydra and its NPC are tested
     * before use.
     */
    private static boolean isNotNull(Object o) {
        return o != null;
    }
}
