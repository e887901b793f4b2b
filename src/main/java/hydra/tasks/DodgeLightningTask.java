package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging lightning", priority = 5, blocking = true, register = true)
public class DodgeLightningTask extends Task {
   private final HydraHandler context;
   private final SquireAlchemicalHydraConfig config;

   private static int[] constants;
   private static final Point safeTile;
   private static final Point[] dodgeTiles;

   static {
      initConstants();
      safeTile = new Point(constants[2], constants[3]);
      Point[] points = new Point[constants[4]];
      points[constants[0]] = new Point(constants[5], constants[3]);
      points[constants[1]] = new Point(constants[6], constants[7]);
      points[constants[8]] = new Point(constants[9], constants[10]);
      dodgeTiles = points;
   }

   private static boolean isNull(Object o) {
      return o == null;
   }

   private static void initConstants() {
      constants = new int[11];
      constants[0] = (0x35 ^ 0x18) & ~(0xba ^ 0x97);
      constants[1] = " ".length();
      constants[2] = 0x67 ^ 0x41;
      constants[3] = 0 ^ 0x36;
      constants[4] = "   ".length();
      constants[5] = 0x94 ^ 0xa0 ^ (0x63 ^ 0x72);
      constants[6] = 0x6c ^ 0x35 ^ (0xe0 ^ 0x95);
      constants[7] = 10 + 141 - 102 + 126 ^
              85 + 69 - 128 + 102;
      constants[8] = "  ".length();
      constants[9] = 0x4b ^ 0x60;
      constants[10] = 0x2b ^ 0x14 ^ (0x2c ^ 0x3d);
   }
   public boolean run() {
      if (!context.isInHydraRegion() || !config.attack()) return constants[0] != 0;
      AlchemicalHydra hydra = context.getHydra();
      if (isNull(hydra) || notSame(hydra.getPhase(), HydraPhase.LIGHTNING)) return constants[0] != 0;
      if (isNull(hydra.getNpc())) return constants[0] != 0;
      if (!notSame(hydra.getState(), LightningDodgeState.WAITING) && hydra.countLightningObjects() > constants[0]) hydra.setState(LightningDodgeState.MOVING);
      if (notSame(hydra.getState(), LightningDodgeState.MOVING)) return constants[0] != 0;
      WorldPoint playerLoc = Players.getLocal().getWorldLocation();
      WorldPoint loc = new RegionPoint(safeTile.getX(),
              safeTile.getY(),
              playerLoc.getPlane(),
              playerLoc.getRegionID()).toWorld();
      if (loc.equals(playerLoc)) {
         hydra.setState(LightningDodgeState.DONE);
         return constants[0] != 0;
      }
      hydra.setImmune(constants[0] != 0);
      Movement.setDestination(loc);
      return constants[1] != 0;
   }

   @Inject
   public DodgeLightningTask(HydraHandler context, SquireAlchemicalHydraConfig config) {
      this.context = context;
      this.config = config;
   }

   private static boolean notSame(Object o, Object other) {
      return o != other;
   }
}
