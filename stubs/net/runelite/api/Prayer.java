/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.widgets.WidgetInfo;

@Getter
@RequiredArgsConstructor
public enum Prayer {
    PROTECT_ITEM(WidgetInfo.PRAYER_PROTECT_ITEM),
    PROTECT_FROM_MAGIC(WidgetInfo.PRAYER_PROTECT_FROM_MAGIC),
    PROTECT_FROM_MISSILES(WidgetInfo.PRAYER_PROTECT_FROM_MISSILES),
    EAGLE_EYE(WidgetInfo.PRAYER_EAGLE_EYE),
    PIETY(WidgetInfo.PRAYER_PIETY),
    RIGOUR(WidgetInfo.PRAYER_RIGOUR);

    private final WidgetInfo widgetInfo;
}
