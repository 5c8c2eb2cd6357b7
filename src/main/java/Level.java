import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;

/**
 * The effects in play, over a plain background, and the camera that looks at them.
 */
public final class Level {
   List<Effect> effects = new ArrayList<Effect>();
   private Camera camera;

   public Level(Event event) {
      this.camera = new Camera(event.x, event.y);
   }

   public final void add(Effect effect) {
      effect.reset();
      this.effects.add(effect);
   }

   public final void remove(Effect effect) {
      this.effects.remove(effect);
   }

   public final void tick() {
      for(Effect effect : this.effects.toArray(new Effect[0])) {
         effect.tick();
      }
   }

   /**
    * Updates each effect and counts its time down. Once an effect's time is used up, the level
    * ends with notifyEnd(false).
    */
   public final void update(int delta) {
      for(Effect effect : this.effects.toArray(new Effect[0])) {
         effect.update(delta, this.camera.getX(), this.camera.getY());
         if(effect.timer + effect.startTime <= 0) {
            effect.listener.notifyEnd(false);
            return;
         }

         effect.timer -= delta;
      }
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 176, 208);

      for(Effect effect : this.effects) {
         effect.paint(g, this.camera, this.camera.getX(), this.camera.getY(), effect.layer);
      }
   }
}
