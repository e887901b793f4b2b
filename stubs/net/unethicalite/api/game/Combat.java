/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

/** Health is the hitpoints skill: its boosted level is the current health. */
public class Combat {
    public static int getCurrentHealth() {
        return Skills.getBoostedLevel(Skill.HITPOINTS);
    }

    public static int getMissingHealth() {
        return Skills.getLevel(Skill.HITPOINTS) - getCurrentHealth();
    }

    public static int getSpecEnergy() {
        return Static.getClient().getSpecEnergy();
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().isSpecEnabled();
    }

    public static void toggleSpec() {
        Static.getClient().act("toggle special");
    }

    public static boolean isPoisoned() {
        return Static.getClient().isPoisoned();
    }
}
