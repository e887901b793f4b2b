package hydra.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Burying bones", priority = 20)
public class BuryBonesTask extends Task {
   private final SquireAlchemicalHydraConfig config;
   private final HydraHandler context;
   private static int[] constants;
   private static String[] lookupStrings;

   static {
      initConstants();
      initStrings();
   }

   private static boolean isNull(Object o) {
      return o == null;
   }
   private static String decrypt(String str, String secondKey) {
      try {
         SecretKeySpec key = new SecretKeySpec((MessageDigest.getInstance("").digest(secondKey.getBytes(StandardCharsets.UTF_8))), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   private static void initStrings() {
      lookupStrings = new String[constants[2]];
      lookupStrings[constants[0]] = xorDecode("", "");
      lookupStrings[constants[1]] = decrypt("", "");
   }
   public boolean run() {
      if (!this.config.bury()) return constants[0] != 0;
      if (!context.isInHydraRegion()) return constants[0] != 0;
      if (nonNull(context.getHydra())) return constants[0] != 0;
      Item bones = Inventory.getFirst(item -> item.hasAction(lookupStrings[constants[1]]));
      if (isNull(bones)) return constants[0] != 0;
      bones.interact(lookupStrings[constants[0]]);
      return constants[1] != 0;
   }

   private static boolean nonNull(Object o) {
      return o != null;
   }

   @Inject
   public BuryBonesTask(HydraHandler context, SquireAlchemicalHydraConfig config) {
      this.context = context;
      this.config = config;
   }

   private static void initConstants() {
      constants = new int[3];
      constants[0] = (0x83 ^ 0xc4 ^ (4 ^ 0x72)) & (0x1c ^ 0x17 ^ (0x75 ^ 0x4f) ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
   }

   private static boolean lessThan(int index, int limit) {
      return index < limit;
   }
   private static String xorDecode(String str, String key) {
      str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      final StringBuilder sb = new StringBuilder();
      int j = constants[0];
      final char[] chars = key.toCharArray();
      char[] charArray;
      int length = (charArray = str.toCharArray()).length;
      for (int i = constants[0]; lessThan(i, length); ++i) {
         final char c = charArray[i];
         sb.append((char)(c ^ chars[j % chars.length]));
         ++j;
      }
      return String.valueOf(sb);
   }
}
