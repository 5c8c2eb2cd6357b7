import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animations built of modules, rectangles cut from one sheet image. frames[a][f] is frame f of
 * animation a: its offset x and y, then six numbers a module: x and y within the frame, width,
 * height, and x and y on the sheet. The layout is a text resource with a line an animation,
 * "a: frame; frame; ..."; an animation that is not listed has no frames.
 */
public final class ImageSet {
   public int[][][] frames;
   public int[][][] frameSequences;
   private Image sheet;

   public ImageSet(String layout, String sheet) throws IOException {
      this.sheet = Image.createImage(sheet);
      String[] lines = App.readLines(layout);
      String last = lines[lines.length - 1];
      this.frames = new int[Integer.parseInt(last.substring(0, last.indexOf(':'))) + 1][0][];
      this.frameSequences = this.frames;

      for(int i = 0; i < lines.length; ++i) {
         int colon = lines[i].indexOf(':');
         String[] frameTexts = lines[i].substring(colon + 1).split(";");
         int[][] animation = new int[frameTexts.length][];

         for(int f = 0; f < animation.length; ++f) {
            String[] numbers = frameTexts[f].trim().split(" +");
            animation[f] = new int[numbers.length];

            for(int n = 0; n < numbers.length; ++n) {
               animation[f][n] = Integer.parseInt(numbers[n]);
            }
         }

         this.frames[Integer.parseInt(lines[i].substring(0, colon))] = animation;
      }
   }

   public final int getFrameX(int a, int f) {
      return this.frames[a][f][0];
   }

   public final int getFrameY(int a, int f) {
      return this.frames[a][f][1];
   }

   public final int getModuleX(int a, int f, int m) {
      return this.frames[a][f][2 + m * 6];
   }

   public final int getModuleY(int a, int f, int m) {
      return this.frames[a][f][3 + m * 6];
   }

   /**
    * The left, top, right or bottom (side 0-3) of the frame's modules, relative to its offset; 0
    * for a frame without modules.
    */
   private int edge(int a, int f, int side) {
      int[] frame = this.frames[a][f];
      int value = 0;

      for(int i = 2; i < frame.length; i += 6) {
         int edge = side < 2 ? frame[i + side] : frame[i + side - 2] + frame[i + side];
         if(i == 2 || (side < 2 ? edge < value : edge > value)) {
            value = edge;
         }
      }

      return value;
   }

   public final int getOffsetX(int a, int f) {
      return this.getFrameX(a, f) + this.edge(a, f, 0);
   }

   public final int getOffsetY(int a, int f) {
      return this.getFrameY(a, f) + this.edge(a, f, 1);
   }

   public final int getX(int a, int f) {
      return this.getOffsetX(a, f);
   }

   public final int getY(int a, int f) {
      return this.getOffsetY(a, f);
   }

   public final int getFrameWidth(int a, int f) {
      return this.edge(a, f, 2) - this.edge(a, f, 0);
   }

   public final int getFrameHeight(int a, int f) {
      return this.edge(a, f, 3) - this.edge(a, f, 1);
   }

   public final int getWidth(int a, int f) {
      return this.getFrameWidth(a, f);
   }

   public final int getHeight(int a, int f) {
      return this.getFrameHeight(a, f);
   }

   public final int getRight(int a, int f) {
      return this.getOffsetX(a, f) + this.getFrameWidth(a, f);
   }

   /**
    * Draws the frame of animation a (the index wraps round its length) with x, y as its origin;
    * flags is the transform of each module.
    */
   public final void draw(Graphics g, int a, int frame, int x, int y, int flags) {
      if(this.frames[a].length > 0) {
         int[] modules = this.frames[a][frame % this.frames[a].length];

         for(int i = 2; i < modules.length; i += 6) {
            g.drawRegion(this.sheet, modules[i + 4], modules[i + 5], modules[i + 2], modules[i + 3], flags, x + modules[0] + modules[i], y + modules[1] + modules[i + 1], Graphics.TOP | Graphics.LEFT);
         }
      }
   }
}
