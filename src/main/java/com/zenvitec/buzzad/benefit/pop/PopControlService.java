/*
 * Runs the Pop overlay as a foreground service. onCreate loads the enabled unit id from
 * preferences, starts the restart scheduler and subscribes to show-notification events on the
 * RxBus. Each start command checks overlay permission, unit id and unit config, then puts the
 * service in the foreground with the notification built by the subclass. It then reads PopParams
 * from the intent, builds the hover view and its controller, registers an unlock receiver and
 * shows the Pop. A failed check disables Pop in the data store and stops the service through
 * disablePopAndStop; onDestroy releases the controller, the receiver and the subscription.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationCompat;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowNotification;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.scheduler.RestartPeriodicScheduler;
import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.rxbus.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.mattcarroll.hover.HoverView;
import io.mattcarroll.hover.x;

import org.jetbrains.annotations.NotNull;

/**
 * Base foreground service that hosts the Pop {@link HoverView} through a {@link PopHoverViewController}.
 * Subclasses supply the foreground notification via
 * {@link #buildForegroundNotification(String, PopNotificationConfig)}.
 * The service class to start is taken from {@link PopConfig#getPopControlServiceClass()}.
 */
public abstract class PopControlService extends Service {
    /**
     * Creates the low-importance, badge-less channel only when the manager has none under
     * NOTIFICATION_CHANNEL_ID, so later starts reuse it; startPlaceholderForeground calls it only
     * on API 26 and above, where the builder needs a channel id.
     */
    @TargetApi(26)
    protected void createNotificationChannelIfNeeded(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
        if(channel == null) {
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static final String TAG = "PopControlService";
    /**
     * Intent extra key under which initPopParams looks for a PopParams parcelable.
     */
    public static final String EXTRA_POP_PARAMS = "com.zenvitec.buzzad.benefit.pop.PopControlService.POP";
    protected static final String NOTIFICATION_CHANNEL_ID = "BuzzAdBenefitPop";
    protected static final String NOTIFICATION_CHANNEL_NAME = "BuzzAdBenefitPop";


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    /**
     * Builds the foreground notification for a unit; startForegroundWithConfig treats a null
     * result as failure and stops the service, and notifyForeground reposts the result on each
     * show-notification event.
     */
    protected abstract Notification buildForegroundNotification(@NonNull String unitId,
        @NonNull PopNotificationConfig config);

    private DataStore dataStore;
    /**
     * Starts empty and is replaced in initialize by the stored enabled unit id, before any start
     * command runs.
     */
    private String unitId = "";
    /**
     * Stays null when no start intent carried a PopParams extra, and is handed as is to the
     * controller when it is built.
     */
    private PopParams popParams = null;
    private PopHoverViewController hoverViewController;
    /**
     * Set on the first onStartCommand, even one that then fails; onTaskRemoved uses it to decide
     * whether to start the service itself.
     */
    private Boolean serviceStarted = false;
    private RestartPeriodicScheduler restartScheduler;
    /**
     * Registered at most once per service instance by initPopReceiver; onDestroy unregisters it
     * only when it is non-null.
     */
    protected PopReceiver popReceiver;

    /**
     * Posts through NotificationManager.notify under the config's id; when that id matches the one
     * passed to startForeground, the foreground notification is replaced rather than a second one
     * being added.
     */
    private void notifyForeground(@NonNull PopNotificationConfig config) {
        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = buildForegroundNotification(unitId, config);
        notificationManager.notify(config.getNotificationId(), notification);
    }

    /**
     * The event's content is not read; the notification is rebuilt from the current unit's config.
     * The throws clause matches the RxJava consumer signature used by the subscription.
     */
    private void handleShowNotification(PopControlServiceShowNotification event) throws Exception {
        PopConfig config = getPopConfig(unitId);
        PopNotificationConfig notificationConfig = config.getPopNotificationConfig(this);
        notifyForeground(notificationConfig);
    }

    /**
     * Error consumer for the bus subscription, so an error is logged through BuzzLog instead of
     * reaching RxJava's global error handler.
     */
    private static void logError(Throwable error) throws Exception {
        BuzzLog.e(TAG, error);
    }

    /**
     * Holds the show-notification subscription so onDestroy can dispose it along with the service.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private void subscribeToShowNotifications() {
        Disposable subscription =
            RxBus.INSTANCE
                .register(PopControlServiceShowNotification.class)
                .subscribe(this::handleShowNotification, PopControlService::logError);
        disposables.add(subscription);
    }

    private void unsubscribeFromShowNotifications() {
        disposables.dispose();
    }

    /**
     * Creates a fresh {@link HoverView}.
     *
     * @return a {@link HoverView}, or null when no window manager is available.
     */
    @VisibleForTesting
    @Nullable
    HoverView buildHoverView(String unitId) {
        BuzzLog.d(TAG, "buildHoverView()");
        // The side and vertical percentage come from the unit's PopConfig; RIGHT maps to 1 and any
        // other side to 0. For example, RIGHT at vertical percentage v gives the pair (1, v), used
        // as the initial position.
        SidePosition sidePosition = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, PopConfig.class).getInitialSidePosition();
        boolean isRight = SidePosition.Side.RIGHT.equals(sidePosition.getSide());
        x.a origin = new x.a(isRight ? 1 : 0, sidePosition.getVerticalPercentage());

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // initHoverViewController treats a null result as failure and disables Pop and stops the
        // service.
        if (windowManager == null) {
            BuzzLog.d(TAG, "buildHoverView() can't get Window Manager.");
            return null;
        }
        io.mattcarroll.hover.d0.c_2 deviceWindow = new io.mattcarroll.hover.d0.c_2(windowManager);

        return HoverView.k(
                this, // context
                deviceWindow, // device window
                origin // initial position of the HoverView
        );
    }

    /**
     * Immediately assigns a placeholder foreground notification.
     */
    @VisibleForTesting
    void startPlaceholderForeground() {
        NotificationCompat.Builder builder;
        // API 26 and above require a channel id on the builder, so the channel is ensured first;
        // older versions use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelIfNeeded();
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        final Notification note = builder
            .setContentTitle("")
            .setContentText("")
            .setPriority(-1)
            .setShowWhen(false)
            .build();

        // Uses DEFAULT_NOTIFICATION_ID (5000), not the configured id. disablePopAndStop calls this
        // so that a service launched with startForegroundService has called startForeground before
        // it stops, even when it fails before any real notification exists.
        startForeground(PopNotificationConfig.DEFAULT_NOTIFICATION_ID, note);
    }

    /**
     * Calls {@link #startForeground(int, Notification)} with the notification built from the config.
     *
     * @return true when a notification was built and the service was put in the foreground.
     */
    @VisibleForTesting
    boolean startForegroundWithConfig(@NonNull PopConfig config, @NonNull String unitId) {
        // Returns false only when the subclass returns null; onStartCommand then disables Pop and
        // stops. On success the configured notification id is used.
        PopNotificationConfig popNotificationConfig = config.getPopNotificationConfig(this);
        final Notification notification = buildForegroundNotification(unitId, popNotificationConfig);

        boolean notificationAvailable = notification != null;
        if (notificationAvailable) {
            startForeground(popNotificationConfig.getNotificationId(), notification);
        }
        return notificationAvailable;
    }

    @VisibleForTesting
    @NotNull
    PreferenceStore createPreferenceStore() {
        // Preferences are scoped by the app id from the core instance; initialize creates this
        // before anything reads the enabled unit id.
        return new PreferenceStore(this, BuzzAdBenefitBase.getInstance().getCore().getAppId());
    }

    public PendingIntent getPopPendingIntent(@NonNull String unitId, Context context) {
        // Tapping the notification delivers this broadcast to PopNotificationReceiver with the
        // show-pop action and the unit id. With request code 0, FLAG_CANCEL_CURRENT replaces any
        // earlier matching pending intent so the newest unit id is the one delivered, and
        // FLAG_IMMUTABLE stops holders from altering its extras.
        Intent intent = new Intent(context, PopNotificationReceiver.class);
        intent.setAction(PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED);
        intent.putExtra(PopNotificationReceiver.EXTRA_UNIT_ID, unitId);
        return PendingIntent.getBroadcast(this,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @VisibleForTesting
    PopReceiver registerPopReceiver(String unitId) {
        // ACTION_USER_PRESENT arrives after the user unlocks the device; the receiver is returned
        // so the caller can keep it for unregistering in onDestroy.
        PopReceiver receiver = new PopReceiver(this, unitId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, intentFilter);
        return receiver;
    }

    public boolean hasOverlayPermission() {
        OverlayPermissionUseCase overlayPermissionUseCase = new OverlayPermissionUseCase();
        boolean hasOverlayPermission = overlayPermissionUseCase.hasPermission(this);
        return hasOverlayPermission;
    }

    @VisibleForTesting
    String getEnabledUnitId() {
        // Reads the unit id stored under "enabled-pop-unit"; initialize copies it into unitId, and
        // onTaskRemoved reads it again and does nothing when it is null.
        return dataStore.get("enabled-pop-unit", String.class);
    }

    @VisibleForTesting
    public void initHoverViewController() {
        // The controller is built at most once per service instance, so later start commands keep
        // the first controller and the popParams it was given.
        if (hoverViewController == null) {
            HoverView hoverView = buildHoverView(unitId);
            if (hoverView == null) {
                BuzzLog.e(TAG, "unable to build HoverView. unable to start Pop foreground service");
                // Returning leaves hoverViewController null, which onStartCommand checks so that
                // it stops before using the controller.
                disablePopAndStop();
                return;
            }
            hoverViewController = new PopHoverViewController(getApplicationContext(), unitId, popParams, false, hoverView);
        } else {
            BuzzLog.d(TAG, "popHoverViewController is already exist");
        }
    }

    @VisibleForTesting
    public void initPopParams(@Nullable Intent intent) {
        // The intent is null when the system restarts a sticky service; a missing or non-PopParams
        // extra leaves the earlier popParams in place.
        if (intent != null) {
            Parcelable object = intent.getParcelableExtra(EXTRA_POP_PARAMS);
            if (object instanceof PopParams) {
                popParams = (PopParams) object;
            }
        }
    }

    @VisibleForTesting
    public void initPopReceiver() {
        // The null check prevents a second registration when onStartCommand runs again.
        if (popReceiver == null) {
            popReceiver = registerPopReceiver(unitId);
        }
    }

    /**
     * @return true if the service is not ready.
     * It is not ready without overlay permission, without a unitId or without a config.
     */
    @VisibleForTesting
    @SuppressLint("AndroidLogIssue")
    boolean isServiceNotReady(String unitId) {
        // Checks run in order (permission, unit id, config), and the first failure logs and
        // returns true. onStartCommand calls this, and showPop calls it again before showing.
        if (!this.hasOverlayPermission()) {
            Log.e(TAG, "isServiceNotReady() permission has not granted");
            return true;
        }

        if (unitId == null || unitId.isEmpty()) {
            Log.e(TAG, "isServiceNotReady() unitId is empty");
            return true;
        }

        PopConfig config = getPopConfig(unitId);
        if (config == null) {
            Log.e(TAG, "isServiceNotReady() invalid popConfig");
            return true;
        }
        return false;
    }

    @VisibleForTesting
    PopConfig getPopConfig(String unitId) {
        // May return null; isServiceNotReady and onTaskRemoved both treat null as an invalid
        // config.
        return BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, PopConfig.class);
    }

    @VisibleForTesting
    void startRestartScheduler() {
        // Reuses an existing scheduler instance; start is called each time with the application
        // context.
        if (restartScheduler == null) {
            restartScheduler = new RestartPeriodicScheduler();
        }
        restartScheduler.start(this.getApplicationContext());
    }

    @VisibleForTesting
    void initialize() {
        // dataStore must exist before getEnabledUnitId reads from it, and before disablePopAndStop
        // builds the opt-in manager from it.
        dataStore = createPreferenceStore();
        unitId = getEnabledUnitId();
        startRestartScheduler();
        subscribeToShowNotifications();
    }

    @VisibleForTesting
    void disablePopAndStop() {
        // Marks Pop disabled, then briefly enters the foreground with the placeholder so the
        // foreground requirement is met. stopForeground(true) then removes that notification, and
        // stopSelf ends the service.
        BuzzAdPopOptInManager popOptInManager = new BuzzAdPopOptInManager(dataStore);
        popOptInManager.disablePop();

        startPlaceholderForeground();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCreate() {
        BuzzLog.d(TAG, "onCreate");
        super.onCreate();
        // onCreate runs before any onStartCommand, so unitId, the scheduler and the bus
        // subscription are set up when the start checks run.
        initialize();
    }

    @Override
    public void onDestroy() {
        BuzzLog.d(TAG, "onDestroy");
        super.onDestroy();

        if (hoverViewController != null) {
            BuzzLog.d(TAG, "onDestroy hoverView.close()");
            // Releasing before nulling means a later start on a new instance builds a fresh
            // controller.
            hoverViewController.release();
            hoverViewController = null;
        }

        if (popReceiver != null) unregisterReceiver(popReceiver);

        unsubscribeFromShowNotifications();
    }

    @SuppressLint("AndroidLogIssue")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Set before the readiness checks, so a start that fails still counts as started for
        // onTaskRemoved.
        serviceStarted = true;
        BuzzLog.d(TAG, "onStartCommand() flags = " + flags + ", startId = " + startId);

        if (isServiceNotReady(unitId)) {
            Log.e(TAG, "onStartCommand() service is not ready. fail to start service");
            disablePopAndStop();
            // START_NOT_STICKY keeps the system from recreating a service that could not start.
            return START_NOT_STICKY;
        }

        PopConfig popConfig = getPopConfig(unitId);

        // Enters the foreground before any heavier setup, so a launch through
        // startForegroundService meets its deadline.
        boolean popConfigAvailable = startForegroundWithConfig(popConfig, unitId);
        if (!popConfigAvailable) {
            Log.e(TAG, "onStartCommand() unable to start Pop foreground service");
            disablePopAndStop();
            return START_NOT_STICKY;
        }

        // initPopParams must run before initHoverViewController, which hands popParams to the controller.
        initPopParams(intent);
        initHoverViewController();
        if (hoverViewController == null) {
            // A null controller means initHoverViewController has already disabled Pop and stopped
            // the service.
            return START_NOT_STICKY;
        }

        initPopReceiver();

        if (intent != null) {
            showPop(intent);
        } else {
            // After a sticky restart the system passes a null intent, so the service stays in the
            // foreground without showing the Pop.
            BuzzLog.w(TAG, "onStartCommand() Service restarted without intent. unable to showPop");
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // A null stored unit id means no Pop is enabled, so task removal is ignored.
        if (getEnabledUnitId() == null) {
            return;
        }

        final Context context = getApplicationContext();
        // The service is started again only when an enabled unit exists but onStartCommand never
        // ran on this instance; an already started service is left as is.
        if (!serviceStarted) {
            BuzzLog.d(TAG, "onTaskRemoved but service is not started");

            PopConfig popConfig = getPopConfig(unitId);
            if (popConfig == null) {
                BuzzLog.e(TAG, "Can't startPopControlService. PopConfig is invalid");
                return;
            }

            Intent intent = new Intent(context, popConfig.getPopControlServiceClass());
            BuzzLog.e(TAG, "restartPopControlService!");
            // A service launched with startForegroundService must call startForeground;
            // onStartCommand does so with the configured notification or, on failure, with the
            // placeholder.
            androidx.core.content.ContextCompat.startForegroundService(context, intent);

        } else {
            BuzzLog.d(TAG, "onTaskRemoved and service is started");
        }
    }

    /**
     * Shows the Pop if the {@link PopControlService} is ready; otherwise disables Pop and stops the service.
     */
    @VisibleForTesting
    public void showPop(@NonNull Intent intent) {
        // Rechecks permission, unit id and config right before showing, since the overlay
        // permission can change while the service runs.
        if (isServiceNotReady(unitId)) {
            BuzzLog.e(TAG, "service is not ready. fail to show pop");
            disablePopAndStop();
            return;
        }
        hoverViewController.showPop();
    }
}
