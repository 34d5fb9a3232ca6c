/*
 * Draws a translucent rounded rectangle the size of its transform and ignores touches.
 * PlayerSprite uses it as the table whose size scales the avatar and hand, and ProgressSprite
 * measures its outline from it.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public class BackgroundSprite extends Sprite {

    private int index;
    private RectF bounds = new RectF();

    public BackgroundSprite(View view) {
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
        float w = getTransform().getWidth();
        float h = getTransform().getHeight();
        // Centered on the origin because Sprite.draw has already translated to the center; the
        // corner radii are an eighteenth of each side, so 180 wide gives 10.
        this.bounds.set(-w / 2, -h / 2, w / 2, h / 2);
        paint.setColor(0x66555555);
        canvas.drawRoundRect(bounds, w / 18, h / 18, paint);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
