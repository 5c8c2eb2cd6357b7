import java.util.ArrayList;
import java.util.List;

/**
 * The state that both screens share: seven units, the pool of pieces not placed, the budget,
 * which units are equipped and which one is selected.
 */
public final class Board {
   private Column[] columns = new Column[7];
   private List<Piece> pieces = new ArrayList<Piece>();
   private boolean[] equipped = new boolean[7];
   int budget = Config.values[3][1][0];
   int selected;

   public Board() {
      for(int i = 0; i < 7; ++i) {
         this.columns[i] = new Column(Config.values[0][i]);
      }

      for(int i = 0; i < Config.values[3][0].length; ++i) {
         this.pieces.add(new Piece(Config.values[3][0][i]));
      }
   }

   public final Column column(int i) {
      return this.columns[i];
   }

   public final Column getItem(int i) {
      return this.column(i);
   }

   public final List<Piece> pieces() {
      return this.pieces;
   }

   /**
    * One entry per slot of a column: every column has the same slots.
    */
   public final List<Piece> slotLayout() {
      return this.columns[0].slots();
   }

   public final int budget() {
      return this.budget;
   }

   public final boolean isEquipped(int i) {
      return this.equipped[i];
   }

   public final void setEquipped(int i, boolean equipped) {
      this.equipped[i] = equipped;
   }

   /**
    * Selects the unit that the level shows as the player.
    */
   public final void select(int i, boolean flag) {
      this.selected = i;
   }
}
