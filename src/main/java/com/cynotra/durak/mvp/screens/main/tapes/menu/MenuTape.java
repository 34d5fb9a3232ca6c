/*
 * Menu tape that implements MenuView: it creates its own MenuPresenter and, in setupDelegates,
 * registers one layout delegate per entry type. render rebuilds the list from each session state
 * the presenter emits. Each delegate binds its layout and turns clicks, through RxBinding, into
 * presenter calls, keeping the click subscriptions in the tape's disposables. render lays out
 * either an email row or a sign-in row, followed by a main button block and a drawer button block.
 */
package com.cynotra.durak.mvp.screens.main.tapes.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.ServerList;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.binding.AuthBinding;
import com.cynotra.durak.binding.ButtonsBlockBinding;
import com.cynotra.durak.binding.DebugInfoBinding;
import com.cynotra.durak.binding.MenuEmailBinding;
import com.cynotra.durak.mvp.base.BaseMvpActivity;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.ui.tape.LayoutTapeItem;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.ui.view.MenuButtons;
import com.cynotra.durak.util.Prefs;
import com.google.android.gms.common.SignInButton;

import java.util.Arrays;

public class MenuTape extends TapeView<MenuView, MenuPresenter> implements MenuView {
  @Override public MenuPresenter createPresenter() {
    return newPresenter();
  }

  public MenuTape(Context context) {
    super(context);
  }

  public MenuTape(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MenuTape(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public String getTitle() {
    return "Меню";
  }

  /**
   * Pull-to-refresh is off; the list only changes when the presenter pushes a new session state to
   * render.
   */
  @Override public boolean isRefreshEnabled() {
    return false;
  }

  public MenuPresenter newPresenter() {
    return new MenuPresenter();
  }

  @Override protected void setupDelegates() {
    adapter.getDelegates().register(AuthItem.class, new LayoutTapeItem<AuthBinding, AuthItem>(R.layout.view_menu_auth,
        (holder, binding, item, position) -> {
          // The sign-in button is set to its wide size before its click is wired to
          // presenter.signIn.
          binding.signInButton.setSize(SignInButton.SIZE_WIDE);
          disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(binding.signInButton).subscribe(v -> presenter.signIn()));
        }));

    adapter.getDelegates().register(EmailItem.class, new LayoutTapeItem<MenuEmailBinding, EmailItem>(R.layout.view_menu_email,
        (holder, binding, item, position) -> {
          // Shows the session email, and the sign-out click goes to presenter.logout, which drops
          // the stored token and restarts.
          binding.email.setText(item.email);
          disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(binding.signOut).subscribe(v -> presenter.logout()));
        }));

    adapter.getDelegates().register(DebugInfoItem.class, new LayoutTapeItem<DebugInfoBinding, DebugInfoItem>(R.layout.view_menu_debug_info,
        (holder, binding, item, position) -> {
          // The device id, access token and base URL are read straight from Prefs on each bind, so
          // they show the values current at bind time.
          binding.deviceId.setText(Prefs.getString(R.string.pref_device_id));
          binding.accessToken.setText(Prefs.getString(R.string.pref_user_access_token));
          binding.baseUrl.setText(Prefs.getString(R.string.pref_base_url));
          // The server button opens a single-choice list of ServerList.urls. The checked index is
          // the stored base URL's position in that list, and it is -1, leaving nothing checked,
          // when the URL is not in the list. Picking an entry stores that URL as the base URL,
          // then calls DurakApp.restart().
          disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(binding.serverButton).subscribe(v -> new AlertDialog.Builder(getContext()).setTitle("Сервера")
              .setSingleChoiceItems(ServerList.urls,
                  Arrays.asList(ServerList.urls).indexOf(Prefs.getString(R.string.pref_base_url)),
                  (dialog, which) -> {
                    Prefs.putString(R.string.pref_base_url, ServerList.urls[which]);
                    DurakApp.restart();
                  })
              .show()));
        }));

