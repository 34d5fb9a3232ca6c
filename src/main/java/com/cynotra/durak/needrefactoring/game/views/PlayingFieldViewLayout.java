/*
 * Stacks eight full-size layer views into one game field and coordinates them. The layers are
 * drawn in order, from table and deck at the bottom to user cards and chat on top. Card drops from
 * the user arrive through tryAttack and tryDefend, which check the move type and table state and
 * turn a valid drop into a GameAction. Every action, whether from the user or replayed for another
 * seat, goes through playAction, which starts or queues it. onActionFinished drains that queue
 * and, once nothing is queued or running, fires callbacks given to runWhenIdle. Layout needs the
 * view's measured size, so it waits for the first draw.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynotra.durak.api.client.chat.ChatMessage;
import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.api.model.Player;
import com.cynotra.durak.needrefactoring.game.actions.BeatAction;
import com.cynotra.durak.needrefactoring.game.actions.GameAction;
import com.cynotra.durak.needrefactoring.game.actions.PassTurnAction;
import com.cynotra.durak.needrefactoring.game.actions.PlaceCardAction;
import com.cynotra.durak.needrefactoring.game.actions.PlaceOnFreeSlotAction;
import com.cynotra.durak.needrefactoring.game.actions.TakeCardsAction;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.TableSlotView;
import com.cynotra.durak.util.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Serves as listener both for its actions and for card views, so finished actions and drag results
 * come back here.
 */
public class PlayingFieldViewLayout extends FrameLayout implements GameAction.ActionListener, CardView2.CardViewListener {

    private TableLayerView tableLayer;
    private DeckLayerView deckLayer;
    private CardsHeapLayerView cardsHeapLayer;
    private ActionTimeProgressLayerView actionTimeLayer;
    private GamePlayersLayerView playersLayer;
    private TableCardsLayerView tableCardsLayer;
    private UserCardsLayerView userCardsLayer;
    private ChatLayerView chatLayer;

    private CardActionListener listener;
    private View tableContainer;

    /**
     * needsLayout asks dispatchDraw to lay out before drawing. firstDrawDone, once true, lets
     * scheduleLayout lay out immediately instead of waiting for a draw.
     */
    private boolean needsLayout = true;
    private boolean firstDrawDone = false;

    /**
     * 0 blocks every user drop. 1 allows placing a card on a free slot. 2 allows transferring onto
     * the highlighted slot or beating a table card. It is set from outside through setMoveType.
     */
    private int moveType = 0;

    /**
     * Actions currently running. They enter only through addRunningAction and leave in
     * onActionFinished.
     */
    private List<GameAction> runningActions = new ArrayList<>();
    /**
     * FIFO of actions waiting for the running ones to finish.
     */
    private Queue<GameAction> queuedActions = new LinkedList<>();
    /**
     * Callbacks deferred by runWhenIdle until both lists above are empty.
     */
    private List<PendingAction> idleCallbacks = new ArrayList<>();

