/*
 * Paints the started canvas into an offscreen 176 x 208 image to check that the game opens on the
 * slot screen at full size. It checks the background colour at the top left pixel and looks for
 * white text in two bands of rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class AppTest extends GameTest {
   @Test
   public void startsOnTheSlotScreenDrawnFullScreen() {
      GameCanvas started = App.instance().canvas;
      assertEquals(176, started.getWidth());
      assertEquals(208, started.getHeight());
      Image image = Image.createImage(176, 208);
      started.paint(image.getGraphics());
      int[] pixels = new int[176 * 208];
      image.getRGB(pixels, 0, 176, 0, 0, 176, 208);
      // The top 8 bits are masked off because getRGB returns ARGB.
      assertEquals(0x1C3B21, pixels[0] & 0xFFFFFF);
      // The unit's name in its box (rows 26-44) and the left soft key's label (rows 190-207).
      assertTrue(countWhite(pixels, 26, 44) > 0);
      assertTrue(countWhite(pixels, 190, 207) > 0);
   }

   private static int countWhite(int[] pixels, int top, int bottom) {
      int count = 0;
      // The scan covers whole rows, top to bottom inclusive, at 176 pixels a row. Rows 26-44 run
      // from index 4576 to 7919.
      for(int i = top * 176; i < (bottom + 1) * 176; ++i) {
         if((pixels[i] & 0xFFFFFF) == 0xFFFFFF) {
            ++count;
         }
      }

      return count;
   }
}
