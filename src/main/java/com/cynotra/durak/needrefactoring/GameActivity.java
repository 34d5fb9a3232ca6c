/*
 * Plays one game over a WebSocket. Each frame is gzip-decompressed into a GameMessage and queued
 * in the inbox. pump then handles the queued messages on the UI thread only while the playing
 * field has no pending animations, so server events play one after another. handle dispatches by
 * type to the field and to the screen's overlays. User moves go back as plain JSON GameMessages,
 * sent either by the buttons or by the field's CardActionListener callbacks. A ticker running
 * every 100 ms uses the shared deadline and duration to drive the ready countdown and the
 * move-time bar. finishWith is the single exit.
 */
package com.cynotra.durak.needrefactoring;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.cynotra.durak.R;
import com.cynotra.durak.api.client.chat.ChatMessage.Entity;
import com.cynotra.durak.api.client.chat.ChatMessage.PhraseEntity;
import com.cynotra.durak.api.client.chat.ChatMessage.StickerEntity;
import com.cynotra.durak.api.client.model.ChatMessage;
import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.binding.ActivityGameBinding;
import com.cynotra.durak.binding.ChatEntitiesBinding;
import com.cynotra.durak.binding.GameEndBinding;
import com.cynotra.durak.binding.PhraseItemBinding;
import com.cynotra.durak.binding.StickerItemBinding;
import com.cynotra.durak.binding.ViewChatEntityHeaderBinding;
import com.cynotra.durak.binding.ViewChatEntitySmallHeaderBinding;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.ui.adapter.LayoutItem;
import com.cynotra.durak.ui.adapter.MultiTypeAdapter;
import com.cynotra.durak.util.Gzip;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The game screen: a WebSocket to the game the descriptor names drives the playing field; the
 * server's close code (4000-4007) becomes the result code, a lost connection 4002, a timeout 4003.
 */
public class GameActivity extends Activity implements PlayingFieldViewLayout.CardActionListener {

    /**
     * One Gson serves both the intent extra that carries the ChatMessage and the encoding and
     * decoding of socket frames.
     */
    private static final Gson gson = new Gson();

    private ActivityGameBinding binding;
    private PlayingFieldViewLayout field;
    private WebSocket socket;
    /**
     * Created on the main thread, so every posted ticker or pump runs on the UI thread.
     */
    private Handler handler = new Handler();
    /** Server frames, handled one by one whenever the field has no animation left. */
    private Queue<GameMessage> inbox = new LinkedList<>();
    /**
     * The last "wait" message, kept for its chat catalog. showChat does nothing until one has
     * arrived.
     */
    private GameMessage catalog;
    /**
     * The one open dialog. showDialog dismisses the previous dialog before replacing it.
     */
    private Dialog dialog;
    /**
     * Cached seat count, starting at 0. The field's seats are rebuilt only when a message brings a
     * different count.
     */
    private int places;
    /**
     * True from a "ready" message until the user confirms or a "state" arrives. While it is set,
     * the ticker counts down and quits with 4003 at zero.
     */
    private boolean readyPhase;
    /**
     * Set by the checkbox in the end dialog. While it is true, each later "ready" message is
     * confirmed without user input.
     */
    private boolean autoAccept;
    /**
     * An uptime timestamp in ms. It ends either the ready phase or the current move.
     */
    private long deadline;
    /**
     * Length of the current move in ms. It stays 0 until the first "state" message, so the ticker
     * draws no progress before then.
     */
    private long duration;

