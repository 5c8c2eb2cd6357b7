/*
 * An aiming effect that steps through phases on successive tick calls: 0 idle, 1 a green circle
 * with crosshair at the screen centre, 2 a horizontal line sweeping over the view, 3 a vertical
 * line sweeping across it while the horizontal line stays where it stopped. update moves the
 * active line with elapsed time, and paint maps its world position to screen pixels through the
 * camera and Scale.factor. The tick that ends phase 3 stamps image at the crossing point, adds a
 * cooldown and notifies the listener.
 */
import javax.microedition.lcdui.Graphics;

public final class SlideEffect extends Effect {
   /**
    * Static, so every instance shares the value read from Config by the most recent constructor.
    */
   private static int speed;
   private static int color;
   private byte phase;
   private int offsetX;
   private int offsetY;
   private int swingLimitY;
   private int swingX;
   private int swingY;
   private short cooldown;
   private Effect image;

   public SlideEffect(GameCanvas canvas, Level level, Event event, int id, boolean flag, int layer) {
      super(canvas, level, id, false, layer);
      this.phase = 0;
      // Green.
      color = 0x00FF00;
      speed = Config.values[2][9][0];
      this.offsetX = Config.values[2][10][0];
      this.offsetY = Config.values[2][12][0];
      this.swingLimitY = Config.values[2][11][0];
      this.image = new Sprite(canvas, level, event, id, false, layer);
   }

   public final void onInit() {
   }

   public final boolean blocksInput(int x, int y) {
      return true;
   }

   protected final void onReset() {
   }

   public final void setFlags(int value, boolean first, boolean second, boolean third, boolean fourth) {
   }

   public final void update(int delta, int x, int y) {
      this.delay -= delta;
      if(this.delay < 0) {
         this.delay = 0;
      }

      this.cooldown -= delta;
      if(this.cooldown < 0) {
         this.cooldown = 0;
      }

      // Half the view in world units, with Scale.factor as a 10-bit fixed-point zoom: at 1024 this
      // gives 88 by 104.
      int halfWidth = (176 << 10) / Scale.factor / 2;
      int halfHeight = (208 << 10) / Scale.factor / 2;
      if(this.phase == 2) {
         // Moves speed units per 1000 ticks; e.g. speed 300 with delta 50 adds 15. Past the half
         // height it wraps to the opposite edge.
         this.swingY += delta * speed / 1000;
         if(this.swingY > halfHeight) {
            this.swingY = -halfHeight;
         }
      } else if(this.phase == 3) {
         this.swingX += delta * speed / 1000;
         if(this.swingX > halfWidth) {
            this.swingX = -halfWidth;
         }
      }

   }

   public final boolean isIdle() {
      return this.phase == 0;
   }

   public final boolean isActive() {
      return this.phase != 0;
   }

   public final boolean isRepeating() {
      return false;
   }

   public final boolean isPersistent() {
      return false;
   }

   public final boolean isTimed() {
      return false;
   }

   public final void tick() {
      // Once timer plus startTime is used up, only Input key 3 is cleared and no phase advances.
      if(this.timer + this.startTime <= 0) {
         Input.setKey(3, false);
      } else if(this.cooldown <= 0) {
         if(this.delay <= 0) {
            if(this.phase == 0) {
               this.phase = 1;
               this.sprite.setAnimation(2);
               int size = this.getSize();
               this.sprite.setBounds(-size, -size, size, size);
            } else if(this.phase == 1) {
               this.sprite.setAnimation(4);
               this.phase = 2;
            } else if(this.phase == 2) {
               // swingY is kept, so the horizontal line stays where phase 2 left it.
               this.swingX = 0;
               this.phase = 3;
            } else if(this.phase == 3) {
               this.sprite.setAnimation(1);
               this.sprite.reset();
               // Stamps at the sprite position plus both swing offsets, the point where the two
               // lines cross.
               this.sprite.stamp(this.image, this.sprite.getX() + this.swingX, this.sprite.getY() + this.swingY, this.offsetY, this.offsetX, this.swingLimitY);
               this.cooldown += this.cooldownStep;
               this.finish();
               this.phase = 0;
               this.listener.notifyEnd(true);
            }

         }
      }
   }

   public final void onLoad() {
   }

   public final boolean keepsCamera() {
      return false;
   }

   public final void onAttach(Event event, Handler handler) {
   }

   public final void onHandlerAttach(Handler handler) {
   }

   public final void reset() {
      this.sprite.setAnimation(1);
      this.sprite.reset();
      this.phase = 0;
   }

   public final void onDetach() {
   }

   public final void paint(Graphics g, Camera camera, int x, int y, int z) {
      if(this.phase == 1) {
         g.setColor(color);
         // A circle 88 pixels across, centred on the 176x208 screen, with two lines crossing
         // through its centre.
         int size = Math.min(88, 104);
         g.drawArc(88 - size / 2, 104 - size / 2, size, size, 0, 360);
         g.drawLine(88 - size / 2, 104, 88 + size / 2, 104);
         g.drawLine(88, 104 - size / 2, 88, 104 + size / 2);
      } else {
         if(this.phase == 3 || this.phase == 2) {
            int halfWidth = (176 << 10) / Scale.factor / 2;
            int halfHeight = (208 << 10) / Scale.factor / 2;
            int centerX = this.sprite.getX();
            int centerY = this.sprite.getY();
            int left = centerX - halfWidth;
            int top = centerY - halfHeight;
            int right = centerX + halfWidth;
            int bottom = centerY + halfHeight;
            int crossX = centerX + this.swingX;
            int crossY = centerY + this.swingY;
            int cameraX = camera.getX();
            int cameraY = camera.getY();
            // World to screen: offset from the camera, scaled by factor >> 10, then shifted to the
            // screen centre 88,104.
            int screenLeft = 88 + ((left - cameraX) * Scale.factor >> 10);
            int screenTop = 104 + ((top - cameraY) * Scale.factor >> 10);
            int screenRight = 88 + ((right - cameraX) * Scale.factor >> 10);
            int screenBottom = 104 + ((bottom - cameraY) * Scale.factor >> 10);
            int screenCrossX = 88 + ((crossX - cameraX) * Scale.factor >> 10);
            int screenCrossY = 104 + ((crossY - cameraY) * Scale.factor >> 10);
            g.setColor(color);
            g.drawLine(screenLeft, screenCrossY, screenRight, screenCrossY);
            if(this.phase == 3) {
               g.drawLine(screenCrossX, screenTop, screenCrossX, screenBottom);
            }
         }

      }
   }

   public final void drawBack(Graphics g, Camera camera, Handler handler) {
   }

   public final void drawFront(Graphics g, Camera camera, Handler handler) {
   }

   public final void drawGround(Graphics g, Camera camera) {
   }
}
