/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.components.PanelComponent;

/** Draws its panel, then clears the panel's children, as the client does each frame. */
public abstract class OverlayPanel extends Overlay {
    protected final PanelComponent panelComponent = new PanelComponent();

    @Override
    public Dimension render(Graphics2D graphics) {
        Dimension dimension = panelComponent.render(graphics);
        panelComponent.getChildren().clear();
        return dimension;
    }
}
