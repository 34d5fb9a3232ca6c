/*
 * Lists the open games the server returns, showing each game's bet, its classic or transfer type,
 * and one player icon per seat taken. Tapping a row asks the server to join that game while the
 * tape shows its loading state. On success it starts the game screen for a result with request
 * code 10000. On failure it posts an alert.
 */
package com.cynotra.durak.mvp.screens.games;

import android.view.View;
import android.widget.ImageView;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.ChatMessage;
import com.cynotra.durak.binding.ViewGameItemBinding;
import com.cynotra.durak.model.ErrorMessageEvent;
import com.cynotra.durak.mvp.base.BaseFragment;
import com.cynotra.durak.needrefactoring.GameActivity;
import com.cynotra.durak.ui.tape.ListTape;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.CompactNumberFormat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Games open to join; a tap joins the game and opens the game screen.
 */
public class GamesFragment extends BaseFragment {

    private ApiRepository api = DurakApp.getComponent().getApiRepository();

    @Override
    protected TapeView createTapeView() {
        return new ListTape<ChatMessage, ViewGameItemBinding>(getContext(), getString(R.string.games), api.getAvailableGames(),
                R.layout.view_game_item, (binding, game, position) -> {
                    binding.bet.setText("Ставка " + CompactNumberFormat.formatCompact(game.bet));
                    binding.type.setText(game.classic ? "Подкидной" : "Переводной");
                    // Six icon slots are available; a game with 3 players shows the first three
                    // and hides the rest, and a game with 6 or more shows all six.
                    ImageView[] players = {binding.player1, binding.player2, binding.player3, binding.player4, binding.player5, binding.player6};
                    for (int i = 0; i < players.length; i++) players[i].setVisibility(i < game.players ? View.VISIBLE : View.GONE);
                    binding.getRoot().setOnClickListener(v -> join(game));
                });
    }

    private void join(ChatMessage game) {
        // false selects the non-pull-to-refresh form of the loading state; both outcomes below
        // clear it with the same flag.
        tapeView.showLoading(false);
        api.joinGame(game.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(joined -> {
                    tapeView.hideLoading(false);
                    // 10000 is the request code that MainActivity's onActivityResult checks in
                    // order to refresh the session after a game.
                    GameActivity.startForResult(getActivity(), joined, 10000);
                }, e -> {
                    tapeView.hideLoading(false);
                    EventBus.getDefault().post(new ErrorMessageEvent("Не удалось найти игру", "Попробуйте позже", R.color.colorAccent));
                });
    }
}
