package com.cynotra.durak.api.client.chat;

import com.cynotra.durak.ui.adapter.TapeEntry;

/**
 * In-game chat: a phrase (text) or a sticker (image URL), shown as a bubble at the sender's seat.
 */
public class ChatMessage {
    /**
     * The subclass, not a field, tells a phrase from a sticker; content is shared.
     */
    public static class Entity implements TapeEntry {
        public String content;
    }

    public static class PhraseEntity extends Entity {
    }

    public static class StickerEntity extends Entity {
    }
}
