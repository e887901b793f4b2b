/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Objects;

import lombok.Builder;
import net.runelite.client.ui.overlay.RenderableEntity;

/** A centred title; null is drawn as empty. */
@Builder
public class TitleComponent implements RenderableEntity {
    /**
     * The builder leaves the color null here; the client's defaults to white.
     */
    private final String text;
    private final Color color;

    @Override
    public Dimension render(Graphics2D graphics) {
        int width = graphics.getClipBounds().width;
        String title = Objects.toString(text, "");
        graphics.setColor(color);
        graphics.drawString(title, (width - graphics.getFontMetrics().stringWidth(title)) / 2, PanelComponent.LINE_HEIGHT - 4);
        return new Dimension(width, PanelComponent.LINE_HEIGHT);
    }
}
