import javax.microedition.lcdui.Graphics;

/**
 * An animation of App.sprites at a world position, drawn through the camera and Scale.factor. It
 * starts at its Event's spot, showing animation id.
 */
public final class Sprite extends Effect {
   private int animation;
   private int time;
   private int left;
   private int top;
   private int right;
   private int bottom;

   public Sprite(GameCanvas canvas, Level level, Event event, int id, boolean flag, int layer) {
      super(canvas, level, id, false, layer);
      this.x = event.x;
      this.y = event.y;
      this.animation = id;
   }

   public final void setAnimation(int animation) {
      this.animation = animation;
   }

   /**
    * Its extent, relative to its position.
    */
   public final void setBounds(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * Restarts the animation.
    */
   public final void reset() {
      this.time = 0;
   }

   public final void update(int delta, int x, int y) {
      this.time += delta;
   }

   public final void tick() {
   }

   public final void paint(Graphics g, Camera camera, int x, int y, int z) {
      App.instance().sprites.draw(g, this.animation, this.time / 100, 88 + ((this.x - x) * Scale.factor >> 10), 104 + ((this.y - y) * Scale.factor >> 10), 0);
   }

   /**
    * Puts image into the level at x, y, showing that animation, its bounds halfWidth and
    * halfHeight either side of that point.
    */
   public final void stamp(Effect image, int x, int y, int animation, int halfWidth, int halfHeight) {
      Sprite sprite = (Sprite)image;
      sprite.x = x;
      sprite.y = y;
      sprite.setAnimation(animation);
      sprite.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
      this.level.add(sprite);
   }
}
