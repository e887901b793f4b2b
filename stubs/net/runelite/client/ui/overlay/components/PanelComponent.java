/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.ui.overlay.RenderableEntity;

/** Draws its children one under the other. */
public class PanelComponent implements RenderableEntity {
    static final int LINE_HEIGHT = 16;

    @Getter
    private final List<RenderableEntity> children = new ArrayList<>();
    @Setter
    private Dimension preferredSize = new Dimension(129, 0);

    /**
     * No background or border here, unlike the client's panel.
     */
    @Override
    public Dimension render(Graphics2D graphics) {
        for (int i = 0; i < children.size(); i++) {
            Graphics2D line = (Graphics2D) graphics.create(0, i * LINE_HEIGHT, preferredSize.width, LINE_HEIGHT);
            children.get(i).render(line);
            line.dispose();
        }
        return new Dimension(preferredSize.width, children.size() * LINE_HEIGHT);
    }
}
