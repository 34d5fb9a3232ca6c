/*
 * Draws one player's seat around its own center, scaled by the table sprite's size. The seat shows
 * the avatar (loaded asynchronously by Glide and faded in over a default picture), the league
 * icon, a crown, the taking banner, the name, a ready mark and a fanned hand of card sprites.
 * onDraw does all of the work: it builds cached bitmaps lazily and fits the card list to the
 * state's card count. When the count changed, it lays the cards out again or gives new ones to a
 * CardDealAnimation played through the layout. setState, setCount and addCount only change the
 * model for the next draw, and setTable must come before drawing or layoutTarget.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.model.Player;
import com.cynotra.durak.needrefactoring.game.animations.CardDealAnimation;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.Leagues;

import java.util.ArrayList;
import java.util.List;

public class PlayerSprite extends Sprite {

    /**
     * Supplies the deck that new cards are dealt from; a null provider or a null deck makes new
     * cards appear in place.
     */
    public interface DeckProvider {
        DeckCards getDeck();
    }

    private Player state;
    private BackgroundSprite table;
    /**
     * League icon, built on the first draw from the league id at that moment and then kept.
     */
    private Bitmap icon;
    /**
     * Shows the ready mark; state.ready is separate and only colors the name here.
     */
    private boolean ready;
    private boolean highlighted;
    private static Bitmap readyBitmap;

    /**
     * Set by the Glide callback; the next draw rounds the bitmap, starts the fade and clears this
     * flag.
     */
    private boolean avatarLoaded;
    private Bitmap avatar;
    private float fadeProgress;
    private Bitmap crown;
    /**
     * Built once at the size of the first table drawn, then shared by every player sprite.
     */
    private static Bitmap defaultAvatar;

    private DeckProvider deckProvider;
    private PlayingFieldViewLayout layout;

    /**
     * One card sprite per card in the state; onDraw trims it from the front and grows it at the
     * end.
     */
    private List<CardSprite> cards = new ArrayList<>();
    /**
     * Set by setState when the count grows and cleared at the end of every draw.
     */
    private boolean animateNewCards;

    public PlayerSprite(View view, PlayingFieldViewLayout layout, Player state, DeckProvider deckProvider) {
        super(view);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        this.layout = layout;
        this.state = state;
        this.deckProvider = deckProvider;

        // Until the download arrives the default avatar is drawn; with no URL it stays.
        if (!TextUtils.isEmpty(state.avatarUrl)) {
            Glide.with(DurakApp.getInstance())
                    .load(state.avatarUrl)
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            avatarLoaded = true;
                            avatar = resource;
                        }
                    });
        }
    }

    public void setState(Player state) {
        // The flag is only updated when the count grows: going from 3 to 5 with newCards set deals
        // the two added cards from the deck.
        if (this.state != null && state.cardCount > this.state.cardCount) {
            this.animateNewCards = state.newCards;
        }
        this.state = state;
    }

    public void setCount(int count) {
        // Negative counts are ignored, not clamped.
        if (count >= 0) {
            this.state.cardCount = count;
        }
    }

    public void addCount(int count) {
        // A change that would go below zero is dropped whole: with 2 cards, addCount(-3) leaves 2.
        if (state.cardCount + count >= 0) {
            this.state.cardCount += count;
        }
    }

    public Player getState() {
        return this.state;
    }

    public void setTable(BackgroundSprite table) {
        this.table = table;
    }

    public BackgroundSprite getTable() {
        return this.table;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void layoutTarget(CardView2 card) {
        // Same spot as the hand's base, 0.45 of the table height below this player's center, at
        // hand card size.
        card.getTransform().setPosition(getTransform().getCenterX(), getTransform().getCenterY() + table.getTransform().getHeight() * 0.45f, true);
        card.getTransform().setSize(getCardWidth(), getCardHeight());
    }

    @Override
    protected boolean isInteractive() {
        return false;
    }

    @Override
    protected void onPress() {

    }

    @Override
    protected void onDrag() {

    }

    @Override
    protected boolean onRelease(float velocity) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state != null) {
            float x = table.getTransform().getCenterX();
            float y = table.getTransform().getCenterY();
            float w = table.getTransform().getWidth();
            float h = table.getTransform().getHeight();

            if (defaultAvatar == null) {
                // Uses the same w/18 corner radius as the table.
                defaultAvatar = AppUtils.makeRoundedBitmap(BitmapFactory.decodeResource(DurakApp.getInstance().getResources(), R.drawable.avatar), (int) w, (int) h, w / 18);
            }

            if (avatar == null) {
                canvas.drawBitmap(defaultAvatar, -w / 2, -h / 2, paint);
            } else {
                // On the first draw after the load, the raw bitmap is rounded to table size once,
                // and a 200 ms decelerating fade redraws the view on each frame.
                if (avatarLoaded) {
                    avatarLoaded = false;
                    avatar = AppUtils.makeRoundedBitmap(avatar, (int) w, (int) h, w / 18);

                    ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
                    fadeAnimator.setDuration(200);
                    fadeAnimator.setInterpolator(new DecelerateInterpolator());
                    fadeAnimator.addUpdateListener((animation) -> {
                        fadeProgress = (float) animation.getAnimatedValue();
                        view.invalidate();
                    });
                    fadeAnimator.start();
                }

                // During the fade the default stays underneath and the avatar is drawn at 255 ×
                // fadeProgress alpha (127 at halfway); alpha goes back to 255 for later drawing.
                if (fadeProgress < 1.0f) {
                    canvas.drawBitmap(defaultAvatar, -w / 2, -h / 2, paint);
                }
                paint.setAlpha((int) (255 * fadeProgress));
                canvas.drawBitmap(avatar, -w / 2, -h / 2, paint);
                paint.setAlpha(255);
            }

            int leagueSize = (int) (w / 3.5f);
            if (icon == null) {
                icon = AppUtils.drawableToBitmap(Leagues.getLeagueIcon(state.leagueId));
                icon = AppUtils.makeRoundedBitmap(icon, leagueSize, leagueSize, 0);
            }
            // drawBitmap centers on the point: with w = 140 the icon is 40 wide and centered at
            // (60, -60), near the top right corner.
            drawBitmap(canvas, icon, (w - leagueSize * 0.5f) / 2, -(w - leagueSize * 0.5f) / 2, leagueSize);

            if (state.king) {
                // The crown is w/1.5 wide, tilted -45 degrees once when built, and set up-left;
                // with w = 150 it is 100 wide at (-87.5, -87.5).
                int crownSize = (int) (w / 1.5f);
                if (crown == null) {
                    crown = AppUtils.drawableToBitmap(R.drawable.ic_crown);
                    crown = AppUtils.makeRoundedBitmap(crown, crownSize, crownSize, 0);
                    crown = AppUtils.rotateBitmap(crown, -45);
                }
                drawBitmap(canvas, crown, -(crownSize * 0.25f + w) / 2, -(crownSize * 0.25f + w) / 2, crownSize);
            }

            if (state.taking) {
                paint.setColor(0x66AAAAAA);
                canvas.drawRect(-w * 0.5f, -h * 0.3f, w * 0.5f, h * 0.3f, paint);

                paint.setColor(0xFFDD1111);
                drawText(canvas, "Беру", 0, -h * 0.05f, w * 0.35f);
            }

            float textSize = w * 0.175f;
            // drawText centers vertically, so with w = h = 100 the name at size 17.5 sits at y =
            // -71, above the table.
            float textY = -h * 0.50f - textSize * 1.2f;

            if (state.ready) {
                paint.setColor(0xFFDD1111);
            } else {
                paint.setColor(0xFFFFFFFF);
            }

            String name = state.isUser ? DurakApp.getInstance().getString(R.string.you) : state.name;
            // Names longer than 12 characters keep their first 12 plus two dots.
            if (name.length() > 12) {
                name = name.substring(0, 12) + "..";
            }
            drawText(canvas, name, 0, textY, textSize);

            if (this.ready) {
                int size = (int) (w * 0.7f);
                if (readyBitmap == null) {
                    readyBitmap = AppUtils.drawableToBitmap(R.drawable.ic_player_ready);
                }
                drawBitmap(canvas, readyBitmap, -size * 0.5f, -size * 0.5f, size);
            }

            // Hand
            float spacing = w / (state.cardCount + 2);
            // Spacing w/(n+2), with the first card 1.5 spacings from the left, keeps the fan
            // centered: n = 3 and w = 100 give x = -20, 0, 20. Angles start at -4(n-1) and step by
            // 8, giving -8, 0, 8.
            float leftX = (int) (-w / 2 + spacing * 1.5);
            float degrees = -8 * (state.cardCount - 1) * 0.5f;
            float radius = h * 0.01f * state.cardCount * 0.5f;
            // Cards are repositioned only when the count differs from the sprite list; otherwise
            // they keep their transforms and any running animation.
            boolean recount = state.cardCount != cards.size();

            if (cards.size() > state.cardCount) {
                while (cards.size() > state.cardCount) {
                    cards.remove(0);
                }
            }

            CardDealAnimation anim = null;
            for (int i = 0; i < state.cardCount; i++) {
                CardSprite card;
                boolean animate = false;
                if (i < cards.size()) {
                    card = cards.get(i);
                } else {
                    // Only sprites appended in this draw can be dealt with animation.
                    animate = animateNewCards;
                    card = new CardSprite(view);
                    cards.add(card);
                }

                if (recount) {
                    float distance = 0;

                    if (state.cardCount > 1) {
                        distance = i / (state.cardCount - 1f);
                    }

                    // 1 at both ends and 0 in the middle, so the outer cards sit lowest: for n = 5
                    // it gives 1, 0.5, 0, 0.5, 1.
                    float distanceFromMiddle = distance <= 0.5f ? 1 - distance / 0.5f : (distance - 0.5f) / 0.5f;
                    float cardY = 0.45f * h + radius * distanceFromMiddle;

                    DeckCards deck = deckProvider == null ? null : deckProvider.getDeck();

                    // All new cards of one draw share one CardDealAnimation, which is played once
                    // after the loop.
                    if (animate && deck != null) {
                        if (anim == null) {
                            anim = new CardDealAnimation();
                        }
                        anim.deal(card,
                                deck,
                                x,
                                y,
                                leftX,
                                cardY,
                                degrees,
                                getCardWidth(),
                                getCardHeight()
                        );
                    } else {
                        card.getTransform().setPosition(leftX, cardY, true);
                        card.getTransform().setSize(getCardWidth(), getCardHeight());
                        card.getTransform().setRotation(degrees);
                    }

                    degrees += 8f;
                    leftX += spacing;
                }
                // Cards draw in this player's translated frame, so their positions are relative to
                // its center.
                card.draw(canvas);
            }

            this.animateNewCards = false;

            if (anim != null) {
                layout.playAction(anim, this, false);
            }
        }
    }

    /**
     * A third of the table width, with height at 1.4843 times that: a 120 wide table gives about
     * 40 by 59.4.
     */
    private float getCardWidth() {
        return table.getTransform().getWidth() / 3f;
    }

    private float getCardHeight() {
        return getCardWidth() * 1.4843f;
    }
}