    public static void startForResult(Activity activity, ChatMessage game, int requestCode) {
        // The game travels as JSON under "game", and onCreate parses it back into a ChatMessage.
        activity.startActivityForResult(new Intent(activity, GameActivity.class).putExtra("game", gson.toJson(game)), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game);
        ChatMessage game = gson.fromJson(getIntent().getStringExtra("game"), ChatMessage.class);
        binding.gameInfoTitle.setText("Ставка " + game.bet + (game.classic ? ", классический" : ", переводной"));
        field = new PlayingFieldViewLayout(this, this, binding.table);
        binding.playingFieldRoot.addView(field, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancel returns RESULT_CANCELED (0), which stays apart from the 4000-range codes the
        // socket produces.
        binding.cancelGame.setOnClickListener(v -> finishWith(RESULT_CANCELED));
        binding.readyToStartButton.setOnClickListener(v -> ready());
        binding.pass.setOnClickListener(v -> send(new GameMessage("pass", null, null)));
        binding.take.setOnClickListener(v -> send(new GameMessage("take", null, null)));
        binding.chat.setOnClickListener(v -> showChat());
        // OkHttp calls this listener on its own thread, so every callback that touches the
        // activity hops to the UI thread.
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(game.url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Text frames take the same decompress-and-parse path as binary frames.
                receive(text.getBytes());
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                receive(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // The server's close code becomes the result. For example, a close with 4005
                // returns 4005 to the caller.
                runOnUiThread(() -> finishWith(code));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // A SocketTimeoutException maps to 4003, the same code as an expired ready
                // countdown. Any other failure maps to 4002.
                runOnUiThread(() -> finishWith(t instanceof SocketTimeoutException ? 4003 : 4002));
            }
        });
        // Starts the ticker loop. It reposts itself until onDestroy clears the handler.
        handler.post(ticker);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the ticker and any queued pump posts, so neither touches views after destroy.
        handler.removeCallbacksAndMessages(null);
        // 1000 is the normal-closure code.
        socket.close(1000, null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void finishWith(int code) {
        // The first code wins. Once finish() has run, isFinishing() is true, so a later onFailure
        // or timeout cannot overwrite the result set by onClosing.
        if (!isFinishing()) {
            setResult(code);
            finish();
        }
    }

    private void receive(byte[] frame) {
        try {
            // Decoding runs on the socket thread. Only the inbox add and pump run on the UI
            // thread, so the inbox is only touched from one thread.
            GameMessage message = gson.fromJson(Gzip.decompress(frame), GameMessage.class);
            runOnUiThread(() -> {
                inbox.add(message);
                pump();
            });
        } catch (IOException e) {
            // A frame that fails to decompress ends the game with 4000.
            runOnUiThread(() -> finishWith(4000));
        }
    }

    private void send(GameMessage message) {
        // Outgoing messages go out as uncompressed JSON text frames, while incoming frames are
        // decompressed.
        socket.send(gson.toJson(message));
    }

    private void pump() {
        // Handling stops as soon as a message starts an animation, or once the activity is
        // finishing. The remaining messages wait in order.
        while (!inbox.isEmpty() && !field.hasPendingActions() && !isFinishing()) {
            handle(inbox.poll());
        }
        if (!inbox.isEmpty()) {
            // Posted, because idle callbacks must not queue new ones while they run.
            field.runWhenIdle(() -> handler.post(this::pump));
        }
    }

    private void handle(GameMessage m) {
        // Types not listed here are ignored.
        switch (m.type) {
            case "wait":
                catalog = m;
                binding.progress.setVisibility(View.GONE);
                binding.waitPlayers.setVisibility(View.VISIBLE);
                break;
            case "ready":
                // The field is reset first, then seats and players are set, then the previous
                // ready marks are cleared.
                field.resetField();
                setPlayers(m);
                field.clearPlayerStates();
                binding.actionsRoot.setVisibility(View.GONE);
                binding.waitPlayers.setVisibility(View.GONE);
                binding.readyToStart.setVisibility(View.VISIBLE);
                readyPhase = true;
                // For example, time 15 sets the deadline to now plus 15000 ms.
                deadline = SystemClock.uptimeMillis() + m.time * 1000L;
                if (autoAccept) {
                    ready();
                }
                break;
            case "playerReady":
                field.setPlayerReady(m.seat);
                break;
            case "state":
                applyState(m);
                break;
            case "play":
                field.playCardFromPlayer(m.seat, m.card);
                break;
            case "beat":
                field.playBeatCard(m.seat, m.card, m.target);
                break;
            case "take":
                field.takeTableCards(m.seat);
                break;
            case "pass":
                field.finishTurn();
                break;
            case "chat":
                // When a message carries both a phrase and a sticker, the phrase is shown.
                field.showChatMessage(m.phrase != null ? m.phrase : m.sticker, m.seat);
                break;
            case "end":
                showEnd(m);
                break;
        }
    }

    private void setPlayers(GameMessage m) {
        if (m.places != places) {
            places = m.places;
            field.setPlacesCount(places);
        }
        field.setAllPlayers(m.players);
        // Layout is scheduled even when the seat count did not change, because the player list
        // itself may differ.
        field.scheduleLayout();
    }

    private void applyState(GameMessage m) {
        binding.waitPlayers.setVisibility(View.GONE);
        binding.readyToStart.setVisibility(View.GONE);
        readyPhase = false;
        field.setDeck(m.trump, m.deck);
        setPlayers(m);
        field.setUserCards(m.cards);
        field.setTableCards(m.table);
        field.setMoveType(m.moveType);
        field.setCanTransfer(m.canTransfer);
        field.refreshUserCards();
        field.setActivePlayer(m.active);
        // For example, time 30 gives a 30000 ms move that the ticker measures progress against.
        duration = m.time * 1000L;
        deadline = SystemClock.uptimeMillis() + duration;
        // moveType 0 hides the actions. With moveType 1 and an empty table, the bar reads "Ваш
        // ход" with neither take nor pass. With moveType 2 it reads "Отбивайтесь" with take shown.
        binding.actionsRoot.setVisibility(m.moveType == 0 ? View.GONE : View.VISIBLE);
        binding.turnText.setText(m.moveType == 2 ? "Отбивайтесь" : "Ваш ход");
        binding.take.setVisibility(m.moveType == 2 ? View.VISIBLE : View.GONE);
        binding.pass.setVisibility(m.moveType == 1 && !m.table.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Milliseconds until the deadline. The value turns negative once the deadline has
            // passed.
            long left = deadline - SystemClock.uptimeMillis();
            if (readyPhase) {
                // Rounds up to whole seconds: 1500 ms shows 2, 1 ms shows 1, and 0 or less shows
                // 0.
                binding.readyToStartTimer.setText(String.valueOf(Math.max(0, (left + 999) / 1000)));
                if (left <= 0) {
                    // The ticker keeps firing after this call, but finishWith ignores the repeats.
                    finishWith(4003);
                }
            } else if (duration > 0) {
                // Fraction of the move used. With a duration of 30000 and 12000 left, this gives 1
                // - 0.4 = 0.6. Past the deadline the value exceeds 1 and is clamped to 1. The
                // duration > 0 check keeps the division away from zero.
                field.setActionTimeProgress(Math.min(1f, 1f - left / (float) duration));
            }
            handler.postDelayed(this, 100);
        }
    };

    private void ready() {
        // Clearing the flag stops the countdown. The ready button, the end dialog and auto-accept
        // all call this method.
        readyPhase = false;
        send(new GameMessage("ready", null, null));
        field.setUserPlayerReady();
        binding.readyToStart.setVisibility(View.GONE);
        binding.waitPlayers.setVisibility(View.VISIBLE);
        // Closes the end dialog when readiness was confirmed from it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showEnd(GameMessage m) {
        GameEndBinding end = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_game_end, null, false);
        end.title.setText(m.win ? "Победа!" : "Вы проиграли");
        // A "+" is added only for gains. Losses carry their own minus sign, and zero shows as "0".
        end.balanceChange.setText("Баланс: " + (m.balanceChange > 0 ? "+" : "") + m.balanceChange);
        end.experienceChange.setText("Опыт: +" + m.experienceChange);
        end.autoAccept.setChecked(autoAccept);
        // The choice lasts for the life of this activity. Each end dialog starts from the current
        // value.
        end.autoAccept.setOnCheckedChangeListener((button, checked) -> autoAccept = checked);
        // Quitting from the end dialog returns RESULT_OK.
        end.quit.setOnClickListener(v -> finishWith(RESULT_OK));
        end.ready.setOnClickListener(v -> ready());
        showDialog(end.getRoot());
    }

    private void showChat() {
        if (catalog == null) {
            return;
        }
        ChatEntitiesBinding chat = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_chat_entities, null, false);
        // setup() must run before addTab when the TabHost is not inside a TabActivity.
        chat.tabHost.setup();
        chat.tabHost.addTab(chat.tabHost.newTabSpec("phrases").setIndicator("Фразы").setContent(R.id.tab1));
        chat.tabHost.addTab(chat.tabHost.newTabSpec("stickers").setIndicator("Стикеры").setContent(R.id.tab2));

        MultiTypeAdapter phrases = new MultiTypeAdapter();
        phrases.getDelegates().register(GameMessage.Group.class, new LayoutItem<ViewChatEntityHeaderBinding, GameMessage.Group>(
                R.layout.view_chat_entity_header, (b, group, position) -> b.text.setText(group.title)));
        phrases.getDelegates().register(PhraseEntity.class, new LayoutItem<PhraseItemBinding, PhraseEntity>(
                R.layout.view_phrase_item, (b, phrase, position) -> {
            b.phrase.setText(phrase.content);
            b.phrase.setOnClickListener(v -> sendChat(phrase));
        }));
        MultiTypeAdapter stickers = new MultiTypeAdapter();
        stickers.getDelegates().register(GameMessage.Group.class, new LayoutItem<ViewChatEntitySmallHeaderBinding, GameMessage.Group>(
                R.layout.view_chat_entity_small_header, (b, group, position) -> b.text.setText(group.title)));
        stickers.getDelegates().register(StickerEntity.class, new LayoutItem<StickerItemBinding, StickerEntity>(
                R.layout.view_sticker_item, (b, sticker, position) -> {
            Glide.with(this).load(sticker.content).into(b.root);
            b.root.setOnClickListener(v -> sendChat(sticker));
        }));
        fill(phrases, catalog.phrases, true);
        fill(stickers, catalog.stickers, false);

        chat.tab1RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chat.tab1RecyclerView.setAdapter(phrases);
        // Four stickers fit in each grid row.
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        // Headers take the whole row; every group starts with one, so item 0 has the header type.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return stickers.getItemViewType(position) == stickers.getItemViewType(0) ? 4 : 1;
            }
        });
        chat.tab2RecyclerView.setLayoutManager(grid);
        chat.tab2RecyclerView.setAdapter(stickers);
        showDialog(chat.getRoot());
        // The window is sized after show() to full width and half the screen height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2);
    }

    private void fill(MultiTypeAdapter adapter, List<GameMessage.Group> groups, boolean phrase) {
        // Each group adds its header and then its items. For example, A[x,y] and B[z] become A, x,
        // y, B, z. An empty group adds only its header.
        for (GameMessage.Group group : groups) {
            adapter.add(group);
            for (String item : group.items) {
                // The same string becomes either the phrase text or the sticker's image source.
                Entity entity = phrase ? new PhraseEntity() : new StickerEntity();
                entity.content = item;
                adapter.add(entity);
            }
        }
    }

    private void sendChat(Entity entity) {
        // A chat message carries either the phrase or the sticker, never both.
        GameMessage message = new GameMessage("chat", null, null);
        if (entity instanceof PhraseEntity) {
            message.phrase = (PhraseEntity) entity;
        } else {
            message.sticker = (StickerEntity) entity;
        }
        send(message);
        dialog.dismiss();
    }

    private void showDialog(View view) {
        // Keeps a single dialog on screen. For example, the chat dialog is closed when the end
        // dialog opens.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this);
        // The window feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onCardAdded(Card card) {
        // With moveType 2 a placed card is always a transfer; beating goes through onCardCovered.
        send(new GameMessage(field.getMoveType() == 2 ? "transfer" : "add", card, null));
    }

    @Override
    public void onCardRemoved(Card card) {
    }

    @Override
    public void onCardCovered(Card overlay, Card covered) {
        // The overlay goes as card and the covered table card as target, which is how "beat"
        // frames arrive from the server.
        send(new GameMessage("cover", overlay, covered));
    }
}
