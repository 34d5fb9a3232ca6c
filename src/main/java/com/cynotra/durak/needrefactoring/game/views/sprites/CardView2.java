/*
 * Draws a face-up card with rank and suit glyphs, an outline that thickens in the highlight
 * colour, and a different face colour when deckEmpty is set, then draws its cover card, if any.
 * coverWith lays a cover card over this one, offset and tilted relative to this card, either at
 * once or through 300 ms animations. The card is interactive only when a listener is given: on
 * release it asks the listener to defend if it ended near its base position, and to attack
 * otherwise.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.cynotra.durak.api.model.Card;

/**
 * A face-up card drawn in code. A card beaten on the table carries its overlay as the cover, whose
 * transform is then relative to this card.
 */
public class CardView2 extends Sprite {

    /**
     * Indexed by rank - 6, so ranks 6 to 14 map to the nine entries; any other rank throws
     * ArrayIndexOutOfBoundsException in onDraw.
     */
    private static final String[] RANKS = {"6", "7", "8", "9", "10", "J", "Q", "K", "A"};
    /**
     * One glyph per suit index 0 to 3; onDraw gives indices 2 and 3 the second text colour.
     */
    static final String SUITS = "\u2660\u2663\u2666\u2665";

    private CardViewListener listener;
    private Card card;
    private CardView2 cover;
    private boolean highlighted;
    private boolean deckEmpty;
    private RectF rect = new RectF();

    public CardView2(View parent, CardViewListener listener, Card card, int widthPx) {
        super(parent);
        this.listener = listener;
        this.card = card;
        // Height is width times 1.4843, so a 100 px wide card is 148.43 px tall.
        getTransform().setSize(widthPx, widthPx * 1.4843f);
    }

    public Card getCard() {
        return card;
    }

    public CardView2 getCover() {
        return cover;
    }

    public void setCover(CardView2 cover) {
        this.cover = cover;
    }

    public boolean isCovered() {
        return cover != null;
    }

    /**
     * The overlay is drawn from this card's onDraw, after this card's face, so the positions set
     * here are relative to this card's centre.
     */
    public void coverWith(CardView2 overlay, boolean animate) {
        cover = overlay;
        Transform t = getTransform();
        Transform o = overlay.getTransform();
        // The cover rests 15% of the width right and 12% of the height down: on a 100 x 148.43
        // card it sits at (15, 17.81), turned 12 degrees.
        float x = t.getWidth() * 0.15f;
        float y = t.getHeight() * 0.12f;
        if (animate) {
            // Converts the overlay's current centre into this card's frame, so the move starts
            // from where the overlay is now: an overlay at (400, 300) over a card at (350, 250)
            // starts at (50, 50).
            o.setPosition(o.getCenterX() - t.getCenterX(), o.getCenterY() - t.getCenterY(), true);
            overlay.animateMoveTo(x, y, 300, 0);
            overlay.animateRotateTo(12, 300, 0);
            overlay.animateResizeTo(t.getWidth(), t.getHeight(), 300, 0);
        } else {
            o.setSize(t.getWidth(), t.getHeight());
            o.setPosition(x, y, true);
            o.setRotation(12, true);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setDeckEmpty(boolean deckEmpty) {
        this.deckEmpty = deckEmpty;
    }

    @Override
    protected boolean isInteractive() {
        return listener != null;
    }

    @Override
    protected void onPress() {

    }

    @Override
    protected void onDrag() {

    }

    /**
     * A card released near its rest place was tapped and goes where it fits; a dragged one is
     * played where it was dropped.
     */
    @Override
    protected boolean onRelease(float velocity) {
        Transform t = getTransform();
        // Tap test: the current centre is less than 30% of the width from the base position. For a
        // 100 px wide card, a release 25 px away counts as a tap and one 40 px away does not.
        boolean tap = Math.hypot(t.getCenterX() - t.getX(), t.getCenterY() - t.getY()) < t.getWidth() * 0.3f;
        return tap ? listener.tryDefend(this) : listener.tryAttack(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getTransform().getWidth();
        float h = getTransform().getHeight();
        // Alpha is read once and set again after each setColor, which overwrites it.
        int alpha = paint.getAlpha();
        rect.set(-w / 2, -h / 2, w / 2, h / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(deckEmpty ? 0xFFB0B0B0 : 0xFFFFFFFF);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, w * 0.08f, w * 0.08f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(highlighted ? w * 0.05f : w * 0.015f);
        paint.setColor(highlighted ? 0xFFFFC107 : 0xFF777777);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, w * 0.08f, w * 0.08f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(card.suit >= 2 ? 0xFFD32F2F : 0xFF212121);
        paint.setAlpha(alpha);
        // Takes the single glyph at the suit index; suit values outside 0 to 3 throw here.
        String suit = SUITS.substring(card.suit, card.suit + 1);
        drawText(canvas, RANKS[card.rank - 6], -w * 0.27f, -h * 0.35f, w * 0.3f);
        drawText(canvas, suit, -w * 0.27f, -h * 0.15f, w * 0.26f);
        drawText(canvas, suit, w * 0.1f, h * 0.15f, w * 0.6f);
        // The cover is drawn last, so it lies on top, and it uses this card's canvas state, which
        // is why coverWith places it in this card's coordinates.
        if (cover != null) {
            cover.draw(canvas);
        }
    }

    public interface CardViewListener {
        boolean tryAttack(CardView2 card);

        boolean tryDefend(CardView2 card);
    }
}
