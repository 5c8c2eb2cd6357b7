/*
 * Checks the slot screen shown before a level through the texts each paint draws: UP and DOWN move
 * between slots, LEFT and RIGHT change a slot's unit, a long description scrolls, and SOFT_LEFT
 * opens a confirm dialog. It also reads the board's equipped flags and selected unit to see what
 * confirming writes, and what order the slots take after a level ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;

public class SlotScreenTest extends GameTest {
   @Test
   public void browsesEntriesAndUnits() {
      // A new game opens on Slot 1 holding Scout.
      assertTrue(this.texts().keySet().containsAll(List.of("Slot 1", "Scout")));
      // Tank and Rover are held by the other entries and Walker is locked.
      this.press(RIGHT);
      Map<String, Integer> texts = this.texts();
      assertTrue(texts.containsKey("Hover"));
      assertTrue(texts.keySet().stream().anyMatch(text -> text.startsWith("The hover glides")));
      this.press(LEFT);
      assertTrue(this.texts().containsKey("Scout"));
      this.press(DOWN);
      assertTrue(this.texts().keySet().containsAll(List.of("Slot 2", "Tank")));
      // Slots wrap: from Slot 2, two UP presses pass Slot 1 and land on Slot 3.
      this.press(UP, UP);
      texts = this.texts();
      assertTrue(texts.keySet().containsAll(List.of("Slot 3", "Rover")));
      // Rover has no weapon: only its own stats show.
      assertEquals(new TreeSet<String>(List.of("30", "3", "9")), numbers(texts));
   }

   @Test
   public void longDescriptionScrollsDownAndBackPausingAtEachEnd() {
      // Slot 2 holds Tank, whose description is long enough to scroll.
      this.press(DOWN);
      List<Integer> tops = new ArrayList<Integer>();
      // 150 frames of 100 ms record the y of the tank's description each frame; a frame where it
      // is not drawn records null.
      for(int i = 0; i < 150; ++i) {
         this.canvas.step(100);
         tops.add(this.texts().entrySet().stream().filter(entry -> entry.getKey().startsWith("The tank")).findFirst().map(Map.Entry::getValue).orElse(null));
      }

      int start = tops.get(0);
      int end = tops.stream().mapToInt(Integer::intValue).min().getAsInt();
      // The lowest y is more than 13 pixels above where the text began, so it moved rather than
      // jittered.
      assertTrue(end < start - 13);
      int atEnd = tops.indexOf(end);
      int leaves = atEnd;
      while(tops.get(leaves) == end) {
         ++leaves;
      }

      // The text holds at its far end for at least 10 frames, which is at least one second.
      assertTrue(leaves - atEnd >= 10);
      // Some frame after that pause has the text back at its starting y.
      assertTrue(tops.subList(leaves, tops.size()).contains(start));
   }

   @Test
   public void confirmShowsTheDialogThenClosesIntoTheLevel() {
      this.press(SOFT_LEFT);
      assertTrue(this.texts().keySet().containsAll(List.of("Send these units out?", "OK", "Back")));
      this.press(SOFT_RIGHT);
      assertTrue(this.texts().containsKey("Slot 1"));
      this.press(FIRE, SOFT_LEFT);
      this.canvas.step(300);
      assertNull(this.canvas.slotScreen);
      assertNotNull(this.canvas.level);
   }

   @Test
   public void confirmRewritesTheEquippedFlagsOfAllUnits() {
      this.canvas.board.setEquipped(3, true);
      this.canvas.board.setEquipped(6, true);
      this.press(SOFT_LEFT);
      // The flags are rewritten as soon as SOFT_LEFT opens the dialog: the three slot units Scout,
      // Tank and Rover (0, 1, 2) are set and the extra flags on 3 and 6 are cleared.
      assertEquals("1110000", this.equipped());
      assertEquals(0, this.canvas.board.selected);
      this.press(SOFT_RIGHT, RIGHT, SOFT_LEFT);
      // After RIGHT turns Slot 1's Scout into Hover, unit 4 replaces unit 0 in the flags, and
      // selected follows Slot 1's unit.
      assertEquals("0110100", this.equipped());
      assertEquals(4, this.canvas.board.selected);
   }

   @Test
   public void comingBackListsTheEquippedUnitsFirst() {
      this.press(RIGHT, SOFT_LEFT, SOFT_LEFT);
      this.canvas.step(300);
      this.canvas.notifyEnd(true);
      this.press(SOFT_LEFT, SOFT_LEFT);
      this.canvas.step(300);
      // With Tank, Rover and Hover equipped, the slots list them in unit order, so Tank is first
      // and Hover third.
      assertTrue(this.texts().keySet().containsAll(List.of("Slot 1", "Tank")));
      this.press(DOWN, DOWN);
      assertTrue(this.texts().containsKey("Hover"));
   }

   /**
    * One character per unit 0 to 6, "1" where the board marks it equipped.
    */
   private String equipped() {
      String flags = "";
      for(int i = 0; i < 7; ++i) {
         flags += this.canvas.board.isEquipped(i) ? "1" : "0";
      }

      return flags;
   }

   /**
    * Keeps only the texts made wholly of digits; the set sorts them as strings and merges equal
    * values.
    */
   static TreeSet<String> numbers(Map<String, Integer> texts) {
      TreeSet<String> numbers = new TreeSet<String>();
      for(String text : texts.keySet()) {
         if(text.matches("\\d+")) {
            numbers.add(text);
         }
      }

      return numbers;
   }
}
