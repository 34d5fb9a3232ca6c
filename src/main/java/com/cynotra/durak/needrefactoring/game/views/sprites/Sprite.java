/*
 * Base class for the sprites on the field: draw moves and rotates the canvas to the transform
 * before calling the subclass's onDraw, so subclasses draw around the origin. A touch inside the
 * rotated box starts a drag that follows the finger and springs back unless onRelease keeps the
 * release. The animate methods interpolate transform values and redraw the view on every frame.
 * After one of them ends, a posted check finds none of the four set, and the settle listeners then
 * fire once and are removed.
 */
package com.cynotra.durak.needrefactoring.game.views.sprites;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for everything drawn on the playing field: holds a Transform, one paint, and at most one
 * running animator per property (move, rotate, resize, alpha). Starting a new animation of a
 * property cancels the running or still delayed one for that property.
 */
public abstract class Sprite {

    /**
     * Redrawn on every animation frame and drag move, and used to post the settle check.
     */
    protected View view;
    /**
     * draw() resets this paint's alpha from the transform each frame, but a subclass setColor
     * replaces it with the color's own alpha.
     */
    protected Paint paint = new Paint();

    /**
     * Each is non-null from its start until its onEnd runs; the settle check waits for all four to
     * be null.
     */
    private ValueAnimator moveAnimator;
    private ValueAnimator rotateAnimator;
    private ValueAnimator resizeAnimator;
    private ValueAnimator alphaAnimator;

    /**
     * Reused by every draw call instead of allocating new rects.
     */
    private Rect textBounds = new Rect();
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();

    /**
     * Where ACTION_DOWN landed; move offsets are measured from here.
     */
    private float downX, downY;

    private Transform transform = new Transform();
    private boolean dragging = false;

    private List<SettleListener> settleListeners = new ArrayList<>();

    public Sprite(View view) {
        this.view = view;
        paint.setAntiAlias(true);
    }

    public void setView(View view) {
        this.view = view;
    }

    public Transform getTransform() {
        return transform;
    }

    public void addSettleListener(SettleListener listener) {
        this.settleListeners.add(listener);
    }

    /**
     * save and restore keep this sprite's translation and rotation off the canvas for whatever
     * draws next.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        paint.setAlpha((int) (transform.getAlpha() * 255));
        canvas.translate(transform.getCenterX(), transform.getCenterY());
        canvas.rotate(transform.getRotation());
        onDraw(canvas);
        canvas.restore();
    }

    /**
     * Down starts a drag only if the touch lands inside the sprite's rotated rectangle; move, up
     * and cancel are handled only while dragging.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInteractive()) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();

                float left = transform.getCenterX() - transform.getWidth() / 2;
                float top = transform.getCenterY() - transform.getHeight() / 2;

                // Rotate the touch point back into the sprite's unrotated frame
                float dx = downX - transform.getCenterX();
                float dy = downY - transform.getCenterY();
                double theta = Math.atan2(dy, dx);
                double radius = Math.sqrt(dx * dx + dy * dy);
                // Rotation is in degrees and is converted to radians: at 90 degrees, a touch 10
                // below the center maps to 10 to the right of it.
                int unrotatedX = (int) (transform.getCenterX() + radius * Math.cos(theta - transform.getRotation() * Math.PI / 180.0));
                int unrotatedY = (int) (transform.getCenterY() + radius * Math.sin(theta - transform.getRotation() * Math.PI / 180.0));

                if (unrotatedX >= left && unrotatedX <= left + transform.getWidth() && unrotatedY >= top && unrotatedY <= top + transform.getHeight()) {
                    this.dragging = true;
                    // A pressed sprite straightens to 0 degrees over 135 ms.
                    animateRotateTo(0, 135, 0);
                    onPress();
                    return true;
                }
                // A down outside the box leaves dragging false and returns false.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;

                // If the gesture is cancelled or the subclass does not consume the release, the
                // sprite springs back to its base rotation and stored position.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || !onRelease(transform.getVelocity())) {
                    animateRotateTo(transform.getBaseRotation(), 150, 0);
                    // Rotation returns in 150 ms and position in 300 ms to the stored getX/getY.
                    animateMoveTo(transform.getX(), transform.getY(), 300, 0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                // The total offset since the down point is added to getX/getY.
                transform.setPosition(transform.getX() + (event.getX() - downX), transform.getY() + (event.getY() - downY), false);
                onDrag();
                view.invalidate();
                return true;
        }

        return false;
    }

    protected abstract boolean isInteractive();

    protected abstract void onPress();

    protected abstract void onDrag();

    protected abstract boolean onRelease(float velocity);

    protected abstract void onDraw(Canvas canvas);

    /**
     * Overlap area of the two unrotated boxes, from center distances and half sizes; -1 when
     * apart, 0 when edges touch. Two 10 by 10 sprites with centers 6 apart on x give 4 × 10 = 40.
     */
    public float getOverlap(Sprite sprite) {
        float xOver = Math.abs(getTransform().getCenterX() - sprite.getTransform().getCenterX());
        float yOver = Math.abs(getTransform().getCenterY() - sprite.getTransform().getCenterY());

        float width = (getTransform().getWidth() + sprite.getTransform().getWidth()) * 0.5f;
        float height = (getTransform().getHeight() + sprite.getTransform().getHeight()) * 0.5f;

        return xOver <= width && yOver <= height ? (width - xOver) * (height - yOver) : -1;
    }

