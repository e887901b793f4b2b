package hydra.tasks;

import java.util.HashMap;

/**
 * Rough values of the hydra's notable drops, by item name.
 */
public class StringLookupTable extends HashMap<String, Integer> {
    public StringLookupTable() {
        put("Hydra's claw", 60000000);
        put("Hydra leather", 7000000);
        put("Hydra tail", 4000000);
        put("Hydra's eye", 1000000);
        put("Hydra's fang", 1000000);
        put("Hydra's heart", 1000000);
        put("Jar of chemicals", 1000000);
        put("Dragon thrownaxe", 2500);
        put("Dragon knife", 1500);
        put("Runite bar", 12000);
        put("Dragon bones", 2000);
        put("Hydra bones", 3000);
        put("Ranarr seed", 40000);
        put("Snapdragon seed", 30000);
        put("Brimstone key", 30000);
        put("Clue scroll (hard)", 10000);
        put("Clue scroll (elite)", 30000);
    }
}
