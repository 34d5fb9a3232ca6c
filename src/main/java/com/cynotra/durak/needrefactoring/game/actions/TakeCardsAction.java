package com.cynotra.durak.needrefactoring.game.actions;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;

import java.util.ArrayList;

/**
 * An opponent takes the table: the cards fly to the seat and are then dropped.
 */
public class TakeCardsAction extends GameAction {

    public TakeCardsAction(PlayerSprite player) {
        this.player = player;
    }

    @Override
    public void start(PlayingFieldViewLayout field) {
        listener.addRunningAction(this);
        // As with a pass, the table list is cleared only after the cards settle; with nothing to
        // move it stays.
        finishAfter(field, field.moveTableCardsToPlayer(player), () -> field.setTableCards(new ArrayList<Card>()));
    }
}
