package gg.normetro.hydra;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirehydra")
public interface SquireAlchemicalHydraConfig extends Config {
    @Getter
    @RequiredArgsConstructor
    enum OffensivePrayer {
        EAGLE_EYE(Prayer.EAGLE_EYE),
        RIGOUR(Prayer.RIGOUR),
        PIETY(Prayer.PIETY);

        private final Prayer prayer;
    }

    @ConfigItem(keyName = "attack", name = "Attack", description = "Attack the hydra", position = 0)
    default boolean attack() {
        return true;
    }

    @ConfigItem(keyName = "melee", name = "Melee", description = "Fight in melee range during the flame phase", position = 1)
    default boolean melee() {
        return false;
    }

    @ConfigItem(keyName = "blowpipeSpec", name = "Blowpipe special", description = "Use the blowpipe's special attack", position = 2)
    default boolean blowpipeSpec() {
        return true;
    }

    @ConfigItem(keyName = "bury", name = "Bury bones", description = "Bury bones after the kill", position = 3)
    default boolean bury() {
        return true;
    }

    @ConfigItem(keyName = "makeDivines", name = "Make divine potions", description = "Use crystal dust on potions", position = 4)
    default boolean makeDivines() {
        return false;
    }

    @ConfigItem(keyName = "eatAt", name = "Eat at", description = "Eat at or under this health", position = 5)
    default int eatAt() {
        return 50;
    }

    @ConfigItem(keyName = "restorePrayAt", name = "Restore prayer at", description = "Drink a restore at or under this prayer", position = 6)
    default int restorePrayAt() {
        return 20;
    }

    @ConfigItem(keyName = "offensivePrayer", name = "Offensive prayer", description = "The prayer that boosts attacks", position = 7)
    default OffensivePrayer getOffensivePrayer() {
        return OffensivePrayer.RIGOUR;
    }
}
