/*
 * Tracks when the local player attacks its current target, in game ticks, so callers can ask
 * whether a new normal or special attack is due. Projectile spawns and hitsplats on the target
 * feed recordAttack, which stores the latest attack tick and takes attackSpeed as the gap between
 * successive attacks. isOffCooldown compares the elapsed ticks against that gap. Once a projectile
 * attack is seen, hitsplats stop recording, so one hit is not counted twice. Menu clicks on the
 * target only stamp lastAttackClickTick.
 */
package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Data;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.events.MenuActionProcessed;

@Data
@Singleton
public class PlayerHandler
{
	private static int[] constants;
	private static String[] decodedStrings;

	private final Client client;
	private final SquireAlchemicalHydraConfig config;

	private int lastAttackTick;
	private int lastAttackClickTick;
	private int lastProjectileAttackTick;
	private int attackSpeed;

	static {
		// initDecodedStrings reads constants for its array size and index, so constants must be
		// built first.
		initConstants();
		initDecodedStrings();
	}

	@Inject
	public PlayerHandler(Client client, SquireAlchemicalHydraConfig config)
	{
		this.client = client;
		this.config = config;
	}

	// True when no attack was recorded yet or enough ticks have passed since the last one
	public boolean isOffCooldown(boolean special)
	{
		int speed = special ? constants[2] : constants[3];
		// The required gap is speed times (attackSpeed - 1). With attackSpeed 5, a normal attack
		// needs 4 elapsed ticks and a special needs 8.
		return !(lastAttackTick != constants[0] && !atLeast(client.getTickCount() - lastAttackTick, speed * (attackSpeed - constants[3])));
	}

		private void recordAttack()
	{
		if (isPositive(lastAttackTick))
		{
			// With the previous attack at tick 100 and this one at 105, attackSpeed becomes 5.
			attackSpeed = client.getTickCount() - lastAttackTick;
		}
		else
		{
			// There is no earlier attack to measure from, so a fixed default gap is used.
			attackSpeed = constants[4];
		}
		lastAttackTick = client.getTickCount();
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned spawned)
	{
		final Actor actor = spawned.getProjectile().getInteracting();
		// Only projectiles aimed at the very object the local player is interacting with count,
		// compared by reference.
		if (isNotNull(actor) && !notSame(actor, Players.getLocal().getInteracting()))
		{
			lastProjectileAttackTick = client.getTickCount();
			recordAttack();
		}
	}

	@Subscribe
	public void onHitsplatApplied(HitsplatApplied applied)
	{
		final Actor actor = applied.getActor();
		if (isNull(actor))
		{
			return;
		}

		if (isSame(actor, Players.getLocal().getInteracting()))
		{
			// A nonzero projectile tick means projectile spawns already record attacks, so
			// skipping here avoids counting the same attack twice.
			if(isZero(lastProjectileAttackTick))
			{
				recordAttack();
			}
		}
		else if (equalInts(applied.getHitsplat().getHitsplatType(), constants[1]))
		{
		}
	}

	@Subscribe
	public void onMenuActionProcessed(MenuActionProcessed processed)
	{
		if (isNotNull(processed.getOption()) && processed.getOption().contains(decodedStrings[constants[0]]))
		{
			final Actor interacting = Players.getLocal().getInteracting();
			if (isNull(interacting))
			{
				return;
			}

			// Objects.equals tolerates a null name, and only clicks whose menu target matches the
			// interacted actor's name are stamped.
			if (Objects.equals(interacting.getName(), processed.getTarget()))
			{
				lastAttackClickTick = client.getTickCount();
			}
		}
	}

	private static boolean isNull(Object o)
	{
		return (o == null);
	}

	private static boolean equalInts(int i, int i1)
	{
		return (i == i1);
	}

	private static boolean isNotNull(Object o)
	{
		return (o != null);
	}

	private static boolean isPositive(int i)
	{
		return (i > 0);
	}

	private static boolean isZero(int i)
	{
		return (i == 0);
	}

	private static boolean atLeast(int i, int i1)
	{
		return (i >= i1);
	}

	private static boolean notSame(Object o, Object o1)
	{
		return (o != o1);
	}

	private static boolean isSame(Object o, Object o1)
	{
		return (o == o1);
	}

	private static void initConstants()
	{
		constants = new int[7];
		constants[0] = (0x5E ^ 0x08 ^ 1) & (0x61 ^ 0x21 ^ (0x0C ^ 0x1B) ^ -1);
		constants[1] = 0xE0 ^ 0x92 ^ (0x6C ^ 0x5F);
		constants[2] = 2;
		constants[3] = 1;
		constants[4] = 0x7D ^ 0x79;
		constants[5] = 0x1D ^ 0x26;
		constants[6] = 28 + 49 - -74 + 29 ^ 94 + 62 - 24 + 27;
	}

	private static void initDecodedStrings()
	{
		decodedStrings = new String[constants[3]];
		decodedStrings[constants[0]] = decodeXorString("", "");
	}

	private static String decodeXorString(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] key_chars = key.toCharArray();
		int key_i = constants[0];
		// The input is Base64-decoded first, then each character is XORed with the key, cycling
		// through the key by index modulo its length.
		for (char encoded_char : encoded.toCharArray())
		{
			final char decoded_char = (char) (encoded_char ^ key_chars[key_i % key_chars.length]);
			result.append(decoded_char);
			key_i++;
		}
		return String.valueOf(result);
	}
}
