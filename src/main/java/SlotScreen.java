/*
 * Runs a screen for choosing which of seven items, indices 0 to 6, go into each of the owner's
 * slot positions, then confirming that choice. fillSlots seeds the positions and the info text.
 * update reads keys and moves a four-step state machine: intro animation, selection, confirm panel
 * and closing animation. draw reads the same state, timer and positions. When the image set's
 * frame sequence 0 is empty, the intro is skipped and a flat fallback layout with outlined boxes
 * is drawn. Confirming writes the equipped flags back to the board and selects the first
 * position's item.
 */
import javax.microedition.lcdui.Graphics;

public final class SlotScreen {

    private GameCanvas owner;
    private Board inventory;
    /**
     * Screen step: 0 plays sequence 1 forward, 1 is slot selection, 2 shows the confirm panel, 3
     * plays sequence 1 backward before closing.
     */
    private int state;
    /**
     * Animation time in ms; the frame drawn is timer / 100, so 5 frames span 0 to 499.
     */
    private int timer;
    private Panel infoPanel;
    private boolean prevUp;
    private boolean prevDown;
    private boolean prevLeft;
    private boolean prevRight;
    private boolean prevBack;
    /**
     * Total ms since creation; drives the arrow bounce and the frame of the arrow animations.
     */
    private int ticks;
    /**
     * Position in slotIndices being edited, kept between 0 and getSlotCount() - 1.
     */
    private int selectedIndex;
    /**
     * Item index held by each slot position; only the first getSlotCount() entries are read or
     * written.
     */
    private int[] slotIndices = new int[7];
    private Panel buttonPanel;
    /**
     * -1 scrolls the info text forward, 1 scrolls it back.
     */
    private int scrollDirection = -1;
    private boolean overflowing;
    /**
     * Ms spent paused at an end of the info text; it is static, so every instance shares it.
     */
    private static int scrollDelay;

    public SlotScreen(GameCanvas owner, Board inv) {
        this.owner = owner;
        ImageSet is = App.getInstance().imageSet;
        inventory = inv;
        // With no frames in sequence 0 the intro is skipped: the timer starts on the last frame of
        // sequence 1 so closing can play it backward, e.g. 4 frames give 399.
        if (is.frameSequences[0].length > 0) {
            state = 0;
        } else {
            timer = is.frameSequences[1].length * 100 - 1;
            state = 1;
        }

        infoPanel = new Panel();
        infoPanel.init(GameCanvas.getTextRenderer(), false, false);
        // The info panel spans from the offset of image 5 to that of image 6, both measured from
        // the point (88, 112).
        int infoX = 88 + is.getOffsetX(5, 0);
        int infoY = 112 + is.getOffsetY(5, 0);
        int infoX2 = 88 + is.getOffsetX(6, 0);
        int infoY2 = 112 + is.getOffsetY(6, 0);
        infoPanel.setX(infoX);
        infoPanel.setY(infoY);
        infoPanel.setWidth(infoX2 - infoX);
        infoPanel.setHeight(infoY2 - infoY);
        if (is.frameSequences[0].length == 0) {
            infoPanel.setAnchor(0x03);
        }

        buttonPanel = new Panel();
        buttonPanel.init(GameCanvas.getTextRenderer(), false, false);
        buttonPanel.setX(27);
        buttonPanel.setY(52);
        buttonPanel.setWidth(123);
        buttonPanel.setHeight(104);
        buttonPanel.setAnchor(0x03);
        buttonPanel.setText(GameCanvas.getTextRenderer().getText(43));
        // The confirm panel must fit its text plus one HUD line and 4 pixels; the height stays 104
        // unless that need is larger.
        int requiredHeight = buttonPanel.getContentHeight() + Hud.getLineHeight() + 4;
        int panelHeight = 104;
        // After any growth the panel is centred on y 104, e.g. a need of 130 gives y 104 - 65 =
        // 39.
        if (panelHeight < requiredHeight) {
            panelHeight = requiredHeight;
            buttonPanel.setHeight(requiredHeight);
        }
        // center the panel vertically
        buttonPanel.setY(104 - (panelHeight / 2));
        buttonPanel.refresh();

    }

