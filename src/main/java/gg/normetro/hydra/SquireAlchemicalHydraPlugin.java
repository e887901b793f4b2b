package gg.normetro.hydra;

import hydra.tasks.WalkBackToStart;
import hydra.tasks.TeleportOut;
import hydra.tasks.HydraHandler;
import hydra.tasks.PlayerHandler;
import hydra.tasks.HydraOverlay;
import hydra.tasks.EnterHydraRoomTask;
import hydra.tasks.CurePoisonTask;
import hydra.tasks.RestorePrayerTask;
import hydra.tasks.DrinkRangePotionTask;
import hydra.tasks.EatFoodTask;
import hydra.tasks.AttackHydraTask;
import hydra.tasks.BlowpipeSpecTask;
import hydra.tasks.FireSkipTask;
import hydra.tasks.DodgeLightningTask;
import hydra.tasks.HydraPrayerTask;
import hydra.tasks.ClaimLootTask;
import hydra.tasks.BuryBonesTask;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.hydra.overlay.HydraOverlayPanel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Squire Hydra",
        description = "Does stuff for the Alchemical Hydra",
        enabledByDefault = false,
        tags = { "boss", "alchemical", "hydra", "prayer" }
)
@SquireUtil
public class SquireAlchemicalHydraPlugin
        extends SquirePlugin {

    private static String[] strings;

    @Inject
    @Getter
    private PlayerHandler playerHandler;

    @Inject
    @Getter
    private HydraHandler hydraHandler;

    @Inject
    private EventBus eventBus;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private HydraOverlay overlay;

    @Provides
    SquireAlchemicalHydraConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireAlchemicalHydraConfig.class);
    }

    @Inject
    private SquireAlchemicalHydraConfig config;

    @Inject
    private HydraOverlayPanel overlayPanel;

    @Getter
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getType() != ChatMessageType.GAMEMESSAGE) {
            return;
        }
        String message = event.getMessage();
        if (message.contains(strings[0])) {
            setActive(true);
        }
    }

    @Override
    protected void onStart() {
        hydraHandler.findNearestHydra();
        setActive(false);
        eventBus.register(hydraHandler);
        eventBus.register(playerHandler);
        overlayManager.add(overlay);
        overlayManager.add(overlayPanel);
    }

    @Override
    protected void onStop() {
        overlayManager.remove(overlay);
        overlayManager.remove(overlayPanel);
        eventBus.unregister(hydraHandler);
        eventBus.unregister(playerHandler);
    }

    protected Class<?>[] tasks() {
        return new Class<?>[] {
                HydraPrayerTask.class,
                AttackHydraTask.class,
                EnterHydraRoomTask.class,
                FireSkipTask.class,
                DodgeLightningTask.class,
                BlowpipeSpecTask.class,
                WalkBackToStart.class,
                BuryBonesTask.class,
                EatFoodTask.class,
                CurePoisonTask.class,
                RestorePrayerTask.class,
                DrinkRangePotionTask.class,
                ClaimLootTask.class,
                TeleportOut.class
        };
    }

    // Decodes a Base64 DES ciphertext, keyed by the first 8 bytes of the key's MD5 digest
    private static String decrypt(String ciphertext, String key) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initAnnotationStrings() {
        SquireAlchemicalHydraPlugin.strings = new String[1];
        SquireAlchemicalHydraPlugin.strings[0] = decrypt("IlDN6WlAx6boVZa+h5VnqyIcjcLhvN33", "zquot");
    }

    static {
        initAnnotationStrings();
    }
}
