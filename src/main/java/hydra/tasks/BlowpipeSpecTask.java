/*
 * Equips the inventory item named strings[3], turns its special attack on once it is worn, and
 * re-equips the previously worn item when special energy or missing health is too low.
 * currentItemName is the state carried between calls: it records the name worn before the swap so
 * the fallback branch can find it again, and starts as strings[0]. Successive calls form a
 * sequence: one call equips the item, a later call sees an equipped name containing strings[2] and
 * toggles special on. Returns true only when it clicked to equip or toggled special.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using blowpipe spec", priority = 100)
public class BlowpipeSpecTask extends Task
{
    private static String[] strings;
    private final SquireAlchemicalHydraConfig config;
    private final HydraHandler context;
    /**
     * The static block runs before any instance is built, so strings[0] is already set when this
     * field is initialized.
     */
    private String currentItemName = BlowpipeSpecTask.strings[0];

    static
    {
        // Encrypted strings are decoded once at class load
        strings = new String[5];
        strings[0] = decryptDes("", "");
        strings[1] = decrypt("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decrypt("", "");
    }

    @Inject
    public BlowpipeSpecTask(HydraHandler context, SquireAlchemicalHydraConfig config)
    {
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (Objects.isNull(context.getHydra()))
        {
            return false;
        }

        // While the hydra is immune nothing is done at all, including swapping back.
        if (context.getHydra().getImmune())
        {
            return false;
        }
        Item item = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (Objects.isNull(item))
        {
            return false;
        }

        // Not enough spec energy or not enough missing health: switch back to the previous weapon
        if (Combat.getSpecEnergy() < 50 || Combat.getMissingHealth() <= 10)
        {
            // The fallback runs below 50 energy or at 10 or less missing health: energy 60 with 8
            // missing health still switches back. It only clicks when the remembered name is in
            // the inventory, which is the case after an earlier swap moved it there.
            if (Inventory.contains(currentItemName))
            {
                Inventory.getFirst(currentItemName).interact(strings[1]);
            }
            return false;
        }

        // An equipped weapon whose name lacks strings[2] means the swap item is not worn yet.
        if (!item.getName().contains(strings[2]))
        {
            Item blowpipeItem = Inventory.getFirst(strings[3]);
            // The worn name is recorded before the null check, so it updates even when the swap
            // item is not in the inventory.
            currentItemName = item.getName();
            if (Objects.isNull(blowpipeItem))
            {
                return false;
            }

            // Energy is already known to be at least 50 from the branch above, so in practice this
            // gates on the blowpipeSpec config toggle.
            if (Combat.getSpecEnergy() >= 50 && config.blowpipeSpec())
            {
                blowpipeItem.interact(strings[4]);
                return true;
            }
            return false;
        }

        // Once the swap item is worn, special is toggled only when it is off, and the call returns
        // false if it is already on.
        if (Combat.isSpecEnabled())
        {
            return false;
        }
        Combat.toggleSpec();
        return true;
    }

    /**
     * Same steps as the other cipher helpers: digest of the key text as the key, Base64-decode,
     * decrypt, UTF-8; algorithm names come from the literals passed, and any failure prints the
     * exception and returns null.
     */
    private static String decrypt(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            // DES takes an 8-byte key, so the digest is cut down to its first 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the data into text, then XORs each char with the key char at its index modulo
     * the key length, cycling the key: with a 3-char key, the 5th data char uses key char 1.
     */
    private static String decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
