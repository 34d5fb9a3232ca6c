/*
 * Draws the outline of one table place as a rounded rect, thicker and in the highlight colour when
 * highlighted. It also holds the place's card view and reserved flag for other code to read and
 * set. The card view and the reserved flag do not change what is drawn.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One of the six table places: its card, whether it is claimed, and the transfer highlight.
 */
public class TableSlotView extends EmptySprite {

    private CardView2 cardView;
    private boolean reserved;
    private boolean highlighted;
    private RectF rect = new RectF();

    public TableSlotView(View view) {
        super(view);
    }

    public CardView2 getCardView() {
        return cardView;
    }

    public void setCardView(CardView2 cardView) {
        this.cardView = cardView;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getTransform().getWidth();
        float h = getTransform().getHeight();
        rect.set(-w / 2, -h / 2, w / 2, h / 2);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 5% of the width when highlighted and 2% otherwise: 5 px against 2 px on a
        // 100 px place.
        paint.setStrokeWidth(w * (highlighted ? 0.05f : 0.02f));
        // setColor also sets the paint's alpha, so the outline takes the alpha from its colour
        // value.
        paint.setColor(highlighted ? 0xFFFFC107 : 0x40FFFFFF);
        canvas.drawRoundRect(rect, w * 0.08f, w * 0.08f, paint);
        // Puts the paint back in FILL for whatever draws next.
        paint.setStyle(Paint.Style.FILL);
    }
}
