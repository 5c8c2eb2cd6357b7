/**
 * World-to-screen scale, fixed point: 1024 means 1.
 */
public final class Scale {
   public static int factor = 1024;
}
