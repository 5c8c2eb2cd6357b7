/**
 * The keys held, one bit each: 1 up, 2 down, 4 left, 8 right, 16 select, 64 left soft key, 128
 * right soft key.
 */
public final class Input {
   private static int keys;

   public static void setKey(int index, boolean down) {
      if(down) {
         keys |= 1 << index;
      } else {
         keys &= ~(1 << index);
      }
   }

   public static boolean isDown(int mask) {
      return (keys & mask) != 0;
   }

   public static boolean isKeyDown(int mask) {
      return isDown(mask);
   }
}
