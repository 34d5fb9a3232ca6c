package com.cynotra.durak.needrefactoring.game.actions;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;

import java.util.ArrayList;

/**
 * The beaten table goes off the field to the heap.
 */
public class PassTurnAction extends GameAction {

    @Override
    public void start(PlayingFieldViewLayout field) {
        listener.addRunningAction(this);
        // The table list is cleared only after the discard settles; with nothing to discard it is
        // not cleared.
        finishAfter(field, field.discardTableCards(), () -> field.setTableCards(new ArrayList<Card>()));
    }
}
