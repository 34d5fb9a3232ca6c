/*
 * Zips the avatar list with the session so the session's avatar is known before any row is drawn.
 * It then fills a four-column grid with the free avatars and, when there are premium ones, with a
 * full-width title followed by those avatars. Pull-to-refresh reruns the same load. A tap sends
 * the chosen URL to the server, takes the avatar named in the reply as current, rebinds every row
 * so the selection mark moves, and asks for a fresh session. Any failure in loading or choosing
 * posts the same alert.
 */
package com.cynotra.durak.mvp.screens.avatar;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.AvatarList;
import com.cynotra.durak.binding.FragmentChooseAvatarBinding;
import com.cynotra.durak.binding.ViewAvatarItemBinding;
import com.cynotra.durak.binding.ViewAvatarPremiumTitleItemBinding;
import com.cynotra.durak.model.ErrorMessageEvent;
import com.cynotra.durak.mvp.base.BackHandlingFragment;
import com.cynotra.durak.ui.adapter.LayoutItem;
import com.cynotra.durak.ui.adapter.MultiTypeAdapter;
import com.cynotra.durak.ui.adapter.TapeEntry;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of the avatars the server offers, then the premium ones under their title; a tap sets the
 * avatar and refreshes the session, so the header shows it.
 */
public class ChooseAvatarFragment extends BackHandlingFragment {

    /**
     * Grid width in cells; the premium title spans all of them.
     */
    private static final int COLUMNS = 4;

    private ApiRepository api = DurakApp.getComponent().getApiRepository();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private FragmentChooseAvatarBinding binding;
    /**
     * Avatar URL of the session, compared with each row's URL to show or hide its selection mark.
     */
    private String current;
    /**
     * Adapter index of the premium title, read by the span lookup; it stays NO_POSITION until a
     * load returns premium avatars.
     */
    private int titlePosition = RecyclerView.NO_POSITION;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Выбор аватара");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_choose_avatar, container, false);
        adapter.getDelegates().register(Avatar.class, new LayoutItem<ViewAvatarItemBinding, Avatar>(R.layout.view_avatar_item, (item, avatar, position) -> {
            Glide.with(item.image.getContext()).load(avatar.url).placeholder(R.drawable.avatar).into(item.image);
            // Only the row whose URL equals the current avatar shows the mark; after a choice,
            // every row is rebound so the mark moves.
            item.selected.setVisibility(avatar.url.equals(current) ? View.VISIBLE : View.GONE);
            item.clicker.setOnClickListener(v -> choose(avatar.url));
        }));
        adapter.getDelegates().register(PremiumTitle.class, new LayoutItem<ViewAvatarPremiumTitleItemBinding, PremiumTitle>(R.layout.view_avatar_premium_title_item, (item, title, position) -> { }));
        GridLayoutManager grid = new GridLayoutManager(getContext(), COLUMNS);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 10 free avatars the title sits at index 10 and takes all 4 cells, so the
                // premium avatars start on a fresh row at index 11.
                return position == titlePosition ? COLUMNS : 1;
            }
        });
        binding.recyclerView.setLayoutManager(grid);
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(this::load);
        load();
        return binding.getRoot();
    }

    private void load() {
        binding.swipeRefresh.setRefreshing(true);
        // zip emits once both requests have answered, and current is set inside the combiner, so
        // show binds rows with the selection already known. If either request fails, the error
        // branch runs instead.
        Observable.zip(api.getAvatars(), api.getSession(false), (avatars, state) -> {
            current = state.avatarUrl;
            return avatars;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(this::show, e -> {
            // The spinner is turned off on failure as well, so a failed refresh does not leave it
            // spinning.
            binding.swipeRefresh.setRefreshing(false);
            showError();
        });
    }

    private void show(AvatarList avatars) {
        binding.swipeRefresh.setRefreshing(false);
        // The list is cleared first, so a pull-to-refresh replaces the rows instead of adding a
        // second copy.
        adapter.clear();
        for (String url : avatars.avatars) adapter.add(new Avatar(url));
        // With a null or empty premium list, no title is added and the grid holds only free
        // avatars.
        if (avatars.premiumAvatars == null || avatars.premiumAvatars.isEmpty()) return;
        // The item count at this point equals the number of free avatars, which is the index the
        // title is about to take.
        titlePosition = adapter.getItemCount();
        adapter.add(new PremiumTitle());
        for (String url : avatars.premiumAvatars) adapter.add(new Avatar(url));
    }

    private void choose(String url) {
        api.setAvatar(url).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            // The avatar comes from the server's reply, not from the tapped URL, so the mark
            // follows what the server stored.
            current = state.avatarUrl;
            adapter.notifyDataSetChanged();
            // A fresh session reaches anyone observing the session, such as the main screen's
            // profile header.
            api.refreshSession();
        }, e -> showError());
    }

    private void showError() {
        EventBus.getDefault().post(new ErrorMessageEvent("Произошла ошибка", "Попробуйте ещё раз", R.color.colorPrimaryDark));
    }

    private static class Avatar implements TapeEntry {
        final String url;

        Avatar(String url) { this.url = url; }
    }

    private static class PremiumTitle implements TapeEntry { }
}
