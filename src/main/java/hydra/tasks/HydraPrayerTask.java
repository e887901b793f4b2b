package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Handling Hydra prayers", priority = Integer.MAX_VALUE)
public class HydraPrayerTask extends Task {
   private final HydraHandler context;
   private final SquireAlchemicalHydraConfig config;
   private final Client client;

   private static int[] constants;

   static {
      initConstants();
   }

   public boolean run() {
      AlchemicalHydra hydra = context.getHydra();
      if (isNull(hydra) || isNull(hydra.getNpc()) || !context.isInHydraRegion()) {
         if (Prayers.anyActive()) Prayers.disableAll();
         return constants[0] != 0;
      }

      List<Prayer> neededPrayers = List.of(hydra.getPrayer(), this.config.getOffensivePrayer().getPrayer());
      Prayer[] allPrayers = Prayer.values();
      int count = allPrayers.length;

      for(int i = constants[0]; lessThan(i, count); ++i) {
         Prayer prayer = allPrayers[i];
         if (Prayers.isEnabled(prayer) && !neededPrayers.contains(prayer)) {
            Prayers.toggle(prayer);
         }
      }

      if (this.clickPrayers(neededPrayers, constants[1] != 0)) {
         this.sleep(constants[1]);
      }


      this.clickPrayers(neededPrayers, constants[0] != 0);
      return constants[1] != 0;
   }

   private static boolean isNull(Object o) {
      return o == null;
   }

   // With clickAll set, clicks every listed prayer's widget; otherwise clicks only the enabled ones
   // and reports whether any listed prayer is still off. Protect Item is skipped.
   private boolean clickPrayers(List<Prayer> prayers, boolean clickAll) {
      boolean anyDisabled = constants[0] != 0;
      Iterator<Prayer> iterator = prayers.iterator();

      while(true) {
         Prayer prayer;
         Widget prayerWidget;
         do {
            if (!iterator.hasNext()) {
               return anyDisabled;
            }

            prayer = iterator.next();
         } while (same(prayer, Prayer.PROTECT_ITEM));

         if (!Prayers.isEnabled(prayer) && !clickAll) {
            if (!Prayers.isEnabled(prayer)) {
               anyDisabled = constants[1] != 0;
            }
         } else {
            prayerWidget = Widgets.get(prayer.getWidgetInfo());
            if (isNull(prayerWidget)) continue;
            WidgetPackets.widgetFirstOption(prayerWidget);
         }
      }
   }

   private static void initConstants() {
      constants = new int[2];
      constants[0] = (0xb4 ^ 0xa4) & ~(0 ^ 0x10);
      constants[1] = " ".length();
   }

   @Inject
   public HydraPrayerTask(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config, Client client) {
      this.context = plugin.getHydraHandler();
      this.config = config;
      this.client = client;
   }

   private static boolean same(Object first, Object second) {
      return first == second;
   }

   private static boolean lessThan(int index, int limit) {
      return index < limit;
   }
}
