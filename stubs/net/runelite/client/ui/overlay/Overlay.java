/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui.overlay;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Overlay implements RenderableEntity {
    private OverlayLayer layer = OverlayLayer.ABOVE_SCENE;
    private OverlayPosition position = OverlayPosition.TOP_LEFT;
}
