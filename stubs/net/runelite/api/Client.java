/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * The one place that holds the game state a caller sets, and the log of every action the plug-in
 * takes, in order. An action changes no state.
 */
@Getter
@Setter
public class Client {
    private int tickCount;
    private int gameCycle;
    private boolean inInstancedRegion;
    private int[] mapRegions = new int[0];
    private GameState gameState = GameState.LOGGED_IN;
    private Player localPlayer;
    private int specEnergy;
    private boolean specEnabled;
    private boolean poisoned;
    private final List<GraphicsObject> graphics = new ArrayList<>();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileItem> tileItems = new ArrayList<>();
    private final List<TileObject> tileObjects = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    private final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
    private final List<String> actions = new ArrayList<>();

    public Deque<GraphicsObject> getGraphicsObjects() {
        return graphics::iterator;
    }

    public void act(String action) {
        actions.add(action);
    }
}
