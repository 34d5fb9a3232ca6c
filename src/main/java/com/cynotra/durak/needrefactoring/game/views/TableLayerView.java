/*
 * Owns the table area and its six card slots. It reserves slots for cards, finds the slot a
 * dragged card overlaps, and draws the slots, highlighting one free slot when a transfer is
 * allowed. layoutSlots must run once the view has a size before slot positions and getTableSize
 * mean anything. PlayingFieldViewLayout reads the resulting table size and centre to place other
 * layers.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.EmptySprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.Sprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.TableSlotView;

import java.util.ArrayList;
import java.util.List;

public class TableLayerView extends View {

    private List<TableSlotView> slots = new ArrayList<>();
    private EmptySprite tableLayout;

    private boolean canTransfer = false;

    public TableLayerView(Context context) {
        super(context);
        tableLayout = new EmptySprite(this);
        // Exactly six slots, so takeFreeSlot returns null once all six are reserved.
        for (int i = 0; i < 6; i++) {
            slots.add(new TableSlotView(this));
        }
    }

    public void resetSlots(boolean clearTransfer) {
        if (clearTransfer) {
            canTransfer = false;
        }
        for (TableSlotView slot : slots) {
            slot.setCardView(null);
            slot.setReserved(false);
        }
        invalidate();
    }

    /**
     * Reserves and returns the first unreserved slot in index order.
     */
    public TableSlotView takeFreeSlot() {
        for (TableSlotView slot : slots) {
            if (!slot.isReserved()) {
                slot.setReserved(true);
                return slot;
            }
        }
        return null;
    }

    public boolean isOverTable(Sprite card) {
        return tableLayout.getOverlap(card) > 0;
    }

    public TableSlotView findNearestSlot(CardView2 card) {
        TableSlotView resultSlot = null;
        for (TableSlotView slot : slots) {
            // Considers only slots without a card view, reserved or not, and keeps the one with
            // the largest overlap.
            if (slot.getCardView() == null) {
                float overlap = card.getOverlap(slot);
                if (overlap > 0 && (resultSlot == null || card.getOverlap(resultSlot) < overlap)) {
                    resultSlot = slot;
                }
            }
        }
        return resultSlot;
    }

    public boolean getCanTransfer() {
        return canTransfer;
    }

    public void setCanTransfer(boolean canTransfer) {
        this.canTransfer = canTransfer;
        invalidate();
    }

    public float getTableSize() {
        return tableLayout.getTransform().getHeight();
    }

    public float getTableY() {
        return tableLayout.getTransform().getCenterY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Highlighting is recomputed on every draw, and only the first slot without a card gets it
        // while canTransfer is set. isHighlighted therefore reflects the last draw.
        boolean unusedSlotHighlighted = false;
        for (TableSlotView slot : slots) {
            slot.setHighlighted(false);
            if (!unusedSlotHighlighted && canTransfer && slot.getCardView() == null) {
                slot.setHighlighted(true);
                unusedSlotHighlighted = true;
            }
            slot.draw(canvas);
        }
    }

    public void layoutSlots(float shift) {
        // The table is a square 0.75 × width, centred horizontally and raised by half the shift.
        tableLayout.getTransform().setPosition(getWidth() / 2f, getHeight() * 0.5f - shift * 0.5f, true);
        tableLayout.getTransform().setSize(getWidth() * 0.75f, getWidth() * 0.75f);

        // Example: width 900 gives slots of 100 × 148.43 and vSpan 207.8. Slots 0 to 2 sit at x
        // offsets -150, 0, 150 with y = centre - 103.9; slots 3 to 5 sit at y = centre + 103.9.
        float cardWidth = getWidth() / 9f;

        for (int i = 0; i < slots.size(); i++) {
            int row = i < 3 ? 0 : 1;
            int col = i - row * 3;
            float vSpan = 1.4f * (cardWidth * 1.4843f);
            TableSlotView slot = slots.get(i);
            slot.getTransform().setSize(cardWidth, cardWidth * 1.4843f);
            slot.getTransform().setPosition((col - 1) * cardWidth * 1.5f + tableLayout.getTransform().getCenterX(),
                    row * vSpan + (tableLayout.getTransform().getCenterY() - vSpan * 0.5f), true);
        }
    }
}
