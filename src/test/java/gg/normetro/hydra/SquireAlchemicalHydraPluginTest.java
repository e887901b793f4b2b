package gg.normetro.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.overlay.HydraOverlayPanel;
import hydra.tasks.HydraHandler;
import hydra.tasks.HydraOverlay;
import hydra.tasks.HydraPhase;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.Test;

class SquireAlchemicalHydraPluginTest {
    @Test
    void startTracksTheNearestHydraAndRunsTheTasksAndStopUndoesIt() throws Exception {
        TestHost host = new TestHost(new SquireAlchemicalHydraPlugin());
        NPC far = new NPC(8615, "Hydra", TestHost.tile(60, 60));
        NPC near = new NPC(8615, "Hydra", TestHost.tile(43, 52));
        host.client.getNpcs().addAll(List.of(far, new NPC(1, "Hydra", TestHost.tile(42, 51)), near));
        host.start();
        SquireAlchemicalHydraPlugin plugin = host.hydraPlugin();
        HydraHandler handler = plugin.getHydraHandler();
        assertSame(handler, host.get(HydraHandler.class));
        assertSame(near, handler.getHydra().getNpc());
        List<Class<?>> overlays = host.get(OverlayManager.class).getOverlays().stream().map(Object::getClass).collect(Collectors.toList());
        assertEquals(List.of(HydraOverlay.class, HydraOverlayPanel.class), overlays);

        assertTrue(host.tick().contains("interact Hydra null"));
        assertEquals("Attacking hydra", String.valueOf(plugin.getManager().getCurrentTask()));
        near.setId(8619);
        host.post(new NpcChanged(near));
        assertEquals(HydraPhase.LIGHTNING, handler.getHydra().getPhase());

        host.host.stopPlugin(plugin);
        assertTrue(host.get(OverlayManager.class).getOverlays().isEmpty());
        host.post(new NpcSpawned(far));
        assertSame(near, handler.getHydra().getNpc());
        assertEquals(List.of(), host.tick());
    }

    @Test
    void settingsAnswerTheirDefaultsUnlessTheUserSetsThem() throws Exception {
        SquireAlchemicalHydraConfig config = new TestHost(new SquireAlchemicalHydraPlugin()).start().get(SquireAlchemicalHydraConfig.class);
        assertTrue(config.attack() && config.blowpipeSpec() && config.bury());
        assertFalse(config.melee() || config.makeDivines());
        assertEquals(50, config.eatAt());
        assertEquals(20, config.restorePrayAt());
        assertEquals(Prayer.RIGOUR, config.getOffensivePrayer().getPrayer());

        System.setProperty("squirehydra.melee", "true");
        System.setProperty("squirehydra.eatAt", "70");
        System.setProperty("squirehydra.offensivePrayer", "PIETY");
        try {
            TestHost host = TestHost.fight();
            config = host.get(SquireAlchemicalHydraConfig.class);
            assertEquals(70, config.eatAt());
            assertEquals(Prayer.PIETY, config.getOffensivePrayer().getPrayer());
            host.changeHydra(8620);
            host.hydra.setMoving(true);
            for (int i = 0; i < 11; i++) {
                assertFalse(host.tick().contains("walk to " + TestHost.tile(40, 50)));
            }
        } finally {
            System.clearProperty("squirehydra.melee");
            System.clearProperty("squirehydra.eatAt");
            System.clearProperty("squirehydra.offensivePrayer");
        }
    }
}
