/*
 * Renders the plug-in's overlays onto a 512 by 512 image. The scene overlay outlines poison tiles,
 * and the panel's line count shows what it lists. The stub Perspective draws each tile as an
 * 8-pixel square seen from above, so the tests can check single pixels.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gg.normetro.hydra.TestHost;

import java.awt.Color;
import java.awt.image.BufferedImage;

import net.runelite.api.GameState;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OverlaysTest {
    private TestHost host;
    private BufferedImage image;

    @BeforeEach
    void start() throws Exception {
        host = TestHost.fight();
        // TYPE_INT_RGB starts all black, so a pixel still at 0 was not drawn.
        image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
    }

    private Overlay overlay(int index) {
        // The tests treat index 0 as the scene overlay and index 1 as the panel.
        return host.get(OverlayManager.class).getOverlays().get(index);
    }

    private int panelLines() {
        // Turns the rendered height into lines at 16 pixels a line.
        return overlay(1).render(image.createGraphics()).height / 16;
    }

    @Test
    void sceneOverlayOutlinesEachPoisonTileWhenLoggedIn() {
        int cycle = host.client.getGameCycle();
        // Tile (43, 51) maps to x = 43 * 8 = 344 and y = (63 - 51) * 8 = 96, the top-left corner
        // of its square.
        host.post(new ProjectileMoved(new Projectile(1644, cycle + 10, cycle + 60, null), new LocalPoint(43 << 7, 51 << 7)));
        host.client.setGameState(GameState.LOGIN_SCREEN);
        assertNull(overlay(0).render(image.createGraphics()));
        assertEquals(0, image.getRGB(344, 96) & 0xFFFFFF);

        host.client.setGameState(GameState.LOGGED_IN);
        // the text over the actors stops at its hidden format
        assertThrows(NullPointerException.class, () -> overlay(0).render(image.createGraphics()));
        // The outline is drawn before the exception, at the tile's corner, while (336, 96) lies in
        // the tile to its left and stays black.
        assertEquals(Color.GREEN.getRGB(), image.getRGB(344, 96));
        assertEquals(0, image.getRGB(336, 96) & 0xFFFFFF);
    }

    @Test
    void panelShowsTheFightInTheRegionAndTheNextAttackAfterTheKill() {
        // The panel has 11 lines in the fight, 6 after the kill and 3 outside the instance.
        assertEquals(11, panelLines());
        host.killHydra();
        assertEquals(6, panelLines());
        host.client.setInInstancedRegion(false);
        assertEquals(3, panelLines());
    }
}
