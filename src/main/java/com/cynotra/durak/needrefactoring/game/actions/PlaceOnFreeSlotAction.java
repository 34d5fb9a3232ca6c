package com.cynotra.durak.needrefactoring.game.actions;

import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.TableSlotView;

/**
 * The user transfers: the card goes to the highlighted free slot.
 */
public class PlaceOnFreeSlotAction extends PlaceCardAction {

    public PlaceOnFreeSlotAction(CardView2 userCard, TableSlotView slot) {
        // Same placement as the user's card; the type alone marks a transfer.
        super(userCard, slot);
    }
}
