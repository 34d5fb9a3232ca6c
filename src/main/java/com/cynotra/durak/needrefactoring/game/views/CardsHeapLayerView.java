/*
 * Animates dealt cards flying in from beyond the right edge into a heap of at most five, and
 * sweeps the heap away off the right side. dealCards fills a pool of five Y offsets on first use,
 * and each new card takes one at random. dismissCards empties that pool, so the next deal starts
 * with all five offsets again.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.cynotra.durak.needrefactoring.game.views.sprites.CardSprite;
import com.cynotra.durak.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class CardsHeapLayerView extends View {

    private List<CardSprite> cards = new ArrayList<>();

    private List<Float> cardYPositions = new ArrayList<>();

    public CardsHeapLayerView(Context context) {
        super(context);
    }

    public void dismissCards() {
        for (CardSprite card : cards) {
            card.animateRotateTo(180, 150, 0);
            card.animateMoveTo(getWidth() * 1.5f, card.getTransform().getCenterY(), 300, 0);
            // Every card registers a listener, and the first card to settle clears the whole list,
            // so cards stay drawn while they slide out.
            card.addSettleListener(sprite -> cards.clear());
        }

        cardYPositions.clear();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (CardSprite card : cards) {
            card.draw(canvas);
        }
    }

    public void dealCards(int countToDeal, float dropOffset, float startY) {
        int i = 0;

        // Example: dropOffset 100 gives a range of 44, yMin -22 and a step of 8.8, so the offsets
        // are -22, -13.2, -4.4, 4.4 and 13.2.
        float playerCardsRange = 0.44f * dropOffset;
        if (cardYPositions.isEmpty()) {
            float yMin = -0.5f * playerCardsRange;
            float increment = playerCardsRange / 5;
            for (int j = 0; j < 5; j++) {
                cardYPositions.add(j * increment + yMin);
            }
        }

        // The cap of five matches the five pooled offsets; getCardY takes one offset for each
        // card.
        while (i < countToDeal && cards.size() != 5) {
            float cardWidth = getCardWidth();

            final CardSprite newCard = new CardSprite(this);
            cards.add(newCard);
            // Each card starts a fifth of dropOffset past the right edge, at startY.
            newCard.getTransform().setPosition(getWidth() + 0.2f * dropOffset, startY, true);
            newCard.getTransform().setSize(cardWidth, 1.4843f * cardWidth);

            float endY = startY + getCardY();

            float dx = RandomUtil.randomInRange(-dropOffset * 0.05f, dropOffset * 0.05f);
            // Each card lands within ±5% of dropOffset of the right edge, and the 150 ms delay per
            // card staggers the deal.
            newCard.animateMoveTo(getWidth() + dx, endY, 400, i * 150);

            // Tilts the card by its landing offset. With range 44, an offset of -22 gives 90 +
            // 30·0.5 = 105°, and 13.2 gives 81°. Then ±10° of jitter is added.
            float targetRot = 90.0f + 30.0f * ((startY - endY) / playerCardsRange);
            float rotation = RandomUtil.randomInRange(-10 + targetRot, targetRot + 10);
            newCard.animateRotateTo(rotation, 400, i * 150);

            i++;
        }
    }

    // Takes a random free Y offset so that cards don't land on the same spot
    private float getCardY() {
        int index = RandomUtil.getRandom().nextInt(cardYPositions.size());
        float y = cardYPositions.get(index);
        cardYPositions.remove(index);

        return y;
    }

    private float getCardWidth() {
        return getWidth() / 9f;
    }

}
