/*
 * A sprite that draws nothing and never takes touches, so only its base class transform,
 * animations and settle listeners do any work.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Canvas;
import android.view.View;

public class EmptySprite extends Sprite {

    public EmptySprite(View view) {
        super(view);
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

    }
}
