/**
 * The world point at the centre of the screen.
 */
public final class Camera {
   private int x;
   private int y;

   public Camera(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }
}
