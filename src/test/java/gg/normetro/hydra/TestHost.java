package gg.normetro.hydra;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The host's wiring for the tests: a player inside the hydra's instanced region, and a plug-in
 * loaded by the stand-in host as the game client loads it.
 */
public class TestHost {
    public static final int REGION = 5536;

    public final Client client = new Client();
    public final PluginManager host = new PluginManager(client);
    public final Plugin plugin;
    public NPC hydra;

    public TestHost(Plugin plugin) {
        this.plugin = plugin;
        client.setInInstancedRegion(true);
        client.setMapRegions(new int[]{5279, 5280, 5535, 5536});
        client.setLocalPlayer(new Player("Player", tile(42, 50)));
        client.getLevels().put(Skill.HITPOINTS, 99);
        client.getLevels().put(Skill.PRAYER, 70);
        client.getLevels().put(Skill.RANGED, 99);
        client.getBoostedLevels().put(Skill.RANGED, 112);
    }

    /** The hydra plug-in, started beside a spawned hydra. */
    public static TestHost fight() throws Exception {
        TestHost host = new TestHost(new SquireAlchemicalHydraPlugin()).start();
        host.spawnHydra();
        return host;
    }

    public static WorldPoint tile(int x, int y) {
        return new RegionPoint(x, y, 0, REGION).toWorld();
    }

    public TestHost start() throws Exception {
        host.startPlugin(plugin);
        return this;
    }

    public <T> T get(Class<T> type) {
        return host.getInjector().getInstance(type);
    }

    public SquireAlchemicalHydraPlugin hydraPlugin() {
        return (SquireAlchemicalHydraPlugin) plugin;
    }

    public void post(Object event) {
        host.getEventBus().post(event);
    }

    public NPC spawnHydra() {
        hydra = new NPC(8615, "Hydra", tile(43, 54));
        client.getNpcs().add(hydra);
        post(new NpcSpawned(hydra));
        return hydra;
    }

    /** The hydra turns into its next form, as the game changes an NPC's id. */
    public void changeHydra(int id) {
        hydra.setId(id);
        post(new NpcChanged(hydra));
    }

    public void animate(int animation) {
        hydra.setAnimation(animation);
        post(new AnimationChanged(hydra));
    }

    /** Enrages the hydra and ends the fight with the enraged phase's transition. */
    public void killHydra() {
        changeHydra(8621);
        animate(8257);
        client.getNpcs().remove(hydra);
    }

    public void carry(Item... items) {
        client.getInventory().addAll(List.of(items));
    }

    /** Runs one game tick and answers the actions the plug-in took in it. */
    public List<String> tick() {
        client.getActions().clear();
        host.tick();
        return client.getActions();
    }
}
