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

@TaskDesc(name = "Drinking range potion", priority = 20)
public class DrinkRangePotionTask extends Task
{
	private final HydraHandler context;
	private final SquireAlchemicalHydraConfig config;

	@Inject
	public DrinkRangePotionTask(HydraHandler context, SquireAlchemicalHydraConfig config)
	{
		this.context = context;
		this.config = config;
	}

    // Encoded string constants, decoded once when the class is loaded
    private static final String DIVINE_NAME = decrypt("", "");
    private static final String DUST_NAME = decrypt("", "");
    private static final String USED_ITEM_NAME = xorDecode("", "");
    private static final String OVERLOAD_ACTION = decryptDes("", "");
    private static final String POTION_NAME = decryptDes("", "");
    private static final String ALTERNATE_POTION_NAME = decryptDes("", "");
    private static final int MIN_DUST_COUNT = 3;

    public boolean run()
    {
        if (!context.isInHydraRegion())
        {
            return false;
        }
        int currentRanged = Skills.getBoostedLevel(Skill.RANGED);
        int baseRanged = Skills.getLevel(Skill.RANGED);
        int boost = currentRanged - baseRanged;
        int restoreAt = 6;
        if (boost <= restoreAt)
        {
            Item overloadPotion = Inventory.getFirst(item ->
                    item.getName().toLowerCase().contains(POTION_NAME)
                    || item.getName().toLowerCase().contains(ALTERNATE_POTION_NAME));
            if (overloadPotion == null)
            {
                return false;
            }
            if (!overloadPotion.getName().contains(DIVINE_NAME) && config.makeDivines())
            {
                if (Inventory.getCount(true, DUST_NAME) >= MIN_DUST_COUNT)
                {
                    Inventory.getFirst(USED_ITEM_NAME).useOn(overloadPotion);
                    return true;
                }
            }
            overloadPotion.interact(OVERLOAD_ACTION);
            return true;
        }
        return false;
    }

    private static String decrypt(String encryptedText, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(hash, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedText, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] fullHash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] desKeyBytes = Arrays.copyOf(fullHash, 8);
            SecretKeySpec keySpec = new SecretKeySpec(desKeyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encodedText, String key)
    {
        byte[] base64Bytes = Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8));
        String base64Decoded = new String(base64Bytes, StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();
        int keyIndex = 0;
        char[] keyChars = key.toCharArray();
        char[] inputChars = base64Decoded.toCharArray();

        for (char inputChar : inputChars)
        {
            char outputChar = (char) (inputChar ^ keyChars[keyIndex % keyChars.length]);
            output.append(outputChar);
            keyIndex++;
        }

        return output.toString();
    }
}
