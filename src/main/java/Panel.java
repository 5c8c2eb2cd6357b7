import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;

/**
 * A text box. Its text is wrapped at spaces to the box's width; the lines are drawn clipped to the
 * box and moved up by scrollOffset. Anchor 1 centres each line across the box, 2 centres the
 * lines down it while they fit.
 */
public final class Panel {
   public int scrollOffset;
   private TextRenderer renderer;
   private int x;
   private int y;
   private int width;
   private int height;
   private int anchor;
   private char[] text = new char[0];
   private List<char[]> lines = new ArrayList<char[]>();
   /**
    * The part of a pixel, in thousandths, that the last scroll step left over.
    */
   private int scrollRemainder;

   public final void init(TextRenderer renderer, boolean first, boolean second) {
      this.renderer = renderer;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final void setY(int y) {
      this.y = y;
   }

   public final int getY() {
      return this.y;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setAnchor(int anchor) {
      this.anchor = anchor;
   }

   public final void setText(char[] text) {
      this.text = text;
      this.refresh();
   }

   public final int getContentHeight() {
      return this.lines.size() * this.renderer.metrics().height();
   }

   /**
    * Wraps the text again to the box's width. A word wider than the box keeps a line of its own.
    */
   public final void refresh() {
      this.lines.clear();
      String rest = new String(this.text).trim();

      while(rest.length() > 0) {
         int end = rest.length();
         while(this.renderer.textWidth(rest.substring(0, end).toCharArray()) > this.width && rest.lastIndexOf(' ', end - 1) > 0) {
            end = rest.lastIndexOf(' ', end - 1);
         }

         this.lines.add(rest.substring(0, end).toCharArray());
         rest = rest.substring(end).trim();
      }
   }

   public final void paint(Graphics g, int dx, int dy) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      g.clipRect(this.x + dx, this.y + dy, this.width, this.height);
      int top = this.y + dy - this.scrollOffset;
      if((this.anchor & 2) != 0 && this.getContentHeight() < this.height) {
         top += (this.height - this.getContentHeight()) / 2;
      }

      for(int i = 0; i < this.lines.size(); ++i) {
         this.renderer.drawText(g, this.lines.get(i), this.x + dx + (this.anchor & 1) * this.width / 2, top + i * this.renderer.metrics().height(), this.anchor & 1);
      }

      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   public final boolean canScrollForward() {
      return this.scrollOffset < this.getContentHeight() - this.height;
   }

   public final boolean canScrollBack() {
      return this.scrollOffset > 0;
   }

   /**
    * Moves the text up at speed pixels a second for ms milliseconds, no further than its end.
    */
   public final void scrollForward(int speed, int ms) {
      this.scrollRemainder += speed * ms;
      this.scrollOffset = Math.min(this.scrollOffset + this.scrollRemainder / 1000, this.getContentHeight() - this.height);
      this.scrollRemainder %= 1000;
   }

   /**
    * Moves the text down at speed pixels a second for ms milliseconds, no further than its start.
    */
   public final void scrollBack(int speed, int ms) {
      this.scrollRemainder += speed * ms;
      this.scrollOffset = Math.max(this.scrollOffset - this.scrollRemainder / 1000, 0);
      this.scrollRemainder %= 1000;
   }
}
