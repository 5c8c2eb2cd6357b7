/*
 * Drives the column screen by key presses on a fresh Board and checks what it changes. It covers
 * browsing only the unlocked units, buying each stat row once within the budget and the price
 * list, filling a column's two slots from the pool, putting back a slot's earlier piece, and
 * finishing. Finishing takes the placed pieces out of the pool and returns to a new slot screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;

public class ColumnPuzzleScreenTest extends GameTest {
   private Board board;

   @Before
   public void openColumnScreen() {
      // Leaving the slot screen and then ending the level opens the column screen the same way
      // play does. The board starts with budget 300 and pool kinds 0, 0, 3 and 5.
      this.canvas.closeSlotScreen();
      this.canvas.notifyEnd(true);
      this.board = this.canvas.board;
   }

   private boolean prompting() {
      return this.texts().containsKey("Buy this upgrade?");
   }

   @Test
   public void browsesUnlockedUnitsAndRows() {
      assertTrue(this.texts().keySet().containsAll(List.of("Workshop", "Scout", "Budget 300", "Cost 100", "120")));
      // Walker (3) and Mech (6) are locked.
      this.press(RIGHT, RIGHT, RIGHT);
      assertTrue(this.texts().containsKey("Hover"));
      this.press(LEFT, LEFT, LEFT, LEFT);
      assertTrue(this.texts().containsKey("Drone"));
      this.press(LEFT, LEFT);
      Map<String, Integer> texts = this.texts();
      assertTrue(texts.containsKey("Rover"));
      assertEquals(new TreeSet<String>(List.of("90", "5", "10")), SlotScreenTest.numbers(texts));
      // Rover has no weapon, so the row after row 2 is the first slot.
      this.press(DOWN, DOWN, DOWN, FIRE, RIGHT);
      assertNotNull(this.board.column(2).pieceAt(0));
   }

   @Test
   public void upgradesAStatRowOnce() {
      this.press(FIRE);
      assertTrue(this.prompting());
      this.press(SOFT_LEFT);
      // Buying the first upgrade costs the first price, 100, so the budget drops from 300 to 200.
      assertEquals(200, this.board.budget());
      assertTrue(this.board.column(0).isFilled(0));
      this.press(FIRE);
      assertFalse(this.prompting());
      // On row 1 the right soft key closes the dialog without buying.
      this.press(DOWN, FIRE, SOFT_RIGHT);
      assertFalse(this.prompting());
      assertEquals(200, this.board.budget());
      assertFalse(this.board.column(0).isFilled(1));
   }

   @Test
   public void upgradeRefusedWithoutBudgetOrRoom() {
      // This leaves 50, under the first price of 100, so FIRE opens no dialog.
      this.canvas.adjustBudget(-250, false);
      this.press(FIRE);
      assertFalse(this.prompting());
      this.canvas.adjustBudget(1000, false);
      for(int row = 0; row < Column.maxPieces(); ++row) {
         this.press(FIRE, SOFT_LEFT, DOWN);
      }

      // Adding 1000 gives 1050. The four upgrades cost 100 + 150 + 200 + 250 = 700, which leaves
      // 350. Once count() reaches maxPieces() (4), no fifth upgrade is offered.
      assertEquals(350, this.board.budget());
      this.press(FIRE);
      assertFalse(this.prompting());
   }

   @Test
   public void placesAPieceInASlot() {
      this.press(UP, UP, FIRE, LEFT, FIRE);
      assertSame(this.board.pieces().get(0), this.board.column(0).pieceAt(0));
      assertTrue(this.texts().containsKey("Workshop"));
   }

   @Test
   public void cycleSkipsPlacedPiecesAndKindsTheUnitHolds() {
      this.press(UP, UP, FIRE, LEFT, FIRE);
      // Piece 1 is of the same kind as piece 0, already in slot 0.
      this.press(DOWN, FIRE, LEFT, FIRE);
      // With pool kinds 0, 0, 3 and 5, piece 2 (kind 3) is the first piece that slot 1 is offered.
      assertSame(this.board.pieces().get(2), this.board.column(0).pieceAt(1));
      // Piece 0 sits in Scout's slot.
      this.press(RIGHT, UP, FIRE, LEFT, FIRE);
      assertSame(this.board.pieces().get(1), this.board.column(1).pieceAt(0));
   }

   @Test
   public void rightSoftKeyPutsBackThePieceThatWasThere() {
      this.press(UP, UP, FIRE, LEFT, FIRE);
      // The right soft key drops the piece being stepped to and keeps the piece that slot 0
      // already held.
      this.press(FIRE, RIGHT, RIGHT, RIGHT, SOFT_RIGHT);
      assertSame(this.board.pieces().get(0), this.board.column(0).pieceAt(0));
      this.press(DOWN, FIRE, LEFT);
      assertSame(this.board.pieces().get(2), this.board.column(0).pieceAt(1));
      // Slot 0 steps through -1 and pieces 0, 1 and 3, so five steps are one more than a lap.
      this.press(FIRE, UP, FIRE, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, SOFT_RIGHT);
      assertSame(this.board.pieces().get(0), this.board.column(0).pieceAt(0));
   }

   @Test
   public void finishTakesPlacedPiecesOutOfThePoolAndGoesBack() {
      this.press(UP, UP, FIRE, LEFT, FIRE, SOFT_LEFT);
      Map<String, Integer> texts = this.texts();
      String line = texts.keySet().stream().filter(text -> text.startsWith("Leave")).findFirst().get();
      // The dialog's text lies inside the Hud's box, 104 high and centred on 104.
      assertTrue(texts.get(line) >= 52 && texts.get(line) < 156);
      this.press(SOFT_RIGHT);
      assertTrue(this.texts().containsKey("Workshop"));
      Piece placed = this.board.pieces().get(0);
      this.press(SOFT_LEFT, SOFT_LEFT);
      this.canvas.step(300);
      assertFalse(this.board.pieces().contains(placed));
      // Four pieces less the one placed leaves three.
      assertEquals(3, this.board.pieces().size());
      assertNull(this.canvas.columnScreen);
      assertNotNull(this.canvas.slotScreen);
   }
}
