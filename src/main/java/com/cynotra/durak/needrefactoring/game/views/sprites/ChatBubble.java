package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * A phrase or sticker shown next to a seat for a few seconds. It is driven by the clock, since the
 * chat layer redraws on its own tick; it fades in and out.
 */
public class ChatBubble extends EmptySprite {

    private PlayerSprite player;
    private String text;
    private Bitmap sticker;
    /**
     * The bubble lives 3 s from construction.
     */
    private long start = SystemClock.uptimeMillis();
    private long end = start + 3000;
    private RectF rect = new RectF();

    public ChatBubble(View view, PlayerSprite player, String text) {
        super(view);
        this.player = player;
        this.text = text;
    }

    public ChatBubble(View view, PlayerSprite player, Bitmap sticker) {
        this(view, player, (String) null);
        this.sticker = sticker;
    }

    public PlayerSprite getPlayer() {
        return player;
    }

    /**
     * Fades out within 200 ms at most and never extends the life.
     */
    public void dismiss() {
        end = Math.min(end, SystemClock.uptimeMillis() + 200);
    }

    public boolean isFinished() {
        return SystemClock.uptimeMillis() >= end;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Fades in over the first 150 ms and out over the last 200 ms, clamped to 0..1. For
        // example, 75 ms after start alpha is 0.5, giving 127.
        int alpha = (int) (255 * Math.max(0, Math.min(1, Math.min((now - start) / 150f, (end - now) / 200f))));
        float seat = view.getWidth() * 0.15f;
        // Stickers are sized by the seat (15% of the view width); text is 4% of the width.
        float size = sticker != null ? seat : view.getWidth() * 0.04f;
        paint.setTextSize(size);
        // text is read only when there is no sticker, so the sticker constructor may pass null
        // text.
        float w = sticker != null ? seat * 1.2f : paint.measureText(text) + size * 1.2f;
        float h = sticker != null ? seat * 1.2f : size * 2;
        float y = player.getTransform().getCenterY();
        // Above a seat in the lower half of the field, below one in the upper half.
        y += (y > view.getHeight() / 2f ? -1 : 1) * (seat * 0.5f + h * 0.6f);
        // Keeps the bubble inside the view horizontally. One wider than the view is pinned to the
        // left edge.
        float x = Math.max(w / 2, Math.min(view.getWidth() - w / 2, player.getTransform().getCenterX()));
        rect.set(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, h * 0.3f, h * 0.3f, paint);
        paint.setColor(0xFF222222);
        paint.setAlpha(alpha);
        if (sticker != null) {
            drawBitmap(canvas, sticker, x, y, seat);
        } else {
            drawText(canvas, text, x, y, size);
        }
    }
}
