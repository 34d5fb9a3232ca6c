package com.cynotra.durak.needrefactoring;

import com.cynotra.durak.api.client.chat.ChatMessage;
import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.api.model.Player;
import com.cynotra.durak.ui.adapter.TapeEntry;

import java.util.List;

/**
 * One JSON frame of the game socket, either way. Only the fields of its type are set.
 * Server: wait (chat catalog), ready (ready phase, time), playerReady (seat), state (snapshot for
 * this user), play (seat, card), beat (seat, card over target), take (seat), pass, chat, end.
 * Client: ready, add (card), transfer (card), cover (card over target), take, pass, chat.
 */
public class GameMessage {
    public String type;
    public int seat;
    public Card card;
    public Card target;

    public int places;
    public List<Player> players;
    public Card trump;
    public int deck;
    public List<Card> cards;
    public List<Card> table;
    /**
     * 0: no move for the user; 1: adding cards; 2: beating or transferring.
     */
    public int moveType;
    public boolean canTransfer;
    /**
     * Stays -1 when a frame has no active seat, because Gson keeps initialisers when a no-arg
     * constructor exists.
     */
    public int active = -1;
    /** Seconds left for the move, or to confirm readiness. */
    public int time;

    public ChatMessage.PhraseEntity phrase;
    public ChatMessage.StickerEntity sticker;
    public List<Group> phrases;
    public List<Group> stickers;

    public boolean win;
    public int balanceChange;
    public int experienceChange;

    /**
     * Needed by Gson so the initialiser of active is kept.
     */
    public GameMessage() {
    }

    /**
     * For client frames; card and target stay null when the type does not use them.
     */
    public GameMessage(String type, Card card, Card target) {
        this.type = type;
        this.card = card;
        this.target = target;
    }

    /** A titled section of the chat catalog: phrase texts or sticker image URLs. */
    public static class Group implements TapeEntry {
        public String title;
        public List<String> items;
    }
}
