/*
 * Checks the sweep that runs in a level once the slot screen closes: each FIRE press advances it,
 * first a line crossing the point (60,104), then a horizontal line found along column 10, then a
 * vertical line found along row 10, and the last press stamps a Sprite at the crossing and shows
 * the column screen. The level's own paint is read back as pixels to find where the green lines
 * are.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

public class SlideEffectTest extends GameTest {
   private Level level;

   @Before
   public void startLevel() {
      // Every test here starts inside the level, so the slot screen is closed first and the level
      // it opens is kept.
      this.canvas.closeSlotScreen();
      this.level = this.canvas.level;
   }

   /**
    * The screen's pixels, 1 where the sweep's green is, else 0.
    */
   private int[] green() {
      Image image = Image.createImage(176, 208);
      // Paints only the level, not the whole canvas, into an off-screen 176×208 image.
      this.level.paint(image.getGraphics());
      int[] pixels = new int[176 * 208];
      image.getRGB(pixels, 0, 176, 0, 0, 176, 208);
      for(int i = 0; i < pixels.length; ++i) {
         // Alpha is masked off, so only pure RGB green 0x00FF00 counts; the result is indexed
         // y*176+x.
         pixels[i] = (pixels[i] & 0xFFFFFF) == 0xFF00 ? 1 : 0;
      }

      return pixels;
   }

   @Test
   public void sweepStampsTheImageWhereTheLinesCross() {
      this.canvas.step(600);
      this.press(FIRE);
      assertEquals(1, this.green()[104 * 176 + 60]);
      this.press(FIRE);
      this.canvas.step(500);
      int row = 0;
      // Walks down column 10 to the first green pixel, which is the row where the horizontal line
      // stopped.
      while(this.green()[row * 176 + 10] == 0) {
         ++row;
      }

      this.press(FIRE);
      this.canvas.step(300);
      int[] green = this.green();
      int column = 0;
      while(green[10 * 176 + column] == 0) {
         ++column;
      }

      // The horizontal line is still drawn after the vertical one has stopped.
      assertEquals(1, green[row * 176 + 10]);
      this.press(FIRE);
      assertNotNull(this.canvas.columnScreen);
      assertEquals(2, this.level.effects.size());
      Effect stamped = this.level.effects.get(1);
      assertTrue(stamped instanceof Sprite);
      // The stamp is placed relative to the screen centre (88,104), e.g. a crossing at column 100,
      // row 90 gives x 12, y -14.
      assertEquals(column - 88, stamped.getX());
      assertEquals(row - 104, stamped.getY());
   }

   @Test
   public void selectOnceTheTimeIsUpOnlyReleasesTheRightKeyAndTheLevelEnds() {
      this.canvas.step(20000);
      this.canvas.keyPressed(RIGHT);
      this.press(FIRE);
      assertFalse(Input.isDown(8));
      assertEquals(0, java.util.Arrays.stream(this.green()).sum());
      assertNotNull(this.canvas.columnScreen);
   }
}
