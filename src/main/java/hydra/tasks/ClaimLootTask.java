package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Optional;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Claiming loot", priority = 1)
public class ClaimLootTask extends Task {
    private final HydraHandler hydraState;
    private final AlchemyItemSelector selector;

    @Inject
    public ClaimLootTask(HydraHandler hydraState, AlchemyItemSelector selector) {
        this.hydraState = hydraState;
        this.selector = selector;
    }

    @Override
    public boolean run() {
        if (!hydraState.isInHydraRegion() || hydraState.getHydra() != null) {
            return false;
        }

        Optional<TileItem> best = selector.findMostValuableGroundItem();
        if (best.isEmpty()) {
            return false;
        }

        if (!Inventory.isFull()) {
            best.get().pickup();
            return true;
        }

        // a full inventory still takes a stackable item it already holds
        Optional<TileItem> stackable = selector.findBestStackableGroundItem();
        if (stackable.isPresent()) {
            stackable.get().pickup();
            return true;
        }

        // else make room when the cheapest held loot is worth less than the best on the ground
        Optional<Item> cheapest = selector.findCheapestInventoryItem();
        if (cheapest.isPresent() && selector.isCheaperThan(cheapest.get(), best.get())) {
            cheapest.get().drop();
            return true;
        }
        return false;
    }
}
