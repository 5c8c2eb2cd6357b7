import javax.microedition.lcdui.Graphics;

/**
 * Something in play in a level, at a world position. Its row of Config group 2 (by id) gives its
 * reach, its time, the delay before it may first tick and the cooldown added after it acts. The
 * level counts timer down from 0, so timer + startTime is the time left.
 */
public abstract class Effect {
   protected int delay;
   protected int timer;
   protected int startTime;
   protected int cooldownStep;
   /**
    * The Sprite the effect belongs to.
    */
   protected Sprite sprite;
   /**
    * Hears notifyEnd when the effect ends the level.
    */
   protected GameCanvas listener;
   protected Level level;
   protected int id;
   protected int layer;
   protected int x;
   protected int y;

   public Effect(GameCanvas canvas, Level level, int id, boolean flag, int layer) {
      this.listener = canvas;
      this.level = level;
      this.id = id;
      this.layer = layer;
      this.startTime = Config.values[2][id][1];
      this.delay = Config.values[2][id][2];
      this.cooldownStep = Config.values[2][id][3];
   }

   public final int getSize() {
      return Config.values[2][this.id][0];
   }

   /**
    * Takes the effect out of the level.
    */
   public final void finish() {
      this.level.remove(this);
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   /**
    * A frame of delta ms; x, y is the camera's world point.
    */
   public abstract void update(int delta, int x, int y);

   /**
    * The player pressed select.
    */
   public abstract void tick();

   /**
    * x, y is the camera's world point, z the effect's layer.
    */
   public abstract void paint(Graphics g, Camera camera, int x, int y, int z);

   /**
    * Back to the state it starts in, when it enters the level.
    */
   public abstract void reset();
}
