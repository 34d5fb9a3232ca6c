/*
 * Lays out seat places around the table and draws player sprites on them, keeping those sprites in
 * step with the latest player list. It passes the place count on to the action-time layer, routes
 * progress for active players, and hands the deck layer's deck to each PlayerSprite through
 * DeckProvider. Place indices are rotated so the user's place is the last one. layoutPlaces binds
 * each player to the place matching its placeIndex. Nothing is drawn until layoutPlaces has run
 * once.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.annimon.stream.Stream;
import com.cynotra.durak.api.model.Player;
import com.cynotra.durak.needrefactoring.game.views.sprites.BackgroundSprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.DeckCards;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;

import java.util.ArrayList;
import java.util.List;

public class GamePlayersLayerView extends View implements PlayerSprite.DeckProvider {

    private List<PlayerSprite> players = new ArrayList<>();

    private List<BackgroundSprite> places = new ArrayList<>();

    /**
     * Set by the first layoutPlaces call and never cleared.
     */
    private boolean laidOut;

    private DeckLayerView deckLayer;
    private PlayingFieldViewLayout playingField;
    private ActionTimeProgressLayerView actionTimeProgressLayer;

    public GamePlayersLayerView(Context context, DeckLayerView deckLayer,
                                PlayingFieldViewLayout playingField,
                                ActionTimeProgressLayerView actionTimeProgressLayer) {
        super(context);
        this.deckLayer = deckLayer;
        this.playingField = playingField;
        this.actionTimeProgressLayer = actionTimeProgressLayer;
    }

    public void setPlacesCount(int count) {
        places.clear();

        for (int i = 0; i < count; i++) {
            places.add(new BackgroundSprite(this));
        }

        actionTimeProgressLayer.setPlacesCount(count);
    }

    public void setAllPlayers(List<Player> players) {
        // Empties progress slots of departed players before their sprites are dropped below.
        actionTimeProgressLayer.clearInactivePlayers(players);

        // Keeps only sprites whose state is still in the list, relying on Player equality.
        this.players = Stream.of(this.players).filter(playerSprite ->
                players.contains(playerSprite.getState())).collect(com.annimon.stream.Collectors.toList());

        // A seat that already has a sprite takes the new state; a new seat gets a fresh sprite,
        // which gets a place only at the next layoutPlaces.
        for (Player player : players) {
            PlayerSprite playerSprite = getPlayerBySeat(player.seat);
            if (playerSprite == null) {
                this.players.add(new PlayerSprite(this, playingField, player, this));
            } else {
                playerSprite.setState(player);
            }
        }

        rotatePlaces();

        invalidate();
    }

    public void setPlayersIsGoingToTakeCards(int seat) {
        for (PlayerSprite player : players) {
            // Flags only the matching seat and clears all others; a seat that matches no one
            // clears everyone.
            player.getState().isGoingToTakeCards = player.getState().seat == seat;
        }

        invalidate();
    }

    public void setActivePlayer(int seat) {
        for (PlayerSprite player : players) {
            player.getState().isActive = player.getState().seat == seat;
        }

        actionTimeProgressLayer.invalidate();
        invalidate();
    }

    public void setAllPlayersActive(boolean isActive) {
        for (PlayerSprite player : players) {
            player.getState().isActive = isActive;
        }

        actionTimeProgressLayer.invalidate();
        invalidate();
    }

    public void resetReady() {
        for (PlayerSprite player : players) {
            player.setReady(false);
        }

        invalidate();
    }

    public void setUserPlayerReady() {
        PlayerSprite user = getUserGamePlayerEntity();
        if (user != null) {
            setPlayerReady(user.getState().seat);
        }
    }

    public void setPlayerReady(int seat) {
        for (PlayerSprite player : players) {
            if (player.getState().seat == seat) {
                player.setReady(true);
                // A player marked ready also stops being active; the search stops at the first
                // match.
                player.getState().isActive = false;
                break;
            }
        }

        actionTimeProgressLayer.invalidate();
        invalidate();
    }

    public void setActionTimeProgress(float progress) {
        for (PlayerSprite player : players) {
            // Every active player gets the same value, so after setAllPlayersActive(true) every
            // bound slot moves together.
            if (player.getState().isActive) {
                actionTimeProgressLayer.setActionTimeProgress(player, progress);
            }
        }
    }

    public void resetRound() {
        for (PlayerSprite playerSprite : this.players) {
            playerSprite.setReady(false);
            playerSprite.getState().isGoingToTakeCards = false;
            playerSprite.getState().roundFlag = false;
            playerSprite.getState().isActive = false;
            playerSprite.getState().roundCounter = 0;
        }

        invalidate();
    }

    public PlayerSprite getPlayerBySeat(int seat) {
        for (PlayerSprite playerSprite : players) {
            if (playerSprite.getState().seat == seat) {
                return playerSprite;
            }
        }

        return null;
    }

    public PlayerSprite getUserGamePlayerEntity() {
        for (PlayerSprite playerSprite : players) {
            if (playerSprite.getState().isUser) {
                return playerSprite;
            }
        }

        return null;
    }

    public BackgroundSprite getPlaceByIndex(int index) {
        for (BackgroundSprite background : places) {
            if (background.getIndex() == index) {
                return background;
            }
        }

        return null;
    }

    // Shifts place indices from their layout order so that the user's place becomes the last one;
    // a repeated call gives the same indices
    public void rotatePlaces() {
        // Ends as the place index of the last user sprite in the list, or -1 when there is none.
        int userPlaceIndex = -1;
        for (PlayerSprite playerSprite : players) {
            userPlaceIndex = playerSprite.getState().isUser ?
                    playerSprite.getState().placeIndex : userPlaceIndex;
        }

        if (userPlaceIndex > -1) {
            // Example: with 6 places and the user at place 2, the offset is 3. List positions 0 to
            // 5 get indices 3, 4, 5, 0, 1, 2, so position 2 becomes index 5. An offset of 0 means
            // the user is already last.
            int offset = places.size() - 1 - userPlaceIndex;
            if (offset > 0) {
                for (BackgroundSprite background : places) {
                    int newIndex = places.indexOf(background) - offset;
                    if (newIndex < 0) {
                        newIndex += places.size();
                    }

                    background.setIndex(newIndex);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (laidOut) {
            for (BackgroundSprite background : places) {
                background.draw(canvas);
            }

            for (PlayerSprite playerSprite : this.players) {
                playerSprite.draw(canvas);
            }
        }
    }

    public void layoutPlaces(float tableSize, float tableY) {
        laidOut = true;

        // Up to six places, all but one go on top; above that, top takes half, plus one when the
        // count is odd. For example, 4 places split 3 and 1, 7 split 4 and 3, and 8 split 4 and 4.
        int placesOnTop = places.size() / 2;
        if (places.size() <= 6) {
            placesOnTop = places.size() - 1;
        } else if (places.size() % 2 == 1) {
            placesOnTop++;
        }

        int placesOnBottom = places.size() - placesOnTop;

        float offset = (getWidth() - tableSize) * 0.5f;
        float x = offset;
        float increment = tableSize;
        int i = 0;

        // A single top place is centred; more are spread evenly across tableSize from the left
        // offset.
        if (placesOnTop == 1) {
            x = getWidth() * 0.5f;
        }

        if (placesOnTop > 1) {
            increment = tableSize / (placesOnTop - 1);
        }

        for (int j = 0; j < placesOnTop; j++) {
            BackgroundSprite background = places.get(i);
            background.setIndex(i);

            // Top places sit on the table's top edge, half tableSize above tableY.
            background.getTransform().setPosition(x + j * increment, tableY - 0.5f * tableSize, true);
            background.getTransform().setSize(getWidth() * 0.15f, getWidth() * 0.15f);

            i++;
        }

        // Bottom places use fractions of the view width. Three sit at 0.2, 0.5 and 0.8; one is
        // centred at 0.5; two sit at 0.2 and 0.8.
        offset = 0.2f;
        increment = 0.3f;

        if (placesOnBottom == 1) {
            offset = 0.5f;
        }

        if (placesOnBottom == 2) {
            increment = 0.6f;
        }

        x = getWidth() * offset;
        increment = getWidth() * increment;

        // Counting j down gives the bottom row rising indices from right to left, so indices run
        // around the table after the top row's left-to-right order.
        for (int j = placesOnBottom - 1; j >= 0; j--) {
            BackgroundSprite table = places.get(i);
            table.setIndex(i);

            table.getTransform().setPosition(x + j * increment, tableY + 0.5f * tableSize, true);
            table.getTransform().setSize(getWidth() * 0.15f, getWidth() * 0.15f);

            i++;
        }

        // Rotation runs after every index has been reset to layout order.
        rotatePlaces();

        for (PlayerSprite player : players) {
            // A null place leaves the sprite without a table and at its old position, and the
            // progress layer then ignores it.
            BackgroundSprite background = getPlaceByIndex(player.getState().placeIndex);
            player.setTable(background);

            if (background != null) {
                player.getTransform().setPosition(background.getTransform().getX(),
                        background.getTransform().getY(), true);
            }
        }
    }

    @Override
    public DeckCards getDeck() {
        return deckLayer.getDeck();
    }

}
