/*
 * Draws a green square outline that traces around a player's table as progress goes from 0 to 1,
 * one side per quarter, and only while that player's state is ready. setPlayer moves the sprite
 * onto the player's center, and reset clears the progress and the player's highlight.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ProgressSprite extends Sprite {

    private PlayerSprite player;
    private float progress = 0;

    public ProgressSprite(View view) {
        super(view);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPlayer(PlayerSprite player) {
        // The position is copied once here; later moves of the player are not followed.
        if (player != null) {
            getTransform().setPosition(player.getTransform().getCenterX(),
                    player.getTransform().getCenterY(),
                    true);
        }
        this.player = player;
    }

    public PlayerSprite getPlayer() {
        return player;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void reset() {
        this.progress = 0f;
        if (player != null) {
            player.setHighlighted(false);
        }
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
        if (player != null) {
            float strokeWidth = player.getTable().getTransform().getWidth() * 0.2f;
            // The side is the table width minus 15% of the stroke, which is 0.97 w: with w = 100
            // the stroke is 20 and halfLength is 48.5.
            float halfLength = (player.getTable().getTransform().getWidth() - strokeWidth * 0.15f) * 0.5f;

            float progress = player.getState().ready ? this.progress : 0;

            paint.setColor(0xFF8BC052);
            paint.setStrokeWidth(strokeWidth);
            if (progress > 0) {
                // Sides grow counter-clockwise on screen: the top from right to left, the left
                // side downward, the bottom from left to right, then the right side upward.
                canvas.drawLine(halfLength, -halfLength, -halfLength * arcFraction(progress, 0), -halfLength, paint);
            }
            if (progress > 0.25f) {
                canvas.drawLine(-halfLength, -halfLength, -halfLength, halfLength * arcFraction(progress, 0.25f), paint);
            }
            if (progress > 0.5f) {
                canvas.drawLine(-halfLength, halfLength, halfLength * arcFraction(progress, 0.5f), halfLength, paint);
            }
            if (progress > 0.75f) {
                canvas.drawLine(halfLength, halfLength, halfLength, -halfLength * arcFraction(progress, 0.75f), paint);
            }
            paint.setColor(0xFFFFFFFF);
        }
    }

    /**
     * Maps progress within one quarter to -1..1, capped at 1: progress 0.1 from 0 gives 0.4 and
     * then -0.2. Callers use it only once progress has passed from.
     */
    private float arcFraction(float progress, float from) {
        float value = (progress - from) / 0.25f;
        value = value > 1 ? 1 : value;
        return value * 2 - 1;
    }
}
