/*
 * A base activity for MVP screens that adds lifecycle-bound Rx streams, queued top alerts,
 * callback-driven dialogs and optional Google sign-in to each subclass. Each lifecycle callback
 * pushes an ActivityEvent into a BehaviorSubject, so streams composed with lifecycle() or
 * bindUntilEvent end with the screen; start, stop and destroy are also forwarded to the presenter.
 * Between onStart and onStop the activity is registered on the default EventBus. There an
 * ErrorMessageEvent becomes a queued alert, a Point runs a dialog button callback saved by
 * newDialogBuilder, and a TextHolder starts Google sign-in. Sign-in returns through
 * onActivityResult, and the ID token is then exchanged through the app's API repository.
 */
package com.cynotra.durak.mvp.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.tapadoo.alerter.Alert;
import com.tapadoo.alerter.Alerter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.AuthResult;
import com.cynotra.durak.model.ErrorMessageEvent;
import com.cynotra.durak.model.Point;
import com.cynotra.durak.model.TextHolder;
import com.cynotra.durak.mvp.screens.dialogs.AlertDialogActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * V is the view interface and P its presenter; subclasses decide through shouldInitApp and
 * usesGoogleSignIn whether onStart runs app init and whether onCreate builds a sign-in client.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends ActivityPresenter<V>>  extends MvpActivity<V, P> {

    /**
     * Used only by showResultAlert to delay posting an alert event.
     */
    private Handler handler = new Handler();
    /**
     * A BehaviorSubject replays the latest event to late subscribers, so a stream bound after
     * CREATE still knows which phase it is in and therefore when to end.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * A FIFO queue in which the head is the alert currently on screen; it leaves the queue only
     * when its Alerter hides.
     */
    protected Queue<QueuedAlert> pendingAlerts = new LinkedList<>();
    /**
     * Button callbacks keyed by the dialog id that newDialogBuilder issued; onMessageEvent(Point)
     * reads them.
     */
    private SparseArray<DialogCallbacks> pendingCallbacks = new SparseArray<>();
    /**
     * The last issued dialog id; it is pre-incremented, so the first id is 1.
     */
    private int requestCounter;
    /**
     * Stays null unless usesGoogleSignIn returned true during onCreate.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Ends a stream at the event that pairs with its subscription phase, e.g. a stream subscribed
     * after RESUME ends on PAUSE and one subscribed after START ends on STOP.
     */
    public final <T> LifecycleTransformer<T> lifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built during onCreate so that enableAutoManage can connect and disconnect the client
        // along with this activity's lifecycle.
        if (usesGoogleSignIn()) {
            googleApiClient = buildGoogleApiClient();
        }
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Called only to create the analytics instance early; the returned object is discarded.
        FirebaseAnalytics.getInstance(this);
        // Index 0 animates the incoming activity and index 1 the one it covers; subclasses change
        // both by overriding getEnterAnimations.
        int[] animations = getEnterAnimations();
        overridePendingTransition(animations[0], animations[1]);
    }

    @Override protected void onStart() {
        // App init runs before super.onStart and therefore finishes before presenter.onStart
        // below.
        if (shouldInitApp()) DurakApp.init(this);
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        // Registration lasts only while the activity is started, so events posted while it is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
        presenter.onStart();
    }

    @Override protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        // Exit animations are applied both here and in finish, so leaving by pause and leaving by
        // finish use the same transition.
        int[] animations = getExitAnimations();
        overridePendingTransition(animations[0], animations[1]);
    }

    @Override protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        // Unregistering comes before super.onStop, so no alert or dialog event is handled once
        // stopping has begun.
        EventBus.getDefault().unregister(this);
        presenter.onStop();
        super.onStop();
    }

    @Override protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override public void finish() {
        super.finish();
        int[] animations = getExitAnimations();
        overridePendingTransition(animations[0], animations[1]);
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy can apply custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1111 is the request code that signInWithGoogle uses for the sign-in intent.
        if (requestCode == 1111) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount account = result.getSignInAccount();
            // A null account counts as failure even when isSuccess is true, because the ID token
            // comes from the account.
            if (result.isSuccess() && account != null) {
                authWithServer(account.getIdToken());
            } else {
                Analytics.logEvent("sign_in_to_google_start_finish_with_error");
                showAuthCancelled();
            }

        } else if(requestCode == 10000) {
            // For request 10000 the result code chooses a title and text; codes outside 4000–4007
            // keep both empty strings, so event stays null.
            ErrorMessageEvent event = null;
            String title = "";
            String text = "";

            // Codes 4002, 4003 and 4006 give a text without a title, 4007 gives a title without a
            // text, and 4001, 4004 and 4005 give the same message.
            switch (resultCode) {
                case 4000:
                    title = "Ошибка";
                    text = "На сервере технические проблемы, попробуй позже";
                    break;
                case 4001:
                    title = "Ошибка";
                    text = "Доступ запрещен";
                    break;
                case 4002:
                    title = null;
                    text = "Проблемы с интернет соединением";
                    break;
                case 4003:
                    title = null;
                    text = "Истекло время ожидания";
                    break;
                case 4004:
                    title = "Ошибка";
                    text = "Доступ запрещен";
                    break;
                case 4005:
                    title = "Ошибка";
                    text = "Доступ запрещен";
                    break;
                case 4006:
                    title = null;
                    text = "Недостаточно кредит для начала следующей игры";
                    break;
                case 4007:
                    title = "Флуд в чате";
                    text = null;
                    break;
            }

            // The event needs at least one non-empty part; e.g. 4007 passes on its title alone,
            // while an unlisted code such as 0 leaves event null.
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(text)) {
                event = new ErrorMessageEvent(title, text, R.color.colorPrimaryDark);
            }
            // Called with a null event as well, so an override still receives the result code of
            // every request 10000 result.
            showResultAlert(resultCode, event);
        }
    }

    protected void showResultAlert(int resultCode, ErrorMessageEvent event) {
        // The event goes back out through the bus after 500 ms, so it reaches
        // onMessageEvent(ErrorMessageEvent) of every registered activity, not only this one.
        if (event != null) handler.postDelayed(() -> EventBus.getDefault().post(event), 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Point event) {
        // x is used as a dialog id from newDialogBuilder and y is compared with the
        // DialogInterface button constants; an unknown id, an unknown button or an unset Runnable
        // does nothing.
        DialogCallbacks callbacks = pendingCallbacks.get(event.x);
        if (callbacks != null) {
            switch (event.y) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (callbacks.onPositive != null) {
                        callbacks.onPositive.run();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    if (callbacks.onNegative != null) {
                        callbacks.onNegative.run();
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    if (callbacks.onNeutral != null) {
                        callbacks.onNeutral.run();
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorMessageEvent event) {
        // Without an image the alert is queued at once. With an image, queuing waits until Glide
        // has delivered the bitmap, so a failed load queues nothing and alerts can enter the queue
        // out of posting order.
        if (TextUtils.isEmpty(event.imageUrl)) {
            enqueueAlert(event, null);
        } else {
            Glide.with(this)
                    .load(event.imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            enqueueAlert(event, Bitmap.createBitmap(bitmap));
                        }
                    });
        }
    }

    private void enqueueAlert(ErrorMessageEvent event, Bitmap bitmap) {
        QueuedAlert queuedAlert = new QueuedAlert(event, bitmap);
        pendingAlerts.add(queuedAlert);
        // Only the first entry shows at once; each later entry waits for the hide listener of the
        // one before it. E.g. with three quick events, the first shows, the size grows to 2 and
        // then 3 without showing anything, and each hide then shows the next.
        if (pendingAlerts.size() == 1) {
            showNextAlert(queuedAlert);
        }
    }

    private void showNextAlert(QueuedAlert queuedAlert) {
        // The icon pulses only when there is no image; an image alert shows a still bitmap icon
        // instead.
        Alerter builder = Alerter.create(this)
                .setTitle(queuedAlert.event.title)
                .setText(queuedAlert.event.text)
                .enableIconPulse(queuedAlert.bitmap == null)
                .setBackgroundColorRes(queuedAlert.event.colorRes);
        // On hide, the alert that was shown leaves the queue and the new head, if any, is shown,
        // so alerts appear one at a time in queue order.
        builder.setOnHideListener(() -> {
            pendingAlerts.remove(queuedAlert);
            if (!pendingAlerts.isEmpty()) showNextAlert(pendingAlerts.peek());
        });
        Alert alert = builder.show();
        if (queuedAlert.bitmap != null) {
            // A transparent filter replaces any tint on the icon, so the loaded image keeps its
            // own colours.
            alert.getIcon().setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
            alert.getIcon().setImageBitmap(queuedAlert.bitmap);
        }
    }

    /**
     * Returns two animation resource ids: index 0 for the incoming activity and index 1 for the
     * outgoing one.
     */
    protected int[] getEnterAnimations() {
        return new int[] { R.anim.activity_open_translate, R.anim.activity_close_scale };
    }

    protected int[] getExitAnimations() {
        return new int[] { R.anim.activity_open_scale, R.anim.activity_close_translate };
    }

    protected void hideSystemUi() {
        // These flags let the layout extend under the status bar without hiding it. From Lollipop
        // on the bar's colour is also made transparent; older versions get only the flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Returns true where onStart must call DurakApp.init before the presenter starts.
     */
    protected abstract boolean shouldInitApp();

    protected boolean usesGoogleSignIn() {
        return false;
    }

    /**
     * from is appended to the analytics event name to tell callers apart. A missing client only
     * logs an event, while a disconnected client also shows a retry-later toast.
     */
    public void signInWithGoogle(String from) {
        Analytics.logEvent("sign_in_to_google_from:" + from);
        if (googleApiClient == null) {
            Analytics.logEvent("sign_in_to_google_error_api_null");
        } else if (!googleApiClient.isConnected()){
            Analytics.logEvent("sign_in_to_google_error_api_disconnected");
            Toast.makeText(this, "Попробуйте позже", Toast.LENGTH_LONG).show();
        } else {
            Analytics.logEvent("sign_in_to_google_start");
            // Clears the account chosen earlier, so the sign-in intent offers account selection
            // again instead of reusing it.
            Auth.GoogleSignInApi.signOut(googleApiClient);
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 1111);
        }
    }

    private GoogleApiClient buildGoogleApiClient() {
        // Requests an ID token for the web client id; authWithServer sends that token, and without
        // requestIdToken getIdToken would return null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.web_client_id))
                .requestEmail()
                .build();
        return new GoogleApiClient.Builder(this)
                .enableAutoManage(this, connectionResult -> {

                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void authWithServer(String signInIdToken) {
        Analytics.logEvent("sign_in_to_google_make_auth");
        // A local dialog, separate from the progressDialog field, dismissed on success, on error
        // and when the activity is destroyed, which also drops the request.
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Авторизация");
        // Observed on the main thread because the callbacks dismiss a dialog and show toasts;
        // DurakApp.onSignedIn runs only after a successful result.
        DurakApp.getComponent()
                .getApiRepository()
                .signIn(signInIdToken)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<AuthResult, ActivityEvent>bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY))
                .subscribe(authResult -> {
                    Analytics.logEvent("sign_in_to_google_make_auth_success");
                    progressDialog.dismiss();
                    DurakApp.onSignedIn();
                }, error -> {
                    Analytics.logEvent("sign_in_to_google_make_auth_error");
                    progressDialog.dismiss();
                    showAuthError();
                }, progressDialog::dismiss);
    }

    private void showAuthError() {
        Toast.makeText(this, "При авторизации произошла ошибка", Toast.LENGTH_LONG).show();
    }

    private void showAuthCancelled() {
        Toast.makeText(this, "Авторизация отменена", Toast.LENGTH_LONG).show();
    }

    /**
     * Shared by showProgress and hideProgress; null means that no such dialog is showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Calls made while the dialog is showing do nothing, so calls do not nest: a single
     * hideProgress closes the dialog however many showProgress calls came before it.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "Подождите..");
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder event) {
        // The event's text becomes the analytics "from" tag of the sign-in.
        signInWithGoogle(event.text);
    }

    /**
     * Each builder gets a fresh id and a callbacks object that it shares with this activity's map,
     * so the Runnables set on the builder are the ones that onMessageEvent(Point) later runs.
     */
    public DialogBuilder newDialogBuilder() {
        DialogCallbacks callbacks = new DialogCallbacks();
        requestCounter++;
        pendingCallbacks.put(requestCounter, callbacks);
        return new DialogBuilder(requestCounter, callbacks);
    }

    /**
     * Pairs an alert event with its optional loaded image; equals is not overridden, so removal
     * from the queue matches by identity.
     */
    private static class QueuedAlert {

        ErrorMessageEvent event;
        Bitmap bitmap;

        QueuedAlert(ErrorMessageEvent event, Bitmap bitmap) {
            this.event = event;
            this.bitmap = bitmap;
        }
    }

    /**
     * Any of the three may stay null, and a press on such a button is then ignored.
     */
    private static class DialogCallbacks {

        Runnable onPositive;
        Runnable onNeutral;
        Runnable onNegative;
    }

    /**
     * Its fields travel as intent extras to AlertDialogActivity, and dialogId lets a button press
     * be matched back to the right callbacks.
     */
    public static class DialogBuilder {

        int dialogId;
        String title;
        int icon;
        String message;
        String positiveButtonText;
        String negativeButtonText;
        String neutralButtonText;
        private DialogCallbacks callbacks;

        DialogBuilder(int dialogId, DialogCallbacks callbacks) {
            this.dialogId = dialogId;
            this.callbacks = callbacks;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The Runnable goes into the shared callbacks object and only the text goes into the
         * intent, since a Runnable cannot be put into an Intent.
         */
        public DialogBuilder setPositiveButton(String text, Runnable onClick) {
            this.positiveButtonText = text;
            callbacks.onPositive = onClick;
            return this;
        }

        public DialogBuilder setNegativeButton(String text, Runnable onClick) {
            this.negativeButtonText = text;
            callbacks.onNegative = onClick;
            return this;
        }

        /**
         * Starts the dialog as a separate activity from the given context; unset strings are sent
         * as null extras and an unset icon as 0.
         */
        public void show(Context context) {
            Intent intent = new Intent(context, AlertDialogActivity.class);
            intent.putExtra("dialogId", dialogId);
            intent.putExtra("title", title);
            intent.putExtra("icon", icon);
            intent.putExtra("message", message);
            intent.putExtra("positiveButtonText", positiveButtonText);
            intent.putExtra("negativeButtonText", negativeButtonText);
            intent.putExtra("neutralButtonText", neutralButtonText);
            context.startActivity(intent);
        }
    }
}