    // The main and drawer blocks share one layout and differ only in which buttons fill its
    // container.
    adapter.getDelegates().register(PremiumItem.class,
        new LayoutTapeItem<ButtonsBlockBinding, PremiumItem>(R.layout.view_menu_buttons_block,
            (holder, binding, item, position) -> addMainButtons(binding, item)));

    adapter.getDelegates().register(DrawerItem.class,
        new LayoutTapeItem<ButtonsBlockBinding, DrawerItem>(R.layout.view_menu_buttons_block,
            (holder, binding, item, position) -> addDrawerButtons(binding)));
  }

  private void addMainButtons(ButtonsBlockBinding binding, PremiumItem item) {
    // buttons are added only once per bound view
    if (binding.container.getChildCount() > 0) return;
    MenuButtons.addButton(binding.container, R.drawable.ic_playlist_play, R.string.games, v -> presenter.openGames());
    // The Premium button is left out for premium users, so a premium state gives four buttons here
    // instead of five; with the guard above, this is decided on the view's first bind.
    if (!item.premium) MenuButtons.addButton(binding.container, R.drawable.ic_crown2, R.string.premium, v -> presenter.openPremium());
    MenuButtons.addButton(binding.container, R.drawable.ic_local_grocery_store, R.string.store, v -> {
      // A store click is logged as an analytics event before routing.
      Analytics.logEvent("menu_store_click");
      presenter.openStore();
    });
    MenuButtons.addButton(binding.container, R.drawable.ic_history, R.string.balance_history, v -> presenter.openBalanceHistory());
    MenuButtons.addButton(binding.container, R.drawable.ic_group, R.string.invited_users, v -> presenter.openInvites());
  }

  private void addDrawerButtons(ButtonsBlockBinding binding) {
    // The same once-per-view guard as in addMainButtons keeps a rebound block from repeating its
    // three buttons.
    if (binding.container.getChildCount() > 0) return;
    MenuButtons.addButton(binding.container, R.drawable.ic_star, R.string.drawer_rate_app, v -> presenter.rateApp());
    MenuButtons.addButton(binding.container, R.drawable.ic_share, R.string.drawer_share, v -> presenter.shareApp());
    MenuButtons.addButton(binding.container, R.drawable.ic_settings, R.string.drawer_settings, v -> presenter.openSettings());
  }

  @Override protected void onShow() { }

  @Override protected void sendAnalytics() {
    Analytics.logScreen("menu", Analytics.ScreenType.TAPE);
  }

  @Override protected void onHide() {

  }

  @Override public void render(GameState state) {
    // The whole list is rebuilt on every state: an authorized premium state gives EmailItem,
    // PremiumItem(true), DrawerItem, while an unauthorized one gives AuthItem, PremiumItem(false),
    // DrawerItem.
    adapter.clear();
    if (state.authorized) adapter.add(new EmailItem(state.email));
    else adapter.add(new AuthItem());
    adapter.add(new PremiumItem(state.premium));
    adapter.add(new DrawerItem());
  }

  @Override public void showAuthRequiredDialog() {
    ((BaseMvpActivity)getContext()).newDialogBuilder()
        .setIcon(R.drawable.ic_email)
        .setTitle("Необходима авторизация")
        .setMessage("Для оформления премиум статуса нужно пройти авторизацию через Google аккаунт")
        .setPositiveButton("Ok", null)
        .show(getContext());
  }

  /**
   * The adapter picks a delegate by the entry's class, so each of these types maps to the layout
   * registered for it in setupDelegates.
   */
  private static class AuthItem implements TapeEntry { }
  private static class EmailItem implements TapeEntry {
    public final String email;

    public EmailItem(String email) { this.email = email; }
  }
  private static class DebugInfoItem implements TapeEntry { }
  private static class PremiumItem implements TapeEntry {
    public final boolean premium;

    public PremiumItem(boolean premium) { this.premium = premium; }
  }
  private static class DrawerItem implements TapeEntry { }
}
