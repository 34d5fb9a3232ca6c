/*
 * Draws a card back centred on the origin: a rounded outer rect, a smaller filled panel inset from
 * it, and an inner outlined frame crossed by two diagonals. onDraw passes the sprite's transform
 * size into the static drawBack, which DeckCards also calls with its own paint and size.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A face-down card, drawn at the transform size.
 */
public class CardSprite extends EmptySprite {

    /**
     * One static rect is reused by every drawBack call, so drawing allocates nothing; each call
     * sets it again before using it.
     */
    private static RectF rect = new RectF();

    public CardSprite(View view) {
        super(view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBack(canvas, paint, getTransform().getWidth(), getTransform().getHeight());
    }

    static void drawBack(Canvas canvas, Paint paint, float w, float h) {
        // The caller's alpha is read once and set again after each setColor, because setColor also
        // replaces the alpha channel; without this a faded card would draw fully opaque.
        int alpha = paint.getAlpha();
        rect.set(-w / 2, -h / 2, w / 2, h / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, w * 0.08f, w * 0.08f, paint);
        // Insets add up: for w = 100 the panel sits 7 px in on each side, and the next inset moves
        // the frame a further 8 px in, 15 px in all.
        rect.inset(w * 0.07f, w * 0.07f);
        paint.setColor(0xFF1E5AA8);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, w * 0.05f, w * 0.05f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w * 0.02f);
        paint.setColor(0xFF8FB3E0);
        paint.setAlpha(alpha);
        rect.inset(w * 0.08f, w * 0.08f);
        canvas.drawRoundRect(rect, w * 0.04f, w * 0.04f, paint);
        canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
        canvas.drawLine(rect.right, rect.top, rect.left, rect.bottom, paint);
        // Leaves the paint in FILL so the next user of this paint does not draw strokes.
        paint.setStyle(Paint.Style.FILL);
    }
}
