/*
 * Holds a sprite's current centre, size, rotation and alpha, plus a base position and rotation
 * that change only when a setter is called with base true. getX and getY return the base position,
 * not the centre; CardView2 compares the two to tell a tap from a drag. setPosition also stores,
 * as velocity, how far the centre moved in that one call.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

/**
 * Centre, size, rotation and alpha of a sprite. The base position and rotation are where a
 * released or finished sprite rests; drags and animations change only the current ones.
 */
public class Transform {

    private float x, y, baseX, baseY, width, height, rotation, baseRotation;
    private float alpha = 1f;
    private float velocity;

    public float getCenterX() {
        return x;
    }

    public float getCenterY() {
        return y;
    }

    public float getX() {
        return baseX;
    }

    public float getY() {
        return baseY;
    }

    public void setPosition(float x, float y, boolean base) {
        // Velocity is the distance moved in this call, not a rate over time: a move from (0, 0) to
        // (3, 4) stores 5.
        velocity = (float) Math.hypot(x - this.x, y - this.y);
        this.x = x;
        this.y = y;
        // With base false only the current position moves, so the rest place is kept through drags
        // and animation steps.
        if (base) {
            baseX = x;
            baseY = y;
        }
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public float getBaseRotation() {
        return baseRotation;
    }

    /**
     * The one-argument form always updates the base rotation as well.
     */
    public void setRotation(float deg) {
        setRotation(deg, true);
    }

    public void setRotation(float deg, boolean base) {
        rotation = deg;
        if (base) {
            baseRotation = deg;
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getVelocity() {
        return velocity;
    }
}
