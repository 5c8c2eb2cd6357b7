import javax.microedition.lcdui.Font;

/**
 * The font that the text renderer draws with, and its line height.
 */
public final class GlyphSet {
   Font font;

   public GlyphSet(Font font) {
      this.font = font;
   }

   public final int height() {
      return this.font.getHeight();
   }

   public final int getLineHeight() {
      return this.height();
   }
}