    /**
     * With hasWeapons, items the board marks equipped take the first positions in index order,
     * then the remaining positions take unequipped unlocked items in rising order; otherwise the
     * first getSlotCount() unlocked items fill the positions and the selection returns to the
     * first. E.g. equipped {2, 5}, three positions and item 0 unlocked give 2, 5, 0.
     */
    public final void fillSlots(boolean hasWeapons) {
        if (hasWeapons) {
            int i = 0;
            for (int j = 0; j < 7; ++j) {
                if (inventory.isEquipped(j)) {
                    slotIndices[i++] = j;
                }
            }
            // j restarts at 0 while i carries on from where the equipped pass stopped.
            for (int j = 0; i < owner.getSlotCount(); ++i) {
                while (inventory.isEquipped(j) || !owner.isSlotUnlocked(j)) {
                    ++j;
                }
                slotIndices[i] = j;
                ++j;
            }
        } else {
            selectedIndex = 0;
            int i = 0;
            for (int j = 0; j < owner.getSlotCount(); ++j) {
                while (!owner.isSlotUnlocked(i)) {
                    ++i;
                }
                slotIndices[j] = i;
                ++i;
            }
        }
        // Info text ids start at 116, one per item index.
        infoPanel.setText(GameCanvas.getTextRenderer().getText(116 + slotIndices[selectedIndex]));
        updateScroll();
    }

    /**
     * Counts how many used positions hold the given item index; update relies on it to keep items
     * unique and to decide which are equipped.
     */
    private int countSlot(int slot) {
        int i = 0;
        for (int j = 0; j < owner.getSlotCount(); ++j) {
            if (slotIndices[j] == slot) {
                ++i;
            }
        }
        return i;
    }

    /**
     * Direction keys act only on the press edge through the saved previous states, while confirm
     * and action are edge-checked against the held flags passed in.
     */
    public final void update(int ms, boolean confirmHeld,
            boolean actionHeld) {
        ImageSet is = App.getInstance().imageSet;
        ticks += ms;
        boolean confirm = Input.isKeyDown(64);
        boolean back = Input.isKeyDown(128);
        boolean up = Input.isKeyDown(1);
        boolean down = Input.isKeyDown(2);
        boolean left = Input.isKeyDown(4);
        boolean right = Input.isKeyDown(8);
        boolean action = Input.isKeyDown(16);
        if (state == 0) {
            timer += ms;
            // Once the frame index passes the last frame, the timer is clamped to that frame so
            // state 3 can count it back down.
            if (timer / 100 >= is.frameSequences[1].length) {
                timer = is.frameSequences[1].length * 100 - 1;
                state = 1;
            }
        } else if (state == 1) {
            if (right) {
                if (!prevRight) {
                    // advance to the next unlocked slot that is not already used twice
                    while (true) {
                        ++slotIndices[selectedIndex];
                        if (slotIndices[selectedIndex] >= 7) {
                            slotIndices[selectedIndex] = 0;
                        }
                        // countSlot includes the position just changed, so a value is accepted
                        // only when the item is unlocked and no other position holds it.
                        if (owner.isSlotUnlocked(slotIndices[selectedIndex]) && countSlot(slotIndices[selectedIndex]) <= 1) {
                            break;
                        }
                    }
                    // Each change of item or position reloads the info text and restarts its
                    // scroll from the top.
                    infoPanel.setText(GameCanvas.getTextRenderer().getText(116 + slotIndices[selectedIndex]));
                    updateScroll();
                }
            }
            if (left) {
                if (!prevLeft) {
                    while (true) {
                        --slotIndices[selectedIndex];
                        if (slotIndices[selectedIndex] < 0) {
                            slotIndices[selectedIndex] = 6;
                        }
                        if (owner.isSlotUnlocked(slotIndices[selectedIndex]) && countSlot(slotIndices[selectedIndex]) <= 1) {
                            break;
                        }
                    }
                    infoPanel.setText(GameCanvas.getTextRenderer().getText(116 + slotIndices[selectedIndex]));
                    updateScroll();
                }
            }
            if (down) {
                if (!prevDown) {
                    ++selectedIndex;
                    // Down wraps from the last used position to the first, up does the reverse.
                    if (selectedIndex >= owner.getSlotCount()) {
                        selectedIndex = 0;
                    }
                    infoPanel.setText(GameCanvas.getTextRenderer().getText(116 + slotIndices[selectedIndex]));
                    updateScroll();
                }
            }
            if (up) {
                if (!prevUp) {
                    --selectedIndex;
                    if (selectedIndex < 0) {
                        selectedIndex = owner.getSlotCount() - 1;
                    }
                    infoPanel.setText(GameCanvas.getTextRenderer().getText(116 + slotIndices[selectedIndex]));
                    updateScroll();
                }
            }
            // Equips exactly the items that appear in some position and selects the first
            // position's item before the confirm panel shows.
            if ((confirm && !confirmHeld) || (action && !actionHeld)) {
                for (int i = 0; i < 7; ++i) {
                    inventory.setEquipped(i, countSlot(i) > 0);
                }
                inventory.select(slotIndices[0], false);
                state = 2;
            }
            // auto-scroll the info text back and forth, pausing at each end
            if (overflowing) {
                if (scrollDirection == 1) {
                    if (!infoPanel.canScrollBack()) {
                        // At either end the text waits until 3000 ms have gathered, then reverses
                        // direction.
                        scrollDelay += ms;
                        if (scrollDelay >= 3000) {
                            scrollDelay = 0;
                            scrollDirection = -1;
                        }
                    } else {
                        infoPanel.scrollBack(10, ms);
                    }
                } else {
                    if (!infoPanel.canScrollForward()) {
                        scrollDelay += ms;
                        if (scrollDelay >= 3000) {
                            scrollDelay = 0;
                            scrollDirection = 1;
                        }
                    } else {
                        infoPanel.scrollForward(10, ms);
                    }
                }
            }
        } else if (state == 2) {
            if (confirm && !confirmHeld) {
                // With more than one frame in sequence 1 the animation plays backward in state 3
                // before closing; otherwise the screen closes at once.
                if (is.frameSequences[1].length > 1) {
                    state = 3;
                } else {
                    owner.closeSlotScreen();
                }
            } else if (back && !prevBack) {
                state = 1;
            }
        } else if (state == 3) {
            // Counting down walks the drawn frame of sequence 1 back toward frame 0.
            timer -= ms;
            if (timer <= 0) {
                owner.closeSlotScreen();
            }
        }
        // Previous key states are saved on every call, whatever the state, so a key held across a
        // state change does not act again.
        prevBack = back;
        prevUp = up;
        prevDown = down;
        prevLeft = left;
        prevRight = right;
    }

