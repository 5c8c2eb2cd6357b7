/*
 * Drives a column editing screen on a 176x208 display: an intro animation, then browsing seven
 * columns with their stat rows and slot cells, filling slots from a shared piece pool, and a
 * finish confirmation before an outro animation and endGame. initBoard must run once before
 * update, so that cellIndices and usedFlags mirror the pieces already placed. update runs a mode
 * state machine (0 intro, 1 browse, 2 stat-row confirm, 3 slot cycling, 4 finish confirm, 5
 * outro), and paint draws according to the same mode. Cursor rows 0 to 7 are stat rows and rows
 * from 8 onward are slot cells, so slot = cursorRow - 8 throughout.
 */
import javax.microedition.lcdui.Graphics;

public final class ColumnPuzzleScreen {
   /**
    * Screen state read by both update and paint: 0 intro, 1 browsing, 2 stat-row confirm, 3 slot
    * cycling, 4 finish confirm, 5 outro.
    */
   private int mode;
   private Board board;
   private int selectedColumn;
   private int cursorRow;
   /**
    * Per column and slot, an index into board.pieces() or -1 for an empty slot; all seven columns
    * get as many entries as column 0 has cells.
    */
   private int[][] cellIndices;
   /**
    * One flag per pool piece, set while some slot holds it; its length is fixed when initBoard
    * runs.
    */
   private boolean[] usedFlags;
   private int scrollOffset;
   private GameCanvas screen;
   /**
    * Animation clock in ticks: timer / 100 picks the frame of image 29, and outside the intro and
    * outro it rests on the last frame.
    */
   private int timer;
   private ImageSet spriteSheet;
   /**
    * Drives slot sprite frames, one frame per 200 ticks.
    */
   private int frameTick;
   /**
    * Drives the bouncing arrows and their frames, one frame per 100 ticks.
    */
   private int animTick;
   /**
    * Key states from the previous update, so back and the arrows act only on a new press.
    */
   private boolean wasBackPressed;
   private boolean wasUpPressed;
   private boolean wasDownPressed;
   private boolean wasLeftPressed;
   private boolean wasRightPressed;
   private Panel infoPanel;
   /**
    * Used only to measure the label and highlight box widths in the fallback layout.
    */
   private static char[] sampleText = new char[]{'9', '9', '9'};

   public ColumnPuzzleScreen(GameCanvas screen, Board board) {
      this.screen = screen;
      ImageSet images = App.instance().imageSet;
      this.board = board;
      // With no frames in image 0 the intro is skipped: mode 1 starts with the timer on the last
      // frame of image 29, the same value mode 0 clamps to, so the outro can count down from it.
      if(images.frames[0].length > 0) {
         this.mode = 0;
      } else {
         this.mode = 1;
         this.timer = images.frames[29].length * 100 - 1;
      }

      this.cellIndices = new int[7][this.board.column(0).cellCount()];
      this.spriteSheet = App.instance().sprites;
      // panelHeight starts at the default of half the screen height.
      int screenHeight = 208;
      int panelHeight = 104;
      this.infoPanel = new Panel();
      this.infoPanel.init(GameCanvas.font(), false, false);
      this.infoPanel.setX(27);
      this.infoPanel.setWidth(123);
      this.infoPanel.setHeight(104);
      this.infoPanel.setAnchor(3);
      this.infoPanel.setText(GameCanvas.font().getText(42));
      // The panel is made taller to fit its content plus the Hud and a 4-pixel gap. It is never
      // made shorter than 104.
      int contentHeight = this.infoPanel.getContentHeight() + Hud.getLineHeight() + 4;
      if(panelHeight < contentHeight) {
         panelHeight = contentHeight;
         this.infoPanel.setHeight(contentHeight);
      }

      // The panel is centred on 104, half of 208, so a 104-high panel lands at y = 52.
      this.infoPanel.setY(screenHeight / 2 - panelHeight / 2);
      this.infoPanel.refresh();
   }

