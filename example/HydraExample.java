import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The start: does the host's part on the stand-in client of stubs/. It loads the plug-in beside a
 * hydra, runs a short fight, draws the overlays into target/hydra-overlays.png and stops the plug-in.
 */
public class HydraExample {
    private static final int REGION = 5536;

    public static void main(String[] args) throws Exception {
        Client client = new Client();
        client.setInInstancedRegion(true);
        client.setMapRegions(new int[]{5279, 5280, 5535, 5536});
        client.setLocalPlayer(new Player("Player", tile(42, 50)));
        client.getLevels().put(Skill.HITPOINTS, 99);
        client.getBoostedLevels().put(Skill.HITPOINTS, 80);
        client.getLevels().put(Skill.RANGED, 99);
        client.getBoostedLevels().put(Skill.RANGED, 112);
        client.getLevels().put(Skill.PRAYER, 77);
        client.setSpecEnergy(30);
        client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(11235, "Bow", 1, null, null));
        client.getInventory().add(new Item(385, "Shark", 1, null, null));
        client.getInventory().add(new Item(2444, "Potion(4)", 1, null, null));
        client.getInventory().add(new Item(12926, "Dart pipe", 1, null, null));
        NPC hydra = new NPC(8615, "Hydra", tile(43, 54));
        client.getNpcs().add(hydra);

        PluginManager host = new PluginManager(client);
        SquireAlchemicalHydraPlugin plugin = new SquireAlchemicalHydraPlugin();
        host.startPlugin(plugin);
        EventBus eventBus = host.getEventBus();
        eventBus.post(new NpcSpawned(hydra));

        for (int tick = 1; tick <= 30; tick++) {
            int cycle = client.getGameCycle();
            if (tick % 5 == 0) {
                // the hydra's basic attack, three magic then three ranged
                int id = tick % 30 < 15 ? 1662 : 1663;
                eventBus.post(new ProjectileMoved(new Projectile(id, cycle + 10, cycle + 40, client.getLocalPlayer()), new LocalPoint(5376, 6400)));
            }
            if (tick == 12) {
                eventBus.post(new ProjectileMoved(new Projectile(1644, cycle + 10, cycle + 600, null), new LocalPoint(5504, 6528)));
            }
            if (tick == 18) {
                hydra.setAnimation(8237);
                eventBus.post(new AnimationChanged(hydra));
            }
            if (tick == 24) {
                client.getGraphics().add(new GraphicsObject(1666));
            }
            host.tick();
            System.out.println("tick " + client.getTickCount() + " | " + plugin.getManager().getCurrentTask()
                    + " | " + plugin.getHydraHandler().getHydra().getPhase() + " | " + client.getActions());
            client.getActions().clear();
        }

        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        host.renderOverlays(graphics);
        graphics.dispose();
        File file = new File("target/hydra-overlays.png");
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        System.out.println("overlays drawn into " + file);
        host.stopPlugin(plugin);
    }

    private static WorldPoint tile(int x, int y) {
        return new RegionPoint(x, y, 0, REGION).toWorld();
    }
}
