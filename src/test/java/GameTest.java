import java.awt.Graphics2D;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.microedition.lcdui.Image;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Boots App as the phone does and stops its loop; each test then drives a new GameCanvas with key
 * presses and frame steps.
 */
public abstract class GameTest {
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
   GameCanvas canvas;

   @BeforeClass
   public static void boot() {
      if(App.instance() == null) {
         org.microemu.app.Headless.main(new String[] {"--resizableDevice", "176", "208", "--rms", "memory", "--appclassloader", "system", "App"});
         App.instance().destroyApp(true);
      }
   }

   @Before
   public void newGame() {
      for(int i = 0; i < 8; ++i) {
         Input.setKey(i, false);
      }

      this.canvas = new GameCanvas();
   }

   /**
    * Presses and releases each key in turn, a 50 ms frame each.
    */
   void press(int... keyCodes) {
      for(int keyCode : keyCodes) {
         this.canvas.keyPressed(keyCode);
         this.canvas.step(50);
         this.canvas.keyReleased(keyCode);
         this.canvas.step(50);
      }
   }

   /**
    * The texts that a paint into an image draws, each with the y it is drawn at.
    */
   Map<String, Integer> texts() {
      final Map<String, Integer> texts = new LinkedHashMap<String, Integer>();
      J2SEMutableImage image = (J2SEMutableImage)Image.createImage(176, 208);
      Graphics2D awt = (Graphics2D)image.getImage().getGraphics();
      awt.setClip(0, 0, 176, 208);
      this.canvas.paint(new J2SEDisplayGraphics(awt, image) {
         public void drawChars(char[] chars, int offset, int length, int x, int y, int anchor) {
            texts.put(new String(chars, offset, length), y);
            super.drawChars(chars, offset, length, x, y, anchor);
         }
      });
      return texts;
   }
}
