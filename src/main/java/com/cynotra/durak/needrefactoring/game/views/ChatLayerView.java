/*
 * Shows chat phrases and stickers as bubbles over player seats. A handler tick every 32 ms redraws
 * the view while any bubble exists, so bubble animations keep moving. onDraw drops the bubbles
 * that report themselves finished. A new message first dismisses an existing bubble on the same
 * seat. Stickers load asynchronously through Glide, and their bubble joins the list only when the
 * bitmap arrives.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.cynotra.durak.api.client.chat.ChatMessage;
import com.cynotra.durak.needrefactoring.game.views.sprites.ChatBubble;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;

import java.util.ArrayList;
import java.util.List;

public class ChatLayerView extends View {

    private List<ChatBubble> messages = new ArrayList<>();
    /**
     * The no-argument Handler binds to the creating thread's looper, so the view must be built on
     * a looper thread such as the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable tick;

    public ChatLayerView(Context context) {
        super(context);

        handler.postDelayed(tick = new Runnable() {
            @Override
            public void run() {
                if (!messages.isEmpty()) {
                    invalidate();
                }

                // Reschedules itself, so the tick runs until its callbacks are removed on detach.
                handler.postDelayed(this, 32);
            }
        }, 32);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts the tick again after a detach; the pending one is removed first, so the first
        // attach does not run it twice.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 32);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes every pending callback on this handler, which stops the tick while the view is
        // off screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (ChatBubble message : messages) {
            message.draw(canvas);
        }

        // Drop bubbles that have finished showing
        boolean needInvalidate = false;
        for (int i = 0; i < messages.size(); i++) {
            ChatBubble chatBubble = messages.get(i);
            if (chatBubble.isFinished()) {
                messages.remove(chatBubble);
                needInvalidate = true;
                // Restarts the scan after a removal, since removing shifts the later items down; the
                // loop's increment then brings it to 0.
                i = -1;
            }
        }

        if (needInvalidate) {
            invalidate();
        }
    }

    public void showMessage(ChatMessage.Entity entity, final PlayerSprite player) {
        for (ChatBubble message : messages) {
            // Only the first bubble found for this seat is dismissed; it stays in the list until
            // it reports finished.
            if (message.getPlayer().getState().seat == player.getState().seat) {
                message.dismiss();
                break;
            }
        }

        // Any entity that is not a phrase is cast to a sticker, so another entity type would throw
        // ClassCastException.
        if (entity instanceof ChatMessage.PhraseEntity) {
            messages.add(new ChatBubble(this, player, ((ChatMessage.PhraseEntity) entity).content));
        } else {
            String stickerUrl = ((ChatMessage.StickerEntity) entity).content;

            Glide.with(getContext()).load(stickerUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Added from the Glide callback without an invalidate; the running tick picks
                    // it up on its next pass because the list is no longer empty.
                    messages.add(new ChatBubble(ChatLayerView.this, player,
                            Bitmap.createBitmap(resource)));
                }
            });
        }

        invalidate();
    }
}
