package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating", priority = 10)
public class EatFoodTask extends Task
{
	private final HydraHandler context;
	private final SquireAlchemicalHydraConfig config;

	@Inject
	public EatFoodTask(HydraHandler context, SquireAlchemicalHydraConfig config)
	{
		this.context = context;
		this.config = config;
	}



    // Encoded string constants, decoded once when the class is loaded
    private static final String EAT_ACTION = decryptBlowfish("", "");
    private static final String FOOD_ACTION = decryptBlowfish("", "RTWKE");

	
	public boolean run()
	{
		if (!context.isInHydraRegion())
		{
			return false;
		}

		if (Combat.getCurrentHealth() > config.eatAt())
		{
			return false;
		}

		Item food = Inventory.getFirst(item -> item.hasAction(FOOD_ACTION));

		if (food == null)
		{
			return false;
		}

		food.interact(EAT_ACTION);
		sleep(4);
		return true;
	}

    private static String decryptBlowfish(String data, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
