/**
 * The game's numbers: group 0 the units, group 1 the weapons, group 2 the effects, group 3 the rest.
 */
public final class Config {
   public static final int[][][] values = {
      // Units 0-6: max health, armor, speed, power, range, weapon (a row of group 1, or -1 for
      // none), and 1 when the unit is unlocked.
      {
         {200, 1, 1200, 8, 1500, 0, 1},
         {600, 6, 500, 20, 2500, 1, 1},
         {300, 3, 900, 5, 1000, -1, 1},
         {450, 4, 700, 14, 2000, 1, 0},
         {250, 2, 1400, 10, 1800, 2, 1},
         {150, 1, 1600, 6, 3000, 2, 1},
         {800, 8, 400, 25, 2200, 1, 0}
      },
      // Weapons: reload time, damage, range, projectile speed, ammo, weight, cost, level.
      {
         {500, 120, 2000, 800, 30, 400, 1500, 1},
         {800, 250, 3000, 600, 12, 900, 2800, 2},
         {250, 60, 1200, 1200, 60, 200, 900, 1}
      },
      // Effects. Rows 0-6, by effect id (the unit's number): reach, time in ms, delay in ms before
      // the first tick, cooldown in ms added after a stamp. Rows 7-8 are unused. The sweep reads
      // row 9 its speed, rows 10 and 11 the stamped image's half width and half height, and row
      // 12 the stamped image's animation.
      {
         {40, 20000, 500, 1000},
         {30, 25000, 500, 1000},
         {40, 20000, 500, 1000},
         {30, 25000, 500, 1000},
         {50, 15000, 500, 1000},
         {50, 15000, 500, 1000},
         {30, 25000, 500, 1000},
         {},
         {},
         {100},
         {8},
         {8},
         {3}
      },
      // Rest: 0 the kinds of the pieces in the pool, 1 the starting budget, 2 how many units the
      // slot screen picks, 3 the price of each column upgrade in turn (its length is the most
      // upgrades a column takes).
      {
         {0, 0, 3, 5},
         {300},
         {3},
         {100, 150, 200, 250}
      }
   };
}
