package com.cynotra.durak.needrefactoring.game.actions;

import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.Sprite;

/**
 * An animated change of the field. start() registers the action as running and it reports its end
 * once, when its moving sprite settles.
 */
public abstract class GameAction {

    /**
     * Must be set before start(), which dereferences it.
     */
    protected ActionListener listener;
    protected PlayerSprite player;
    protected boolean userAction;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setPlayer(PlayerSprite player) {
        this.player = player;
    }

    public void setUserAction(boolean userAction) {
        this.userAction = userAction;
    }

    public boolean isParallel() {
        return false;
    }

    public abstract void start(PlayingFieldViewLayout field);

    /**
     * Finishes when the sprite settles, or on the next frame when there is nothing to wait for.
     */
    protected void finishAfter(PlayingFieldViewLayout field, Sprite sprite, Runnable then) {
        if (sprite == null) {
            // Posted, so the finish always comes after start() has returned.
            field.post(() -> listener.onActionFinished(this));
        } else {
            sprite.addSettleListener(s -> {
                // The follow-up runs before the finish is reported, so the field is updated before
                // the next action.
                then.run();
                listener.onActionFinished(this);
            });
        }
    }

    public interface ActionListener {
        void addRunningAction(GameAction action);

        void onActionFinished(GameAction action);
    }
}
