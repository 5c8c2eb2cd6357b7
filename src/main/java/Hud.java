import javax.microedition.lcdui.Graphics;

/**
 * The dialog background and the height of its line of soft keys.
 */
public final class Hud {
   public static int getLineHeight() {
      return GameCanvas.font().metrics().height();
   }

   /**
    * A black box with a white border, of that size, centred on the 176 x 208 screen.
    */
   public static void drawBackground(Graphics g, int width, int height) {
      g.setColor(0);
      g.fillRect(88 - width / 2, 104 - height / 2, width, height);
      g.setColor(0xFFFFFF);
      g.drawRect(88 - width / 2, 104 - height / 2, width - 1, height - 1);
   }
}
