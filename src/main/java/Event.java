/**
 * A spot in the level, where a sprite starts.
 */
public final class Event {
   int x;
   int y;

   public Event(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