   /**
    * Each piece already in a column slot is appended to board.pieces(), so the pool then holds
    * both free and placed pieces, and its index is recorded in cellIndices. A second call would
    * append the placed pieces again.
    */
   public final void initBoard() {
      this.selectedColumn = 0;
      this.cursorRow = 0;

      int col;
      int slot;
      Piece piece;
      for(col = 0; col < 7; ++col) {
         Column column = this.board.column(col);

         for(slot = 0; slot < this.board.slotLayout().size(); ++slot) {
            piece = column.slots().get(slot);
            if(piece != null) {
               this.cellIndices[col][slot] = this.board.pieces().size();
               this.board.pieces().add(piece);
            } else {
               this.cellIndices[col][slot] = -1;
            }
         }
      }

      // Sized after the appends so every placed piece has a flag; the pass below sets exactly the
      // placed ones.
      this.usedFlags = new boolean[this.board.pieces().size()];

      for(col = 0; col < 7; ++col) {
         for(slot = 0; slot < this.board.slotLayout().size(); ++slot) {
            if(this.cellIndices[col][slot] >= 0) {
               this.usedFlags[this.cellIndices[col][slot]] = true;
            }
         }
      }

   }

   /**
    * Checks the index now stored at the cursor slot: empty is always accepted, a piece flagged as
    * used is refused, and so is one whose kind already sits in another slot of this column. The
    * slot's own piece is flagged too, so the cycle methods clear its flag before testing.
    */
   private boolean isValidPlacement() {
      // Slot row 8 is slot 0.
      int slot = this.cursorRow - 8;
      if(this.cellIndices[this.selectedColumn][slot] < 0) {
         return true;
      } else if(this.usedFlags[this.cellIndices[this.selectedColumn][slot]]) {
         return false;
      } else {
         Column column = this.board.column(this.selectedColumn);
         Piece candidate = this.board.pieces().get(this.cellIndices[this.selectedColumn][slot]);

         for(int i = 0; i < column.slots().size(); ++i) {
            if(i != slot) {
               Piece other = column.slots().get(i);
               if(other != null && other.getKind() == candidate.getKind()) {
                  return false;
               }
            }
         }

         return true;
      }
   }

