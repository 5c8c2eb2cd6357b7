import java.io.IOException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's texts in white with the phone's font. The texts are read by number from a text
 * resource, one a line. Anchors are the game's own bits: 1 centres the text across x, 2 centres it
 * down on y; otherwise its left is at x, and its top at y (16, or 0).
 */
public final class TextRenderer {
   private String[] texts;
   private GlyphSet glyphs = new GlyphSet(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

   public TextRenderer(String name) throws IOException {
      this.texts = App.readLines(name);
   }

   public final char[] getText(int id) {
      return this.texts[id].toCharArray();
   }

   public final void drawText(Graphics g, char[] text, int x, int y, int anchor) {
      if((anchor & 1) != 0) {
         x -= this.textWidth(text) / 2;
      }

      if((anchor & 2) != 0) {
         y -= this.glyphs.height() / 2;
      }

      g.setFont(this.glyphs.font);
      g.setColor(0xFFFFFF);
      g.drawChars(text, 0, text.length, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void drawChars(Graphics g, char[] text, int x, int y, int anchor) {
      this.drawText(g, text, x, y, anchor);
   }

   public final void drawText(Graphics g, int id, int x, int y, int anchor) {
      this.drawText(g, this.getText(id), x, y, anchor);
   }

   public final void drawTextById(Graphics g, int id, int x, int y, int anchor) {
      this.drawText(g, id, x, y, anchor);
   }

   public final int textWidth(char[] text) {
      return this.glyphs.font.charsWidth(text, 0, text.length);
   }

   public final int textWidthById(int id) {
      return this.textWidth(this.getText(id));
   }

   public final int getTextWidth(int id) {
      return this.textWidthById(id);
   }

   public final GlyphSet metrics() {
      return this.glyphs;
   }

   public final GlyphSet getGlyphSet() {
      return this.metrics();
   }
}
