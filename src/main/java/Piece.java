/**
 * A piece that a column's slot holds. Its kind (0-9) picks its sprite.
 */
public final class Piece {
   private int kind;

   public Piece(int kind) {
      this.kind = kind;
   }

   public final int getKind() {
      return this.kind;
   }
}
