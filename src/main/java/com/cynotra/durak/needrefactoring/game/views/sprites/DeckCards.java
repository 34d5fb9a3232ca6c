package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Canvas;
import android.view.View;

/**
 * The face-down stock pile; dealt cards start from its transform.
 */
public class DeckCards extends EmptySprite {

    private int count;

    public DeckCards(View view) {
        super(view);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A thicker pile for more cards: one edge per six cards.
        float step = getTransform().getWidth() * 0.02f;
        // Capped at 5 extra backs: 20 cards gives 3 offset backs plus the top one. Drawn from the
        // farthest in, so the back at offset 0 ends up on top.
        for (int i = Math.min(count / 6, 5); i >= 0; i--) {
            canvas.save();
            canvas.translate(-i * step, -i * step);
            CardSprite.drawBack(canvas, paint, getTransform().getWidth(), getTransform().getHeight());
            canvas.restore();
        }
    }
}