    void drawText(Canvas canvas, String text, float x, float y, float textSize) {
        // Centers the text on (x, y): half the measured width to the left, with the baseline half
        // the bounds height below y; the text size stays set on the paint.
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, x - textBounds.width() / 2f, y + textBounds.height() / 2f, paint);
    }

    void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, float size) {
        drawBitmapInRect(canvas, bitmap, x, y, size, size);
    }

    void drawBitmapInRect(Canvas canvas, Bitmap bitmap, float x, float y, float width, float height) {
        // Scales the whole bitmap into a rect centered on (x, y).
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    public void animateMoveTo(float x, float y, long duration, long delay) {
        // Start values are read before any cancel, so a replacing move begins where the old one
        // was, even though the cancelled callback snaps to its own target first. At value 0.5, a
        // move from (0, 0) to (100, 50) puts the center at (50, 25).
        float dispX = transform.getCenterX() - x;
        float dispY = transform.getCenterY() - y;
        float startX = transform.getCenterX();
        float startY = transform.getCenterY();

        // isStarted is also true during the start delay, and cancel runs the old onEnd, which
        // nulls the field before the new animator is stored.
        if (moveAnimator != null && moveAnimator.isStarted()) {
            moveAnimator.cancel();
        }

        moveAnimator = startAnimator(new AnimationCallback() {
            @Override
            public void onUpdate(float value) {
                getTransform().setPosition(startX - dispX * value, startY - dispY * value, false);
                view.invalidate();
            }

            @Override
            public void onEnd() {
                getTransform().setPosition(x, y, false);
                moveAnimator = null;
                view.invalidate();
            }
        }, duration, delay);
    }

    public void animateRotateTo(float angle, long duration, long delay) {
        // Angles are interpolated linearly without wrapping, so going from 350 to 10 turns back
        // through 340 degrees.
        float delta = transform.getRotation() - angle;
        float startAngle = transform.getRotation();

        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
        }

        rotateAnimator = startAnimator(new AnimationCallback() {
            @Override
            public void onUpdate(float value) {
                getTransform().setRotation(startAngle - delta * value, false);
                view.invalidate();
            }

            @Override
            public void onEnd() {
                getTransform().setRotation(angle, false);
                rotateAnimator = null;
                view.invalidate();
            }
        }, duration, delay);
    }

    public void animateResizeTo(float width, float height, long duration, long delay) {
        float dispX = transform.getWidth() - width;
        float dispY = transform.getHeight() - height;
        float startX = transform.getWidth();
        float startY = transform.getHeight();

        if (resizeAnimator != null && resizeAnimator.isStarted()) {
            resizeAnimator.cancel();
        }

        resizeAnimator = startAnimator(new AnimationCallback() {
            @Override
            public void onUpdate(float value) {
                getTransform().setSize(startX - dispX * value, startY - dispY * value);
                view.invalidate();
            }

            @Override
            public void onEnd() {
                getTransform().setSize(width, height);
                resizeAnimator = null;
                view.invalidate();
            }
        }, duration, delay);
    }

    public void animateAlphaTo(float from, float to, long duration, long delay) {
        // Starts from the given from value rather than the current alpha.
        float displacement = from - to;

        if (alphaAnimator != null && alphaAnimator.isStarted()) {
            alphaAnimator.cancel();
        }

        alphaAnimator = startAnimator(new AnimationCallback() {
            @Override
            public void onUpdate(float value) {
                getTransform().setAlpha(from - displacement * value);
                view.invalidate();
            }

            @Override
            public void onEnd() {
                getTransform().setAlpha(to);
                alphaAnimator = null;
                view.invalidate();
            }
        }, duration, delay);
    }

    /**
     * Runs 0 to 1 with ease in and out after delay ms. onEnd also runs when the
     * animator is cancelled, because Android calls onAnimationEnd after a cancel.
     */
    private ValueAnimator startAnimator(final AnimationCallback callback, long duration, long delay) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Until the delay ends no update runs, so the sprite keeps its current values.
        animator.setStartDelay(delay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener((animation) -> callback.onUpdate((Float) animation.getAnimatedValue()));

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onEnd runs first so that this animator's field is already null for the settle
                // check.
                callback.onEnd();
                // Posting delays the check past the current call: when an animate method cancels
                // and replaces an animator, the replacement is stored before the check runs, so
                // listeners don't fire between the two.
                view.post(() -> {
                    if (moveAnimator == null && rotateAnimator == null && resizeAnimator == null && alphaAnimator == null) {
                        if (!settleListeners.isEmpty()) {
                            for (SettleListener listener : settleListeners) {
                                listener.onSettled(Sprite.this);
                            }
                            // Cleared so that each listener is notified at most once.
                            settleListeners.clear();
                        }
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();

        return animator;
    }

    /**
     * Notified after an animation ends and none of the four animators is still set.
     */
    public interface SettleListener {
        void onSettled(Sprite sprite);
    }

    /**
     * Gets the eased 0..1 value on every frame and then one final call.
     */
    private interface AnimationCallback {
        void onUpdate(float value);

        void onEnd();
    }
}
