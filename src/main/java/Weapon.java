/**
 * A unit's weapon, read from its row of Config group 1.
 */
public final class Weapon {
   /**
    * The unit's row of Config group 1, kept as given: reload time, damage, range, projectile
    * speed, ammo, weight, cost and level, at indexes 0-7.
    */
   private int[] row;

   public Weapon(int[] row) {
      this.row = row;
   }

   /**
    * rate() and getReloadTime() both read index 0.
    */
   public final int rate() {
      return this.row[0];
   }

   public final int getReloadTime() {
      return this.rate();
   }

   public final int damage() {
      return this.row[1];
   }

   public final int getDamage() {
      return this.damage();
   }

   public final int getRange() {
      return this.row[2];
   }

   public final int getProjectileSpeed() {
      return this.row[3];
   }

   public final int getAmmo() {
      return this.row[4];
   }

   public final int weight() {
      return this.row[5];
   }

   /**
    * This is the weapon's own price, at index 6. It is not Column.cost(), which prices the
    * column's next upgrade.
    */
   public final int cost() {
      return this.row[6];
   }

   public final int level() {
      return this.row[7];
   }
}