    /**
     * Marks whether the info text is taller than its panel and jumps back to its start scrolling
     * forward; scrollDelay is left as it is.
     */
    private void updateScroll() {
        if (infoPanel.getContentHeight() > infoPanel.getHeight()) {
            overflowing = true;
        } else {
            overflowing = false;
        }
        infoPanel.scrollOffset = 0;
        scrollDirection = -1;
    }

    /**
     * Places value at frame 0 and module 0 of the given image, relative to the screen centre (88,
     * 104) moved down by offsetY.
     */
    private static void drawNumber(Graphics g, int image, int value, int offsetY) {
        ImageSet is = App.getInstance().imageSet;
        int x = 88 + is.getFrameX(image, 0) + is.getModuleX(image, 0, 0);
        int y = 104 + offsetY + is.getFrameY(image, 0) + is.getModuleY(image, 0, 0);
        GameCanvas.getTextRenderer().drawChars(g, Integer.toString(value).toCharArray(), x, y, 0x11);
    }

    public final void draw(Graphics g) {
        ImageSet is = App.getInstance().imageSet;
        // Image 0 is drawn at the centre of the 176 by 208 screen; in the fallback layout the
        // solid fill then covers it.
        is.draw(g, 0, 0, 88, 104, 0);
        if (is.frameSequences[0].length == 0) {
            g.setColor(0x1C3B21);
            g.fillRect(0, 0, 176, 208);
        }
        // The sequence 1 frame follows the timer, so it plays forward in state 0 and backward in
        // state 3.
        is.draw(g, 1, timer / 100, 88, 112, 0);
        if (is.frameSequences[0].length == 0) {
            // Fallback outlines frame the item picture from image 15, the info panel, the slot
            // title line and the item name line, all of width 176 - 2x so they sit symmetric
            // around x 88.
            int x = 88 + is.getFrameX(15, 0) + is.getModuleX(15, 0, 0) - 4;
            int y = 104 + is.getFrameY(15, 0) + is.getModuleY(15, 0, 0) + 14 - 4;
            int w = 176 - x * 2;
            int h = is.getFrameHeight(15, 0) + 7;
            g.setColor(0);
            g.drawRect(x, y - 2 - 4, w, h);
            g.drawRect(x, infoPanel.getY() - 2, w, infoPanel.getHeight() + 3);
            g.drawRect(x, 104 + is.getFrameY(2, 0) + is.getModuleY(2, 0, 0) + 14 - 3 - 1, w, GameCanvas.getTextRenderer().getGlyphSet().getLineHeight() + 5);
            g.drawRect(x, 104 + is.getFrameY(3, 0) + is.getModuleY(3, 0, 0) + 14 - 3 - 1 - 2, w, GameCanvas.getTextRenderer().getGlyphSet().getLineHeight() + 5);
        }
        if (state == 1) {
            int i;
            if (is.frameSequences[0].length == 0) {
                i = slotIndices[selectedIndex];
                int tx = 88;
                int ty = 104 + is.getFrameY(2, 0) + is.getModuleY(2, 0, 0) + 14;
                // The slot title is text 41 followed by the 1-based position, e.g. selectedIndex 2
                // shows 3.
                GameCanvas.getTextRenderer().drawChars(g, (new String(GameCanvas.getTextRenderer().getText(41)) + " " + (selectedIndex + 1)).toCharArray(), tx, ty, 1);
                ty = 104 + is.getFrameY(3, 0) + is.getModuleY(3, 0, 0) + 14 - 2;
                GameCanvas.getTextRenderer().drawText(g, 28 + i, 88, ty, 1);
            }
            if (is.frameSequences[0].length > 0) {
                int tx = 88 + is.getFrameX(2, 0) + is.getModuleX(2, 0, 0);
                int ty = 104 + is.getFrameY(2, 0) + is.getModuleY(2, 0, 0) + 14 - 2 - 4;
                GameCanvas.getTextRenderer().drawChars(g, (new String(GameCanvas.getTextRenderer().getText(41)) + " " + (selectedIndex + 1)).toCharArray(), tx, ty, 0);
            }
            // i is the item index in the selected position; its name is text 28 + i and its
            // picture image 15 + i.
            i = slotIndices[selectedIndex];
            if (is.frameSequences[0].length > 0) {
                int tx = 88 + is.getFrameX(3, 0) + is.getModuleX(3, 0, 0);
                int ty = 104 + is.getFrameY(3, 0) + is.getModuleY(3, 0, 0) + 14 - 2 - 4;
                GameCanvas.getTextRenderer().drawText(g, 28 + i, tx, ty, 0);
            }
            is.draw(g, 15 + i, 0, 88, 112, 0);
            // Stats are shown scaled down: health and damage by 10, speed, range and projectile
            // speed by 100.
            drawNumber(g, 7, inventory.getItem(i).getMaxHealth() / 10, 8);
            drawNumber(g, 8, inventory.getItem(i).getArmor(), 8);
            drawNumber(g, 9, inventory.getItem(i).getSpeed() / 100, 8);
            if (inventory.getItem(i).getWeapon() != null) {
                // Fire rate is 10000 / reload time, e.g. a reload of 500 shows 20.
                drawNumber(g, 10, 10000 / inventory.getItem(i).getWeapon().getReloadTime(), 8);
                drawNumber(g, 11, inventory.getItem(i).getWeapon().getDamage() / 10, 8);
                drawNumber(g, 12, inventory.getItem(i).getWeapon().getRange() / 100, 8);
                drawNumber(g, 13, inventory.getItem(i).getWeapon().getProjectileSpeed() / 100, 8);
                drawNumber(g, 14, inventory.getItem(i).getWeapon().getAmmo(), 8);
            }
            infoPanel.paint(g, 0, 0);
            // triangle wave over one second drives the arrow bounce
            int phase = ticks % 1000;
            // phase rises from 0 to 500 and falls back over each 1000 ms, e.g. ticks 1700 gives
            // 300, so offset swings between 0 and one arrow width.
            if (phase > 500) {
                phase = 1000 - phase;
            }
            int offset = phase * is.getFrameWidth(43, 0) / 500;
            int y;
            if (is.frameSequences[0].length > 0) {
                y = 112;
            } else {
                y = 116;
            }
            if (is.frameSequences[0].length == 0) {
                // Fallback side arrows sit just outside the item name, padded 4 pixels, and move
                // outward by offset.
                int w = 4 + GameCanvas.getTextRenderer().getTextWidth(28 + i);
                is.draw(g, 43, ticks / 100, 88 - (w / 2) - offset - is.getOffsetX(43, 0) - is.getFrameWidth(43, 0), y, 0);
                is.draw(g, 42, ticks / 100, (88 + (w / 2)) + offset - is.getOffsetX(42, 0), y, 0);
            } else {
                is.draw(g, 43, ticks / 100, 88 - offset, y, 0);
                is.draw(g, 42, ticks / 100, 88 + offset, y, 0);
            }
            // The up and down arrows use phase shifted by 250, giving offsets from minus half to
            // plus half an arrow width; at phase 0 arrow 44 sits half a width below ay and arrow
            // 45 half a width above.
            offset = (phase - 250) * is.getFrameWidth(43, 0) / 500;
            int ay;
            if (is.frameSequences[0].length > 0) {
                ay = 112;
            } else {
                ay = 118;
            }
            is.draw(g, 44, ticks / 100, 88, ay - offset, 0);
            is.draw(g, 45, ticks / 100, 88, ay + offset, 0);
            GameCanvas.drawSoftKeys(g, 0, -1, -1);
        } else if (state == 2) {
            // The confirm step shows the panel built in the constructor over a HUD background.
            Hud.drawBackground(g, 158, 104);
            buttonPanel.paint(g, 0, 0);
            GameCanvas.drawSoftKeys(g, 0, -1, 1);
        }
    }

}
