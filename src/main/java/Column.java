import java.util.ArrayList;
import java.util.List;

/**
 * One unit: its stats from its row of Config group 0, its weapon, its two piece slots and its
 * eight stat rows, each of which can be upgraded once.
 */
public final class Column {
   private int[] row;
   private Weapon weapon;
   private List<Piece> slots = new ArrayList<Piece>();
   private boolean[] filled = new boolean[8];
   private int count;

   public Column(int[] row) {
      this.row = row;
      if(row[5] >= 0) {
         this.weapon = new Weapon(Config.values[1][row[5]]);
      }

      this.slots.add(null);
      this.slots.add(null);
   }

   public final int getMaxHealth() {
      return this.row[0];
   }

   public final int getArmor() {
      return this.row[1];
   }

   public final int getSpeed() {
      return this.row[2];
   }

   public final int getPower() {
      return this.row[3];
   }

   public final int getRange() {
      return this.row[4];
   }

   /**
    * The weapon, or null for a unit without one.
    */
   public final Weapon getTop() {
      return this.weapon;
   }

   public final Weapon getWeapon() {
      return this.getTop();
   }

   public final int cellCount() {
      return this.slots.size();
   }

   /**
    * The pieces in the slots, null for an empty slot.
    */
   public final List<Piece> slots() {
      return this.slots;
   }

   public final Piece pieceAt(int slot) {
      return this.slots.get(slot);
   }

   public final void setPiece(int slot, Piece piece) {
      this.slots.set(slot, piece);
   }

   public final boolean isFilled(int statRow) {
      return this.filled[statRow];
   }

   /**
    * How many stat rows are upgraded.
    */
   public final int count() {
      return this.count;
   }

   public static int maxPieces() {
      return Config.values[3][3].length;
   }

   /**
    * The price of the next upgrade. There is none once count() reaches maxPieces().
    */
   public final int cost() {
      return Config.values[3][3][this.count];
   }

   /**
    * Upgrades that stat row. The caller has already paid cost().
    */
   public final void removeAt(int statRow) {
      this.filled[statRow] = true;
      ++this.count;
   }
}
