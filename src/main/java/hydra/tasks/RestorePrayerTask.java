package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Restoring prayer", priority = 20)
public class RestorePrayerTask extends Task
{
	private final HydraHandler context;
	private final SquireAlchemicalHydraConfig config;

	@Inject
	public RestorePrayerTask(HydraHandler context, SquireAlchemicalHydraConfig config)
	{
		this.context = context;
		this.config = config;
	}

    // Encoded string constants, decoded once when the class is loaded
    private static final String PRAYER_ACTION = decryptDes("", "");
    private static final String PRAYER_ITEM_ACTION = xorDecode("", "");
    private static final String RESTORE_NAME = decrypt("", "");
    private static final String ALTERNATE_RESTORE_NAME = xorDecode("", "");

    public boolean run()
    {
        if (!context.isInHydraRegion())
        {
            return false;
        }
        int currentPrayer = Skills.getBoostedLevel(Skill.PRAYER);
        int restoreAt = config.restorePrayAt();
            if (currentPrayer <= restoreAt)
            {
                Item prayerRestore = Inventory.getFirst(item ->
                        item.hasAction(PRAYER_ITEM_ACTION) &&
                        (item.getName().toLowerCase().contains(RESTORE_NAME) ||
                                item.getName().toLowerCase().contains(ALTERNATE_RESTORE_NAME))
                );
                if (prayerRestore == null)
                {
                    return false;
                }
                prayerRestore.interact(PRAYER_ACTION);
                return true;
            }
        return false;
	}

    private static String decryptDes(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decrypt(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String data, String key) {
        String decoded = new String(
                Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char c : decoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return result.toString();
    }
}
