/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Objects;

import lombok.Builder;
import net.runelite.client.ui.overlay.RenderableEntity;

/** A line with text on the left and on the right; null is drawn as empty. */
@Builder
public class LineComponent implements RenderableEntity {
    private final String left;
    private final String right;

    @Override
    public Dimension render(Graphics2D graphics) {
        int width = graphics.getClipBounds().width;
        String rightText = Objects.toString(right, "");
        graphics.setColor(Color.WHITE);
        graphics.drawString(Objects.toString(left, ""), 0, PanelComponent.LINE_HEIGHT - 4);
        graphics.drawString(rightText, width - graphics.getFontMetrics().stringWidth(rightText), PanelComponent.LINE_HEIGHT - 4);
        return new Dimension(width, PanelComponent.LINE_HEIGHT);
    }
}
