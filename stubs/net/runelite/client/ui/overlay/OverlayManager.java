/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import lombok.Getter;

@Singleton
public class OverlayManager {
    @Getter
    private final List<Overlay> overlays = new ArrayList<>();

    public void add(Overlay overlay) {
        overlays.add(overlay);
    }

    /**
     * Duplicates are kept here; the client's add refuses an overlay already held.
     */
    public void remove(Overlay overlay) {
        overlays.remove(overlay);
    }
}
