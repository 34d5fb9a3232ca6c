/*
 * Draws one progress sprite per seat place, showing the action time of the players who currently
 * hold a slot. The owning players layer sizes the list through setPlacesCount and then pushes
 * progress per player. A slot is chosen by the index of the player's table place, so
 * setPlacesCount must run before any progress is set. A cleared slot loses both its player and its
 * progress.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.cynotra.durak.api.model.Player;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.ProgressSprite;

import java.util.ArrayList;
import java.util.List;

public class ActionTimeProgressLayerView extends View {

    List<ProgressSprite> places = new ArrayList<>();

    public ActionTimeProgressLayerView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (ProgressSprite place : places) {
            place.draw(canvas);
        }
    }

    public void setPlacesCount(int count) {
        places.clear();
        for (int i = 0; i < count; i++) {
            places.add(new ProgressSprite(this));
        }
    }

    public void resetProgress() {
        for (ProgressSprite place : places) {
            place.setPlayer(null);
            place.reset();
        }

        invalidate();
    }

    public void setActionTimeProgress(PlayerSprite playerSprite, float value) {
        if (playerSprite != null && playerSprite.getTable() != null) {
            // Throws IndexOutOfBoundsException if the table index is not below the count given to
            // setPlacesCount.
            ProgressSprite progressSprite = places.get(playerSprite.getTable().getIndex());
            progressSprite.setPlayer(playerSprite);
            progressSprite.setProgress(value);

            invalidate();
        }
    }

    public void clearInactivePlayers(List<Player> players) {
        for (ProgressSprite progressSprite : places) {
            // Matches the player's state object against the given list, so it depends on Player
            // equality; every unmatched slot is emptied in one pass.
            if (progressSprite.getPlayer() != null && !players.contains(progressSprite.getPlayer().getState())) {
                progressSprite.setPlayer(null);
                progressSprite.reset();
            }
        }

        invalidate();
    }
}