    public PlayingFieldViewLayout(Context context, CardActionListener listener, View tableContainer) {
        super(context);

        this.listener = listener;
        this.tableContainer = tableContainer;

        // Children are added in drawing order, so later layers such as user cards and chat paint
        // over the table, deck and players.
        tableLayer = new TableLayerView(context);
        addView(tableLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        deckLayer = new DeckLayerView(context);
        addView(deckLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        cardsHeapLayer = new CardsHeapLayerView(context);
        addView(cardsHeapLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        actionTimeLayer = new ActionTimeProgressLayerView(context);
        addView(actionTimeLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        playersLayer = new GamePlayersLayerView(context, deckLayer, this, actionTimeLayer);
        addView(playersLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        tableCardsLayer = new TableCardsLayerView(context, this);
        addView(tableCardsLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        userCardsLayer = new UserCardsLayerView(context, this);
        addView(userCardsLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        chatLayer = new ChatLayerView(context);
        addView(chatLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public TableCardsLayerView getTableCardsLayerView() {
        return tableCardsLayer;
    }

    @Override
    public boolean tryAttack(CardView2 card) {
        // No drop is accepted while moveType is 0 or any action is queued or running, so a drag
        // cannot interleave with an animation.
        if (moveType == 0 || hasPendingActions()) {
            return false;
        } else {
            PlayerSprite player = playersLayer.getUserGamePlayerEntity();
            if (moveType == 1) {
                // An empty table counts as having a matching rank, so the first card may have any
                // rank as long as it lands over the table area. takeFreeSlot reserves the slot it
                // returns.
                if (tableLayer.isOverTable(card) && tableCardsLayer.hasCardOfRank(card.getCard())) {
                    TableSlotView slot = tableLayer.takeFreeSlot();
                    // With all six slots reserved, takeFreeSlot gives null and the drop is
                    // refused.
                    if (slot != null) {
                        playAction(new PlaceCardAction(card, slot), player, true);
                        return true;
                    }
                }
            } else if (moveType == 2) {
                // A transfer needs the transfer flag, a non-empty table and the same rank as
                // whichever table card the set iterates first.
                if (tableLayer.getCanTransfer() && !tableCardsLayer.isEmpty() && tableCardsLayer.getFirstCard().getCard().rank == card.getCard().rank) {
                    // Only the empty slot the card overlaps most qualifies, and it must be the one
                    // TableLayerView highlighted on its last draw.
                    TableSlotView slot = tableLayer.findNearestSlot(card);
                    if (slot != null && slot.isHighlighted()) {
                        slot.setReserved(true);
                        playAction(new PlaceOnFreeSlotAction(card, slot), player, true);
                        return true;
                    }
                }
                // Otherwise the card beats the uncovered table card it overlaps most, if
                // canBeBeatenBy accepts it under the current trump suit.
                CardView2 target = tableCardsLayer.findCardToBeat(card);
                if (target != null && target.getCard().canBeBeatenBy(card.getCard(), deckLayer.getTrumpSuit())) {
                    playAction(new BeatAction(card, target), player, true);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean tryDefend(CardView2 card) {
        if (moveType == 0 || hasPendingActions()) {
            return false;
        } else {
            PlayerSprite player = playersLayer.getUserGamePlayerEntity();
            if (moveType == 1) {
                // Unlike tryAttack, the card need not be over the table area; a matching rank or
                // an empty table is enough.
                if (tableCardsLayer.hasCardOfRank(card.getCard())) {
                    TableSlotView slot = tableLayer.takeFreeSlot();
                    if (slot != null) {
                        playAction(new PlaceCardAction(card, slot), player, true);
                        return true;
                    }
                }
            } else if (moveType == 2) {
                if (tableLayer.getCanTransfer() && !tableCardsLayer.isEmpty() && tableCardsLayer.getFirstCard().getCard().rank == card.getCard().rank) {
                    // Unlike tryAttack, this takes the first unreserved slot, which is released
                    // again when the transfer is then refused because the slot is not highlighted.
                    TableSlotView slot = tableLayer.takeFreeSlot();
                    if (slot != null && slot.isHighlighted()) {
                        slot.setReserved(true);
                        playAction(new PlaceOnFreeSlotAction(card, slot), player, true);
                        return true;
                    }
                    if (slot != null) {
                        slot.setReserved(false);
                    }
                }
                // findTarget picks a target so that the user's other cards can still cover as
                // many remaining table cards as possible.
                CardView2 target = tableCardsLayer.findTarget(card, userCardsLayer.getUserCards(), deckLayer.getTrumpSuit());
                // findTarget returns null only when no uncovered table card can be beaten by this
                // card.
                if (target != null) {
                    playAction(new BeatAction(card, target), player, true);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void addRunningAction(GameAction action) {
        // Until onActionFinished removes it, the action keeps hasPendingActions true and blocks
        // user drops.
        runningActions.add(action);
    }

    @Override
    public void onActionFinished(GameAction action) {
        runningActions.remove(action);
        // Nothing else happens while any action is still running.
        if (runningActions.isEmpty()) {
            if (!queuedActions.isEmpty()) {
                // The head of the queue starts whatever its type.
                startAction(queuedActions.poll());
                // The rest is copied and rebuilt in its original order. Example: with queue Beat1,
                // Beat2, Take and BeatAction parallel, Beat1 starts. Beat2 also starts if a
                // BeatAction is in runningActions by then. Take is queued again.
                LinkedList<GameAction> list = new LinkedList<>(queuedActions);
                queuedActions.clear();
                // parallel actions of an already running type start at once, the rest stay queued
                while (!list.isEmpty()) {
                    GameAction queued = list.poll();
                    if (queued.isParallel() && hasRunningSameType(queued)) {
                        startAction(queued);
                    } else {
                        queuedActions.add(queued);
                    }
                }
            } else if (!idleCallbacks.isEmpty()) {
                // Idle callbacks fire only once the queue is empty too. Each runs once, and the
                // list is then cleared.
                for (PendingAction pendingAction : idleCallbacks) {
                    pendingAction.run();
                }
                idleCallbacks.clear();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The code relies on the first draw for a real size, so layout runs here once before the
        // children draw.
        if (needsLayout) {
            needsLayout = false;
            updateLayout();
        }
        super.dispatchDraw(canvas);
        firstDrawDone = true;
    }

    public void updateLayout() {
        // Example: a user card 100 px wide gives hPadding 25 and tableShift 148.43 - 25 = 123.43.
        // layoutSlots then raises the table centre by about 61.7 px. 1.4843 is the same
        // height-to-width factor used for slot sizes.
        float userCardWidth = userCardsLayer.getUserCardWidth();
        float hPadding = userCardWidth * 0.25f;
        float tableShift = userCardWidth * 1.4843f - hPadding;
        tableLayer.layoutSlots(tableShift);

        // The container must have MarginLayoutParams or the cast fails. Its height becomes the
        // table size, and its bottom margin lines its lower edge up with the table's lower edge.
        // For height 1000, table centre 400 and size 600, the margin is 1000 - 400 - 300 = 300.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tableContainer.getLayoutParams();
        params.height = (int) tableLayer.getTableSize();
        params.bottomMargin = (int) (getHeight() - tableLayer.getTableY() - tableLayer.getTableSize() * 0.5f);
        tableContainer.setLayoutParams(params);
        tableContainer.setVisibility(View.VISIBLE);

        // Players and deck are placed from the table size and centre, so these calls must follow
        // layoutSlots.
        playersLayer.layoutPlaces(tableLayer.getTableSize(), tableLayer.getTableY());
        deckLayer.positionDeck(tableLayer.getTableSize(), tableLayer.getTableY());
    }

    public void resetField() {
        // Empties deck, discard heap, seats, timer, hand and table, then lays out again.
        // setUserCards reads the trump suit and deck after dismissDeck has run.
        deckLayer.dismissDeck();
        cardsHeapLayer.dismissCards();
        playersLayer.resetRound();
        actionTimeLayer.resetProgress();
        setUserCards(new ArrayList<Card>());
        setTableCards(new ArrayList<Card>());
        scheduleLayout();
    }

    public void scheduleLayout() {
        // Before Android lays the view out its size is zero, so layout is deferred to dispatchDraw
        // by invalidating.
        if (firstDrawDone) {
            updateLayout();
        } else {
            needsLayout = true;
            invalidate();
        }
    }

    public void setPlacesCount(int playersCount) {
        playersLayer.setPlacesCount(playersCount);
    }

    public void setAllPlayers(List<Player> allPlayers) {
        playersLayer.setAllPlayers(allPlayers);
    }

    public void setUserCards(List<Card> cards) {
        userCardsLayer.setUserCards(cards, deckLayer.getTrumpSuit(), deckLayer.getDeck());
    }

    public void refreshUserCards() {
        // Recomputes which hand cards are available. The user's player entity is dereferenced
        // here, so it must exist.
        userCardsLayer.updateAvailableCards(moveType, playersLayer.getUserGamePlayerEntity().getState().status, tableCardsLayer.getTableCards(), tableLayer.getCanTransfer(), deckLayer.getTrumpSuit());
    }

    public void setDeck(Card deckBottom, int deckSize) {
        deckLayer.set(deckBottom, deckSize);
    }

    public void setCanTransfer(boolean canTransfer) {
        tableLayer.setCanTransfer(canTransfer);
    }

    public int getMoveType() {
        return moveType;
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public void runWhenIdle(PendingAction action) {
        // Runs immediately when nothing is queued or running. Otherwise onActionFinished runs it
        // once all actions are done.
        if (hasPendingActions()) {
            idleCallbacks.add(action);
        } else {
            action.run();
        }
    }

    public void setActionTimeProgress(float value) {
        playersLayer.setActionTimeProgress(value);
    }

    public void setTableCards(List<Card> tableCards) {
        // Rebuilds only when the given cards differ from what is shown, so repeated identical
        // updates leave the current card views alone.
        if (!CollectionUtils.sameEntries(tableCards, tableCardsLayer.getTableCards())) {
            tableCardsLayer.getTableCards().clear();

            // Passing false keeps the transfer flag; only discardTableCards clears it.
            tableLayer.resetSlots(false);
            // Cards fill slots in index order, and placeCard adds overlays for covered cards. With
            // more than six cards, the rest are not shown.
            for (Card card : tableCards) {
                TableSlotView slot = tableLayer.takeFreeSlot();
                if (slot != null) {
                    tableCardsLayer.placeCard(slot, card);
                } else {
                    break;
                }
            }

            tableCardsLayer.invalidate();
            tableLayer.invalidate();
        }
    }

    public PlayerSprite getUserGamePlayerEntity() {
        return playersLayer.getUserGamePlayerEntity();
    }

    public PlayerSprite getGamePlayerEntity(int seatNum) {
        return playersLayer.getPlayerBySeat(seatNum);
    }

    public List<CardView2> getUserCards() {
        return userCardsLayer.getUserCards();
    }

    public void setActivePlayer(int seatNum) {
        playersLayer.setActivePlayer(seatNum);
    }

    public void setPlayersIsGoingToTakeCards(int seatNum) {
        playersLayer.setPlayersIsGoingToTakeCards(seatNum);
    }

    public void setAllPlayersActive(boolean active) {
        playersLayer.setAllPlayersActive(active);
    }

    public void clearPlayerStates() {
        playersLayer.resetReady();
    }

    public void setUserPlayerReady() {
        playersLayer.setUserPlayerReady();
    }

    public void setPlayerReady(int seatNum) {
        playersLayer.setPlayerReady(seatNum);
    }

    public void showChatMessage(ChatMessage.Entity chatMessage, int seat) {
        PlayerSprite playerSprite = playersLayer.getPlayerBySeat(seat);
        if (playerSprite != null) {
            chatLayer.showMessage(chatMessage, playerSprite);
        }
    }

    public boolean hasPendingActions() {
        // True while anything is queued or running; user drops and runWhenIdle both depend on it.
        return !queuedActions.isEmpty() || !runningActions.isEmpty();
    }

    public void playAction(GameAction action, PlayerSprite player, boolean userAction) {
        action.setUserAction(userAction);
        action.setPlayer(player);
        // Queued unless nothing is pending, or the action is parallel and one of exactly the same
        // class is already running. Example: a second parallel BeatAction joins a running
        // BeatAction, while a PlaceCardAction waits.
        if (hasPendingActions() && (!action.isParallel() || !hasRunningSameType(action))) {
            queuedActions.add(action);
        } else {
            startAction(action);
        }
    }

    /**
     * Start action in playing field
     *
     * @param action GameAction for running
     */
    private void startAction(GameAction action) {
        if (action != null) {
            // The listener is set before start, so any listener call the action makes from start
            // already reaches this field.
            action.setListener(this);
            action.start(this);
        }
    }

    private boolean hasRunningSameType(GameAction action) {
        for (GameAction running : runningActions) {
            // Compares the exact runtime class, so a subclass of a running action's class does not
            // count.
            if (running.getClass().equals(action.getClass())) {
                return true;
            }
        }
        return false;
    }

    public void playCardFromPlayer(int seatNum, Card card) {
        PlayerSprite player = playersLayer.getPlayerBySeat(seatNum);
        if (player != null) {
            // The slot is reserved now, at queue time, so later drops cannot take it. With no free
            // slot the card is ignored.
            TableSlotView slot = tableLayer.takeFreeSlot();
            if (slot != null) {
                playAction(new PlaceCardAction(card, player, slot), player, false);
            }
        }
    }

    public void moveCardToTable(PlayerSprite playerSprite, CardView2 cardView, TableSlotView slot, int event) {
        // A null slot does nothing. Event 1 reports the card as added and 2 as removed; other
        // values notify nothing.
        if (slot != null) {
            tableCardsLayer.addCard(cardView);
            slot.setCardView(cardView);
            // Only the user's card counter is decremented here.
            if (playerSprite.getState().isUser) {
                playerSprite.addCount(-1);
            }

            // Size and position animate together over 300 ms so the card lands exactly on the
            // slot.
            cardView.animateResizeTo(slot.getTransform().getWidth(), slot.getTransform().getHeight(), 300L, 0L);
            cardView.animateMoveTo(slot.getTransform().getCenterX(), slot.getTransform().getCenterY(), 300L, 0L);
            switch (event) {
                case 1:
                    listener.onCardAdded(cardView.getCard());
                    break;
                case 2:
                    listener.onCardRemoved(cardView.getCard());
                    break;
                default:
                    break;
            }

            userCardsLayer.removeCard(cardView);
            tableCardsLayer.invalidate();
            playersLayer.invalidate();
        }
    }

    public void playBeatCard(int seatNum, Card beating, Card covered) {
        PlayerSprite player = playersLayer.getPlayerBySeat(seatNum);
        if (player != null) {
            // The covered card is matched by Card.equals. If it is not on the table, the beat is
            // ignored.
            CardView2 cardView2 = tableCardsLayer.findCard(covered);
            if (cardView2 != null) {
                playAction(new BeatAction(beating, player, cardView2), player, false);
            }
        }
    }

    public void beatCardOnTable(PlayerSprite player, CardView2 covered, CardView2 overlay, boolean notify) {
        // The overlay moves to the table layer and is linked both in the card model and visually.
        // This lets hasCardOfRank and expandStacks see it.
        overlay.setView(tableCardsLayer);
        covered.getCard().cover = overlay.getCard();
        covered.coverWith(overlay, true);
        if (player.getState().isUser) {
            player.addCount(-1);
        }
        // The listener is told only when notify is set, so replayed or silent covers do not send
        // a second notification.
        if (notify) {
            listener.onCardCovered(overlay.getCard(), covered.getCard());
        }
        userCardsLayer.removeCard(overlay);
        tableCardsLayer.invalidate();
        playersLayer.invalidate();
    }

    public void takeTableCards(int seatNum) {
        PlayerSprite player = playersLayer.getPlayerBySeat(seatNum);
        if (player != null) {
            // The user's hand is updated at once without an action; other seats animate through
            // TakeCardsAction.
            if (player.getState().isUser) {
                // The stacks are expanded first, so a covered pair counts as two cards.
                player.addCount(tableCardsLayer.getExpandedTableCards().size());
                // The second call finds nothing left to expand. Example: two attacks, one of them
                // covered, add three cards.
                userCardsLayer.addCards(tableCardsLayer.getExpandedTableCards(), deckLayer.getTrumpSuit());
                // Clearing through setTableCards also frees every slot while keeping the transfer
                // flag.
                setTableCards(new ArrayList<Card>());
            } else {
                playAction(new TakeCardsAction(player), player, false);
            }
        }
    }

    public CardView2 moveTableCardsToPlayer(PlayerSprite player) {
        // Returns the first card sent toward the player, or null for an empty table.
        return tableCardsLayer.moveCardsToPlayer(player);
    }

    public void finishTurn() {
        // A pass with an empty table is not played, and the action has no player.
        if (!tableCardsLayer.isEmpty()) {
            playAction(new PassTurnAction(), null, true);
        }
    }

    public CardView2 discardTableCards() {
        // Unlike setTableCards, this also clears the transfer flag.
        tableLayer.resetSlots(true);
        CardView2 firstCard = tableCardsLayer.scatterCards();
        if (firstCard != null) {
            // The heap is dealt once the first scattered card settles, using the table card count
            // at that moment.
            firstCard.addSettleListener(sprite -> cardsHeapLayer
                    .dealCards(tableCardsLayer.getTableCards().size(), tableLayer.getTableSize(), tableLayer.getTableY()));
        }
        return firstCard;
    }

    /**
     * Outward notifications for the user's moves. moveCardToTable sends added or removed according
     * to its event code; beatCardOnTable sends covered only when notify is set.
     */
    public interface CardActionListener {
        void onCardAdded(Card card);

        void onCardRemoved(Card card);

        void onCardCovered(Card overlay, Card covered);
    }

    /**
     * Work deferred by runWhenIdle.
     */
    public interface PendingAction {
        void run();
    }
}
