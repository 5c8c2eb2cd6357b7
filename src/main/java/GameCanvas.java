import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one canvas, full screen at 176 x 208. Its loop steps the current screen each frame
 * and repaints it: the game starts on the slot screen, which closes into the level; the end of the
 * level's sweep opens the column screen, and its end goes back to a new slot screen. Key codes
 * become Input bits.
 */
public final class GameCanvas extends Canvas implements Runnable {
   static TextRenderer textRenderer;
   Board board = new Board();
   SlotScreen slotScreen;
   Level level;
   ColumnPuzzleScreen columnScreen;
   private boolean confirmWasDown;
   private boolean actionWasDown;
   private volatile boolean running;

   public GameCanvas() {
      this.setFullScreenMode(true);
      this.slotScreen = new SlotScreen(this, this.board);
      this.slotScreen.fillSlots(false);
   }

   public static TextRenderer font() {
      return textRenderer;
   }

   public static TextRenderer getTextRenderer() {
      return font();
   }

   public final void start() {
      this.running = true;
      new Thread(this).start();
   }

   public final void stop() {
      this.running = false;
   }

   public final void run() {
      long last = System.currentTimeMillis();

      while(this.running) {
         long now = System.currentTimeMillis();
         this.step((int)(now - last));
         last = now;
         this.serviceRepaints();

         try {
            Thread.sleep(40);
         } catch(InterruptedException e) {
         }
      }
   }

   /**
    * One frame of delta ms. The screens compare a new press of the left soft key (64) and select
    * (16) against whether it was down at the previous frame; in the level, a new press of select
    * ticks its effects.
    */
   public final void step(int delta) {
      boolean confirmHeld = this.confirmWasDown;
      boolean actionHeld = this.actionWasDown;
      this.confirmWasDown = Input.isDown(64);
      this.actionWasDown = Input.isDown(16);
      if(this.slotScreen != null) {
         this.slotScreen.update(delta, confirmHeld, actionHeld);
      } else if(this.columnScreen != null) {
         this.columnScreen.update(delta, confirmHeld, actionHeld);
      } else {
         if(Input.isDown(16) && !actionHeld) {
            this.level.tick();
         }

         if(this.level != null) {
            this.level.update(delta);
         }
      }

      this.repaint();
   }

   public final void paint(Graphics g) {
      if(this.slotScreen != null) {
         this.slotScreen.draw(g);
      } else if(this.columnScreen != null) {
         this.columnScreen.paint(g);
      } else {
         this.level.paint(g);
      }
   }

   protected final void keyPressed(int keyCode) {
      this.setKey(keyCode, true);
   }

   protected final void keyReleased(int keyCode) {
      this.setKey(keyCode, false);
   }

   /**
    * The arrows (-1 to -4) and select (-5) are key indexes 0-4, the soft keys (-6, -7) 6 and 7.
    */
   private void setKey(int keyCode, boolean down) {
      if(keyCode < 0 && keyCode >= -7) {
         Input.setKey(keyCode < -5 ? -keyCode : -keyCode - 1, down);
      }
   }

   /**
    * Draws the texts with those ids at the bottom left, centre and right; -1 draws nothing there.
    */
   public static void drawSoftKeys(Graphics g, int left, int centre, int right) {
      int y = 206 - font().metrics().height();
      if(left >= 0) {
         font().drawTextById(g, left, 2, y, 0);
      }

      if(centre >= 0) {
         font().drawTextById(g, centre, 88, y, 1);
      }

      if(right >= 0) {
         font().drawTextById(g, right, 174 - font().textWidthById(right), y, 0);
      }
   }

   public final boolean isSlotUnlocked(int unit) {
      return Config.values[0][unit][6] == 1;
   }

   public final boolean isColumnUnlocked(int unit) {
      return this.isSlotUnlocked(unit);
   }

   /**
    * How many units the slot screen picks.
    */
   public final int getSlotCount() {
      return Config.values[3][2][0];
   }

   public final void adjustBudget(int amount, boolean flag) {
      this.board.budget += amount;
   }

   /**
    * Starts the level: the selected unit as the player's Sprite, with its sweep.
    */
   public final void closeSlotScreen() {
      Event spot = new Event(0, 0);
      Level level = new Level(spot);
      Sprite player = new Sprite(this, level, spot, this.board.selected, false, 0);
      SlideEffect sweep = new SlideEffect(this, level, spot, this.board.selected, false, 1);
      sweep.sprite = player;
      level.add(player);
      level.add(sweep);
      this.level = level;
      this.slotScreen = null;
   }

   /**
    * The level ends, its image stamped (true) or its time used up (false): the column screen opens.
    */
   public final void notifyEnd(boolean stamped) {
      ColumnPuzzleScreen screen = new ColumnPuzzleScreen(this, this.board);
      screen.initBoard();
      this.columnScreen = screen;
      this.level = null;
   }

   /**
    * Back to a new slot screen, the units equipped last time first.
    */
   public final void endGame() {
      SlotScreen screen = new SlotScreen(this, this.board);
      screen.fillSlots(true);
      this.slotScreen = screen;
      this.columnScreen = null;
   }
}