   /**
    * Steps the cursor slot to the next accepted pool index, wrapping from the last index to -1 and
    * then to 0. Because -1 always passes, the loop ends within one lap. Example: pool of 3,
    * current 1, index 2 taken elsewhere: 2 is refused, the index wraps to -1 and that is kept.
    */
   private void cycleCellNext() {
      Column column = this.board.column(this.selectedColumn);
      // The old piece is released first so it can be chosen again after a full lap.
      if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] >= 0) {
         this.usedFlags[this.cellIndices[this.selectedColumn][this.cursorRow - 8]] = false;
      }

      do {
         ++this.cellIndices[this.selectedColumn][this.cursorRow - 8];
         if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] >= this.board.pieces().size()) {
            this.cellIndices[this.selectedColumn][this.cursorRow - 8] = -1;
         }
      } while(!this.isValidPlacement());

      if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] >= 0) {
         this.usedFlags[this.cellIndices[this.selectedColumn][this.cursorRow - 8]] = true;
      }

      Piece piece = null;
      if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] >= 0) {
         piece = this.board.pieces().get(this.cellIndices[this.selectedColumn][this.cursorRow - 8]);
      }

      // The column is updated too, so the kind check in isValidPlacement sees the new piece on
      // later calls.
      column.setPiece(this.cursorRow - 8, piece);
   }

   /**
    * Same as cycleCellNext but stepping down, wrapping from -1 to the last pool index.
    */
   private void cycleCellPrev() {
      Column column = this.board.column(this.selectedColumn);
      if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] >= 0) {
         this.usedFlags[this.cellIndices[this.selectedColumn][this.cursorRow - 8]] = false;
      }

      do {
         --this.cellIndices[this.selectedColumn][this.cursorRow - 8];
         if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] < -1) {
            this.cellIndices[this.selectedColumn][this.cursorRow - 8] = this.board.pieces().size() - 1;
         }
      } while(!this.isValidPlacement());

      if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] >= 0) {
         this.usedFlags[this.cellIndices[this.selectedColumn][this.cursorRow - 8]] = true;
      }

      Piece piece = null;
      if(this.cellIndices[this.selectedColumn][this.cursorRow - 8] >= 0) {
         piece = this.board.pieces().get(this.cellIndices[this.selectedColumn][this.cursorRow - 8]);
      }

      column.setPiece(this.cursorRow - 8, piece);
   }

   /**
    * How many states the cycle methods step through in the cursor slot: -1, the slot's own piece
    * and each piece that isValidPlacement accepts there.
    */
   private int ringSize() {
      // Each candidate is written into the cursor slot to test it, and the saved value is put back
      // afterwards. The current index is counted directly because its own used flag would make
      // isValidPlacement refuse it.
      int current = this.cellIndices[this.selectedColumn][this.cursorRow - 8];
      int size = 0;

      for(int i = -1; i < this.board.pieces().size(); ++i) {
         this.cellIndices[this.selectedColumn][this.cursorRow - 8] = i;
         if(i == current || this.isValidPlacement()) {
            ++size;
         }
      }

      this.cellIndices[this.selectedColumn][this.cursorRow - 8] = current;
      return size;
   }

   /**
    * A stat row can be acted on only if it is not filled, the column holds fewer than
    * Column.maxPieces() pieces and its cost does not exceed the budget.
    */
   private boolean canAddPiece() {
      Column column = this.board.column(this.selectedColumn);
      return !column.isFilled(this.cursorRow) && column.count() < Column.maxPieces() && column.cost() <= this.board.budget();
   }

   /**
    * True when the pool holds any piece; an empty pool falls back to whether this column's slots
    * hold one.
    */
   private boolean hasMovableCell() {
      if(this.board.pieces().size() > 0) {
         return true;
      } else {
         Column column = this.board.column(this.selectedColumn);

         for(int i = 0; i < column.slots().size(); ++i) {
            if(column.slots().get(i) != null) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Back and the arrow keys act on a new press by comparing with the was* fields stored at the
    * end of this call. Confirm and action use the held flags passed in by the caller instead.
    */
   public final void update(int delta, boolean confirmHeld, boolean actionHeld) {
      ImageSet images = App.instance().imageSet;
      this.frameTick += delta;
      this.animTick += delta;
      // Input.isDown masks: 64 confirm, 128 back, 1, 2, 4 and 8 for up, down, left and right, 16
      // action.
      boolean confirmKey = Input.isDown(64);
      boolean backKey = Input.isDown(128);
      boolean upKey = Input.isDown(1);
      boolean downKey = Input.isDown(2);
      boolean leftKey = Input.isDown(4);
      boolean rightKey = Input.isDown(8);
      boolean actionKey = Input.isDown(16);
      // Read before any left or right move in this call, so up and down below use the column
      // selected when the call began.
      Column column = this.board.column(this.selectedColumn);
      if(this.mode == 0) {
         this.timer += delta;
         // Example: with 5 frames the intro ends once timer reaches 500, and timer is then clamped
         // to 499 so the last frame stays shown.
         if(this.timer / 100 >= images.frames[29].length) {
            this.timer = images.frames[29].length * 100 - 1;
            this.mode = 1;
         }
      } else if(this.mode == 1) {
         if(rightKey && !this.wasRightPressed) {
            // Skips locked columns, wrapping from 6 to 0.
            do {
               ++this.selectedColumn;
               if(this.selectedColumn >= 7) {
                  this.selectedColumn = 0;
               }
            } while(!this.screen.isColumnUnlocked(this.selectedColumn));

            // Rows 3 to 7 show the top piece's stats; if the new column has no top piece the
            // cursor is pulled back to row 2.
            if(this.board.column(this.selectedColumn).getTop() == null && this.cursorRow >= 3 && this.cursorRow < 8) {
               this.cursorRow = 2;
            }
         }

         if(leftKey && !this.wasLeftPressed) {
            do {
               --this.selectedColumn;
               if(this.selectedColumn < 0) {
                  this.selectedColumn = 6;
               }
            } while(!this.screen.isColumnUnlocked(this.selectedColumn));

            if(this.board.column(this.selectedColumn).getTop() == null && this.cursorRow >= 3 && this.cursorRow < 8) {
               this.cursorRow = 2;
            }
         }

         // Eight stat rows, then one row per cell.
         int rowCount = 8 + column.cellCount();
         if(downKey && !this.wasDownPressed) {
            ++this.cursorRow;
            // Going down from row 2 jumps over the hidden rows 3 to 7 to the first slot row.
            if(column.getTop() == null && this.cursorRow >= 3 && this.cursorRow < 8) {
               this.cursorRow = 8;
            }

            if(this.cursorRow >= rowCount) {
               // Below the last slot the cursor wraps to the top row.
               this.cursorRow = 0;
            }
         }

         if(upKey && !this.wasUpPressed) {
            --this.cursorRow;
            // Going up from row 8 into the hidden rows lands on row 2.
            if(column.getTop() == null && this.cursorRow >= 3 && this.cursorRow < 8) {
               this.cursorRow = 2;
            }

            if(this.cursorRow < 0) {
               this.cursorRow = rowCount - 1;
            }
         }

         // Action on a stat row opens the mode 2 confirmation only if canAddPiece allows it; on a
         // slot row it starts cycling from a zero net offset.
         if(actionKey && !actionHeld) {
            if(this.cursorRow < 8) {
               if(this.canAddPiece()) {
                  this.mode = 2;
               }
            } else if(this.hasMovableCell()) {
               this.mode = 3;
               this.scrollOffset = 0;
            }
         }

         if(confirmKey && !confirmHeld) {
            this.mode = 4;
         }
      } else if(this.mode == 3) {
         // scrollOffset tracks the net steps taken since entering mode 3 (left is -1, right is +1)
         // so that back can undo them.
         if(leftKey && !this.wasLeftPressed) {
            --this.scrollOffset;
            // A full lap of the slot's ring is dropped. Java keeps the sign, so with a ring of 4
            // states -4 becomes 0.
            this.scrollOffset %= this.ringSize();
            this.cycleCellNext();
         }

         if(rightKey && !this.wasRightPressed) {
            ++this.scrollOffset;
            this.scrollOffset %= this.ringSize();
            this.cycleCellPrev();
         }

         // Back reverts the browsing. A positive net came from cycleCellPrev, so the code steps
         // next that many times, and the reverse for a negative net. Action instead keeps the
         // current choice.
         if(backKey && !this.wasBackPressed) {
            int step;
            if(this.scrollOffset > 0) {
               for(step = 0; step < this.scrollOffset; ++step) {
                  this.cycleCellNext();
               }

               this.scrollOffset = 0;
            } else {
               for(step = 0; step < -this.scrollOffset; ++step) {
                  this.cycleCellPrev();
               }

               this.scrollOffset = 0;
            }

            this.mode = 1;
         }

         if(actionKey && !actionHeld) {
            this.mode = 1;
            // Resets Input key 6 when cycling ends with the choice kept.
            Input.setKey(6, false);
         }
      } else if(this.mode == 2) {
         if(confirmKey && !confirmHeld) {
            // Confirm charges the column's cost against the budget, then calls removeAt for the
            // cursor's stat row.
            this.screen.adjustBudget(-column.cost(), false);
            column.removeAt(this.cursorRow);
            this.mode = 1;
         } else if(backKey && !this.wasBackPressed) {
            this.mode = 1;
         }
      } else if(this.mode == 4) {
         if(confirmKey && !confirmHeld) {
            int col;
            // Every piece still in a column slot is removed from the pool, which leaves
            // board.pieces() with only the unplaced ones.
            for(col = 0; col < 7; ++col) {
               Column current = this.board.column(col);

               for(int slot = 0; slot < this.board.slotLayout().size(); ++slot) {
                  Piece piece = current.slots().get(slot);
                  if(piece != null) {
                     this.board.pieces().remove(piece);
                  }
               }
            }

            // If image 29 has only one frame there is nothing to play back, so the game ends at
            // once; otherwise mode 5 plays the frames backwards.
            if(images.frames[29].length > 1) {
               this.mode = 5;
            } else {
               this.screen.endGame();
            }
         } else if(backKey && !this.wasBackPressed) {
            this.mode = 1;
         }
      } else if(this.mode == 5) {
         // Counts down from the last-frame value, so frames show in reverse; e.g. 499 with a delta
         // of 100 reaches -1 after five calls and ends the game.
         this.timer -= delta;
         if(this.timer <= 0) {
            this.screen.endGame();
         }
      }

      // Stored on every call, whatever the mode, so a key held across a mode change does not act
      // twice.
      this.wasBackPressed = backKey;
      this.wasUpPressed = upKey;
      this.wasDownPressed = downKey;
      this.wasLeftPressed = leftKey;
      this.wasRightPressed = rightKey;
   }

   /**
    * Draws one stat value at layout image 34 + index, centred on x = 88 and offset by baseY. A
    * highlight is added when the row is selected, and a marker from image 59 when the column's
    * isFilled reports that row.
    */
   private void drawCell(Graphics g, int index, int value, boolean selected, int baseY) {
      ImageSet images = App.instance().imageSet;
      Column column = this.board.column(this.selectedColumn);
      index += 34;
      int x = 88 + images.getX(index, 0);
      int y = baseY + images.getY(index, 0);
      int labelWidth;
      int boxHeight;
      int boxWidth;
      // Without highlight image 58, rows 0 to 3 are placed from image 29's right edge and rows 4
      // to 7 from its x plus width, each shifted by half the label width (the width of "999" plus
      // 4).
      if(images.frames[58].length == 0) {
         labelWidth = GameCanvas.font().textWidth(sampleText) + 4;
         if(index - 34 < 8) {
            if(index - 34 < 4) {
               x = 88 + images.getX(29, 0) + images.getRight(29, 0) + labelWidth / 2;
            } else {
               x = 88 + images.getX(29, 0) + images.getWidth(29, 0) + labelWidth / 2;
            }
         }
      }

      if(selected) {
         if(images.frames[58].length > 0) {
            // The offset between images 61 and 34 places the highlight relative to the value.
            images.draw(g, 58, 0, x + (images.getX(61, 0) - images.getX(34, 0)), y + (images.getY(61, 0) - images.getY(34, 0)), 0);
         } else {
            // Fallback highlight: a red box with a black fill inset 2 pixels, which leaves a
            // 2-pixel red border. It is the width of "999" plus 4 and starts 3 pixels above the
            // text.
            g.setColor(0xFF0000);
            boxHeight = GameCanvas.font().metrics().height() + 4;
            boxWidth = GameCanvas.font().textWidth(sampleText) + 4;
            g.fillRect(x - boxWidth / 2, y - 3, boxWidth, boxHeight);
            g.setColor(0);
            g.fillRect(x - boxWidth / 2 + 2, y - 1, boxWidth - 4, boxHeight - 4);
         }
      }

      GameCanvas.font().drawText(g, Integer.toString(value).toCharArray(), x, y, 17);
      if(column.isFilled(index - 34)) {
         // The offset between images 60 and 34 places the marker.
         images.draw(g, 59, 0, x + (images.getX(60, 0) - images.getX(34, 0)), y + (images.getY(60, 0) - images.getY(34, 0)), 0);
      }

   }

   public final void paint(Graphics g) {
      ImageSet images = App.instance().imageSet;
      // Simplifies to baseY = 2 - getY(30), so the title drawn at getY(30) + baseY lands at y = 2.
      int topOffset = 6 - (110 + images.getY(30, 0)) + 2;
      int baseY = topOffset + 104;
      images.draw(g, 0, 0, 88, 104, 0);
      int x;
      int y;
      int bounce;
      int i;
      // With no frames in image 0, a plain dark fill and outline rectangles take the place of the
      // background artwork.
      if(images.frames[0].length == 0) {
         g.setColor(0x1C3B21);
         g.fillRect(0, 0, 176, 208);
         int frameX = 88 + images.getX(22, 0) - 2;
         int frameY = baseY + images.getY(22, 0) - 2;
         // The width mirrors frameX, so the rectangle ends as far from the right edge as it starts
         // from the left.
         int frameWidth = 176 - frameX * 2 - 1;
         int frameHeight = images.getHeight(22, 0) + 3;
         g.setColor(0);
         g.drawRect(frameX, frameY, frameWidth, frameHeight);
         g.drawRect(frameX, baseY + images.getY(29, 0) - 3, frameWidth, images.getHeight(29, 0) + 5);
         // Image 29 is drawn at frame timer / 100 in every mode: it animates in modes 0 and 5 and
         // holds its last frame otherwise.
         images.draw(g, 29, this.timer / 100, 88, baseY, 0);

         // Outlines two cells whose corners come from image pairs 63/65 and 64/66.
         for(i = 0; i < 2; ++i) {
            int x1 = images.getX(i + 65, 0);
            int y1 = images.getY(i + 65, 0);
            int x0 = images.getX(i + 63, 0);
            int y0 = images.getY(i + 63, 0);
            int cellWidth = x1 - x0;
            int cellHeight = y1 - y0;
            int centerX = (x1 + x0) / 2 + 88;
            int centerY = (y1 + y0) / 2 + baseY;
            g.drawRect(centerX - cellWidth / 2, centerY - cellHeight / 2, cellWidth - 1, cellHeight - 1);
         }
      } else {
         images.draw(g, 29, this.timer / 100, 88, baseY, 0);
      }

      // Modes 0 and 5 draw only the animation, modes 2 and 4 add an overlay, and modes 1 and 3
      // draw the full column view.
      if(this.mode != 1 && this.mode != 3) {
         if(this.mode == 2) {
            Hud.drawBackground(g, 158, this.infoPanel.getHeight());
            GameCanvas.font().drawText(g, GameCanvas.font().getText(115), 88, 104, 3);
            GameCanvas.drawSoftKeys(g, 0, -1, 1);
         } else if(this.mode == 4) {
            Hud.drawBackground(g, 158, this.infoPanel.getHeight());
            this.infoPanel.paint(g, 0, 0);
            GameCanvas.drawSoftKeys(g, 0, -1, 1);
         }
      } else {
         Column column = this.board.column(this.selectedColumn);
         images.draw(g, 22 + this.selectedColumn, 0, 88, baseY, 0);
         GameCanvas.font().drawTextById(g, 57, 88, images.getY(30, 0) + baseY, 1);
         x = 88 + images.getX(32, 0);
         y = baseY + images.getY(32, 0);
         // triangle wave 0..500..0 over a 1000 tick period
         bounce = this.animTick % 1000;
         if(bounce > 500) {
            bounce = 1000 - bounce;
         }

         // Example: with image 47 8 pixels wide and animTick 1250, bounce is 250 and the arrows
         // sit 4 pixels out.
         int arrowOffset = bounce * images.getWidth(47, 0) / 500;
         int labelWidth;
         if(images.frames[0].length == 0) {
            int labelX = 88 + images.getX(22, 0);
            labelX += (176 - labelX * 2 - images.getWidth(22 + this.selectedColumn, 0)) / 2;
            labelX += images.getWidth(22 + this.selectedColumn, 0);
            GameCanvas.font().drawTextById(g, 28 + this.selectedColumn, labelX, y, 1);
            labelWidth = GameCanvas.font().textWidthById(28 + this.selectedColumn);
            // The arrows sit half the label width plus the bounce offset out from the label's
            // centre.
            images.draw(g, 47, this.animTick / 100, labelX - labelWidth / 2 - arrowOffset - images.getX(47, 0) - images.getWidth(47, 0), baseY, 0);
            images.draw(g, 46, this.animTick / 100, labelX + labelWidth / 2 + arrowOffset - images.getX(46, 0) + 1, baseY, 0);
         } else {
            GameCanvas.font().drawTextById(g, 28 + this.selectedColumn, x, y, 0);
            images.draw(g, 47, this.animTick / 100, 88 - arrowOffset, baseY, 0);
            images.draw(g, 46, this.animTick / 100, 88 + arrowOffset, baseY, 0);
         }

         if(images.frames[0].length == 0) {
            x = images.getX(22 + this.selectedColumn, 0) + images.getWidth(22 + this.selectedColumn, 0) + 88 + 2;
         } else {
            x = 88 + images.getX(33, 0);
         }

         y = baseY + images.getY(33, 0);
         GameCanvas.font().drawText(g, (new String(GameCanvas.font().getText(58)) + " " + this.board.budget()).toCharArray(), x, y, 0);
         y += GameCanvas.font().metrics().height();
         // The cost line is drawn only while the column can still take a piece.
         if(column.count() < Column.maxPieces()) {
            GameCanvas.font().drawText(g, (new String(GameCanvas.font().getText(59)) + " " + column.cost()).toCharArray(), x, y, 0);
         }

         int rowY = baseY;
         // Values are scaled for display: speed / 10 and range / 100.
         this.drawCell(g, 0, this.board.column(this.selectedColumn).getSpeed() / 10, this.cursorRow == 0, rowY);
         this.drawCell(g, 1, this.board.column(this.selectedColumn).getPower(), this.cursorRow == 1, rowY);
         this.drawCell(g, 2, this.board.column(this.selectedColumn).getRange() / 100, this.cursorRow == 2, rowY);
         // Rows 3 to 7 are drawn only when the column has a top piece, which matches the cursor
         // skip in update.
         if(this.board.column(this.selectedColumn).getTop() != null) {
            this.drawCell(g, 3, 10000 / this.board.column(this.selectedColumn).getTop().rate(), this.cursorRow == 3, rowY);
            this.drawCell(g, 4, this.board.column(this.selectedColumn).getTop().damage() / 10, this.cursorRow == 4, rowY);
            this.drawCell(g, 5, this.board.column(this.selectedColumn).getTop().weight() / 100, this.cursorRow == 5, rowY);
            this.drawCell(g, 6, this.board.column(this.selectedColumn).getTop().cost() / 100, this.cursorRow == 6, rowY);
            this.drawCell(g, 7, this.board.column(this.selectedColumn).getTop().level(), this.cursorRow == 7, rowY);
         }

         for(i = 0; i < column.cellCount(); ++i) {
            Piece piece = column.pieceAt(i);
            int cellX = 88 + images.getX(i + 63, 0);
            int cellY = rowY + images.getY(i + 63, 0);
            // Every cell uses the size measured between images 63 and 65.
            int cellWidth = images.getX(65, 0) - images.getX(63, 0);
            int cellHeight = images.getY(65, 0) - images.getY(63, 0);
            if(this.cursorRow == i + 8) {
               if(images.frames[62].length > 0) {
                  images.draw(g, 62, 0, cellX, cellY, 0);
               } else {
                  // Fallback selection box centred between the cell's two corner images, drawn
                  // like the red frame in drawCell.
                  int centerX = (images.getFrameX(i + 65, 0) + images.getModuleX(i + 65, 0, 0) + images.getFrameX(i + 63, 0) + images.getModuleX(i + 63, 0, 0)) / 2 + 88;
                  int centerY = (images.getY(i + 65, 0) + images.getY(i + 63, 0)) / 2 + baseY;
                  g.setColor(0xFF0000);
                  g.fillRect(centerX - cellWidth / 2, centerY - cellHeight / 2, cellWidth, cellHeight);
                  g.setColor(0);
                  g.fillRect(centerX - cellWidth / 2 + 2, centerY - cellHeight / 2 + 2, cellWidth - 4, cellHeight - 4);
               }
            }

            int halfWidth = cellWidth / 2;
            int halfHeight = cellHeight / 2;
            // Sprite 20 marks an empty cell; a piece shows sprite 10 + its kind.
            int spriteId = 20;
            if(piece != null) {
               spriteId = 10 + piece.getKind();
            }

            this.spriteSheet.draw(g, spriteId, this.frameTick / 200, cellX + halfWidth, cellY + halfHeight, 0);
         }

         if(this.mode == 3) {
            int slot = this.cursorRow - 8;
            // Each slot has its own arrow pair, images 73 + 2*slot and 74 + 2*slot, bouncing like
            // the column arrows.
            images.draw(g, 73 + (slot << 1), this.animTick / 100, 88 - arrowOffset, baseY, 0);
            images.draw(g, 74 + (slot << 1), this.animTick / 100, 88 + arrowOffset, baseY, 0);
            GameCanvas.drawSoftKeys(g, -1, 7, 1);
         } else if(this.cursorRow < 8 && this.canAddPiece()) {
            GameCanvas.drawSoftKeys(g, 0, 7, -1);
         } else if(this.cursorRow < 8 || !this.hasMovableCell()) {
            GameCanvas.drawSoftKeys(g, 0, -1, -1);
         } else {
            GameCanvas.drawSoftKeys(g, 0, 7, -1);
         }
      }

   }
}
