/*
 * Decides, each time the task framework calls run, whether to click the tracked hydra NPC with the
 * menu action held in strings[0], and returns true only when it issued that click. It reads the
 * attack toggle from the config, the hydra and region check from HydraHandler, and the attack
 * speed from PlayerHandler, and the one string it uses is filled in by the static block before any
 * instance exists.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking hydra")
public class AttackHydraTask extends Task
{
    private static String[] strings;
    private final HydraHandler context;
    private final PlayerHandler playerHandler;
    private final SquireAlchemicalHydraConfig config;

    static
    {
        // Encrypted strings are decoded once at class load
        strings = new String[1];
        strings[0] = decryptBlowfish("", "");
    }

    @Inject
    public AttackHydraTask(HydraHandler context, PlayerHandler playerHandler, SquireAlchemicalHydraConfig config)
    {
        this.context = context;
        this.playerHandler = playerHandler;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        // The config toggle is checked first, so nothing else is read while attacking is switched
        // off.
        if (!config.attack())
        {
            return false;
        }
        AlchemicalHydra hydra = context.getHydra();

        if (Objects.isNull(hydra) || !context.isInHydraRegion())
        {
            return false;
        }
        Actor actor = hydra.getNpc();

        if (hydra.getNpc() == null)
        {
            return false;
        }

        // Any current target of the local player, hydra or not, blocks the click, so an attack
        // already under way is not re-issued on every call.
        if (Objects.nonNull(Players.getLocal().getInteracting()))
        {
            return false;
        }

        // While the hydra is flagged immune only a moving player is held back; a standing player
        // still attacks.
        if (hydra.getImmune() && Players.getLocal().isMoving())
        {
            return false;
        }

        actor.interact(strings[0]);
        // The pause is the attack speed minus one, capped at 4: speed 5 gives 4, speed 4 gives 3,
        // and speed 7 is capped to 4.
        sleep(Math.min(playerHandler.getAttackSpeed() - 1, 4));
        return true;
    }

    /**
     * Hashes the key text to get the key bytes, Base64-decodes the data, decrypts it and reads the
     * result as UTF-8; any exception is printed and null is returned, which leaves the matching
     * strings entry null.
     */
    private static String decryptBlowfish(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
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
}
