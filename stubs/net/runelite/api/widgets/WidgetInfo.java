/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api.widgets;

public enum WidgetInfo {
    PRAYER_PROTECT_ITEM,
    PRAYER_PROTECT_FROM_MAGIC,
    PRAYER_PROTECT_FROM_MISSILES,
    PRAYER_EAGLE_EYE,
    PRAYER_PIETY,
    PRAYER_RIGOUR
}
