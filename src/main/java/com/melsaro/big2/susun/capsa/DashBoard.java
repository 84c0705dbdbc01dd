/*
 * Runs the main menu activity of a Capsa Susun card game. It shows the chip balance, the boot
 * amount and the player profile, and routes taps to the game, table, store, settings, profile,
 * tutorial, share, rate and remove-ads flows. onCreate binds the in-app billing service and starts
 * BillingHelper setup; its listener queries inventory and sets the remove-ads preferences.
 * onCreate also compares today's date with stored claim records to open the daily bonus screen,
 * and re-registers two daily alarms. A Timer posts a tick every 3 s to the static uiHandler, whose
 * MessageHandler callback also serves numbered messages for rewards, login data, profile, chip
 * refresh and out-of-chips; state is shared through the GameState singleton and static
 * PreferenceManager calls.
 */
package com.melsaro.big2.susun.capsa;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.AdController;
import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;
import com.utils.ApiKeys;
import com.utils.AppFonts;
import com.utils.AppLog;
import com.utils.CircularImageView;
import com.utils.EffectPlayer;
import com.utils.GameState;
import com.utils.NotifyUser;
import com.utils.PreferenceManager;
import com.utils.RecordStore;
import com.utils.UserDataProvider;
import com.vending.billing.aidl.BillingService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends BaseGameActivity implements View.OnClickListener {

    // =========================================================================
    // region Class-Level (Static) Data Members
    // =========================================================================

    static Context appContext;
    /**
     * Filled on each onResume from the stored profile image path when that file decodes, and from
     * the avatar drawable resource otherwise.
     */
    private static Bitmap avatarBitmap;
    /**
     * Created in onCreate from the application context; buildUserJson returns an empty string
     * while it is still null.
     */
    public static UserDataProvider userDataProvider;
    /**
     * shareApp keeps only share targets whose label equals one of these names, ignoring case; a
     * label that differs in any other way, such as extra words, is dropped.
     */
    public static final String[] shareTargetNames = {"Messaging", "Gmail", "WhatsApp", "Hangouts", "Messenger", "Snapchat", "Instagram", "hike messenger", "Facebook"};
    /**
     * Static, so one instance serves every DashBoard in the process. onCreate replaces it with a
     * handler that dispatches to MessageHandler, and onDestroy sets it to null. Several posters
     * create a plain Handler with no callback when they find it null.
     */
    public static Handler uiHandler;
    static HashMap<String, String> userParams;



    static {
        // The no-argument Handler binds to the Looper of the thread that initializes the class,
        // and it would throw on a thread without one; onCreate replaces it before the first tick
        // is sent.
        uiHandler = new Handler();
        isSessionActive = false;
        // buildUserJson replaces this map with a fresh one on each call, so its contents last only
        // until the next call.
        userParams = new HashMap<>();
    }

    // endregion

    // =========================================================================
    // region UI Widgets — Buttons / Images
    // =========================================================================

    Button chipStoreButton;
    private ImageView settingButton;
    private ImageView shareImage;
    private ImageView removeAdsImage;
    private ImageView rateUsImage;
    private ImageView playNormalImage;
    private ImageView playOnTableImage;
    private ImageView howToPlayImage;

    private CircularImageView profileImage;
    private ImageView profileFrame;
    private TextView profileName;

    /**
     * Hidden in onCreate. TooltipShowRunnable shows it with a bouncing animation, and
     * TooltipHideRunnable hides it again 5 s later.
     */
    TextView tooltipText;
    /**
     * Tapping it shows the no-network alert in every case, whatever the actual connection state.
     */
    TextView videoChipsText;
    /**
     * Tapping it opens PlayOnTable, the same screen that playOnTableImage opens.
     */
    private TextView chipsAmountText;
    /**
     * Shows the stored boot amount; it is set in onCreate and again in every onResume.
     */
    private TextView chipsValueText;

    // endregion

    // =========================================================================
    // region Animations / Handlers / Timers
    // =========================================================================

    Animation fadeInAnimation;
    /**
     * onDestroy resets and cancels each of these that is non-null.
     */
    RotateAnimation rotateAnimation1, rotateAnimation2, rotateAnimation3;
    /**
     * Fades from full to half opacity. This one instance is started on every tapped button,
     * including dialog buttons, as press feedback.
     */
    AlphaAnimation pressAnimation;

    /**
     * Scheduled in onCreate to fire every 3000 ms on its own background thread; onDestroy cancels
     * it and leaves the field null.
     */
    private Timer timer;
    private Handler clickHandler = new Handler();

    // endregion

    // =========================================================================
    // region Dialogs / Views / Layout Widgets
    // =========================================================================

    private Dialog secondaryDialog;
    private HorizontalScrollView hslView;
    TextView versionText;

    // endregion

    // =========================================================================
    // region Ads / Billing / Play Services
    // =========================================================================

    AdController adController;
    /**
     * Set by BillingServiceConnection when the bind succeeds and cleared on disconnect; onDestroy
     * unbinds only while this is non-null.
     */
    BillingService billingService;
    ServiceConnection billingConnection;
    /**
     * Created in onCreate, then disposed and nulled in onDestroy. onClick checks for null before
     * launching a purchase, so a failed creation only disables buying.
     */
    BillingHelper billingHelper;

    // endregion

    // =========================================================================
    // region Persistence / Data Stores
    // =========================================================================

    RecordStore recordStore;
    /**
     * Loaded in onCreate before isRewardClaimed reads it. Each map must carry the four date keys
     * that SaveClaimDateTask writes.
     */
    ArrayList<HashMap<String, String>> savedRecords;

    // endregion

    // =========================================================================
    // region Notifications / Alarms
    // =========================================================================

    AlarmManager alarmManager;

    // endregion

    // =========================================================================
    // region Geometry / Coordinates / Positions
    // =========================================================================

    Point slotPoint1, slotPoint2, slotPoint3, slotPoint4, slotPoint5;
    int transparentColor;
    int threshold;

    // endregion

    // =========================================================================
    // region State / Flags / Counters
    // =========================================================================

    private boolean isClickLocked;
    private boolean isInitialized;
    private boolean isSoundEnabled;

    /**
     * Process-wide singleton. onCreate stores the current day, month, year and day of year here,
     * and SaveClaimDateTask and isRewardClaimed read them back.
     */
    GameState gameState;
    EffectPlayer effectPlayer;

    /**
     * onClick ignores taps within 1000 ms of this time. onResume can set it 500 ms ahead, which
     * stretches the lock to 1500 ms: resumed at 20,000 ms, the first accepted tap comes at 21,500
     * ms.
     */
    private long lastClickTime;
    private boolean isAdsEnabled;

    public static boolean isSessionActive;
    /**
     * MessageHandler finishes the activity on ApiKeys.messageFinish only while this is true;
     * ExitCancelListener sets it back to false.
     */
    public boolean finishOnExit;

    boolean isVisibleFlag;
    boolean isReturning;
    boolean showTutorial;
    /**
     * Refreshed from preferences each time MessageHandler shows the rate prompt.
     */
    boolean rateShown;
    boolean hasPendingAction;
    boolean isPaused;

    final int requestCodeShare;

    // endregion

    // =========================================================================
    // region Miscellaneous / Constants
    // =========================================================================

    String sharedAppLabel;

    /**
     * Built on the first back press and reused afterwards, so its sizes, texts and listeners are
     * reapplied on every show; onDestroy dismisses it if it is showing.
     */
    Dialog exitDialog;
    /**
     * Follows the same build-once, reuse pattern as exitDialog and is managed by
     * showOutOfChipsDialog.
     */
    private Dialog outOfChipsDialog;

    int defaultBet;
    /**
     * BillingServiceConnection lowercases each entry into a list when the service connects.
     */
    String[] billingSkus;

    ImageView[] imageViews;
    Bundle extras;
    Random random, shuffleRandom;

    // endregion

    // =========================================================================
    // region Utility Methods
    // =========================================================================

    /**
     * Returns true if any network is connected.
     */
    public final boolean isNetworkAvailable() {
        // Tests every NetworkInfo entry, not only the active one. It returns false when the
        // service or the array is null or no entry is CONNECTED, and it does not check whether the
        // connection actually reaches the internet.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // endregion

    // =========================================================================
    // region Reward / Daily Bonus Logic
    // =========================================================================

    /**
     * Opens the daily bonus screen; mode 1 passes the stored pending chips.
     */
    private void openDailyBonus(int mode) {
        // Any mode other than 1 sends 0 pending chips. onCreate passes 0 for a fresh bonus day and
        // 1 to resume an uncollected stored bonus.
        int pendingChips = mode == 1 ? PreferenceManager.getPendingBonus() : 0;
        Intent intent = new Intent(this, DailyBonus.class);
        intent.putExtra("PendingChips", pendingChips);
        startActivity(intent);
    }

    // endregion

    // =========================================================================
    // region Store / In-App Purchase Logic
    // =========================================================================

  BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        int attemptCount;


        // Reached when a purchase flow started from onClick finishes. Only a successful result for
        // the remove-ads SKU changes state, and it does so by setting both remove-ads preferences.
        @Override
        public final void onIabPurchaseFinished(BillingResult billingResult, Purchase info) {
            AppLog.log("YYYYYYYYY:: " + String.valueOf(billingResult));
            // A failed purchase changes nothing. The error dialog appears only when attemptCount
            // equals 7; every other failure returns without any message.
            if (billingResult.isFailure()) {
                if (this.attemptCount == 7) {
                    showErrorDialog("There is Some Problem Purchasing This Pack");
                    return;
                }
                return;
            }
            AppLog.log("YYYYYYYYY 11111111");
            // The SKU is compared ignoring case against the same literal that onClick launches and
            // inventoryListener checks.
            if ("bigtworemoveads".equalsIgnoreCase(info.sku)) {
                AppLog.log("YYYYYYYYY 22222222222 ");
                PreferenceManager.setRemoveAdsPurchased();
                PreferenceManager.applyRemoveAds();
            }
        }
    };

    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        // Called after BillingSetupListener starts the asynchronous inventory query. It sets the
        // remove-ads preferences when the inventory reports an owned remove-ads purchase.
        @Override
        public final void onQueryInventoryFinished(BillingResult billingResult, Inventory inventory) {
            // A null result is treated as success. The remove-ads flags are set here and by a
            // successful purchase, never cleared.
            if (billingResult == null || !billingResult.isFailure()) {
                try {
                    // Java assertions are off unless enabled, so a null inventory reaches
                    // hasPurchase and throws there; the catch below swallows that without showing
                    // a dialog.
                    assert inventory != null;
                    if (inventory.hasPurchase("bigtworemoveads")) {

                        PreferenceManager.setRemoveAdsPurchased();
                        PreferenceManager.applyRemoveAds();
                    }
                } catch (Exception e) {

                    return;
                }
                return;
            }
            // Only a non-null failed result reaches this line; showErrorDialog adds the "Error: "
            // prefix to the text.
            showErrorDialog("Failed to query inventory: ".concat(String.valueOf(billingResult)));
        }
    };

    int lastIndex;
    int selectedIndex;

    // endregion



    // =========================================================================
    // region Lifecycle
    // =========================================================================

    public DashBoard() {
        // Field defaults are set here, before onCreate runs; requestCodeShare is final and so must
        // be assigned in the constructor.
        this.extras = new Bundle();
        this.hasPendingAction = false;
        this.isVisibleFlag = false;
        this.threshold = 100;
        this.isPaused = false;
        this.requestCodeShare = 10001;
        // Fully transparent, because the alpha component is 0.
        this.transparentColor = Color.argb(0, 0, 0, 0);
        this.gameState = GameState.getInstance();
        this.finishOnExit = false;
        this.random = new Random();
        this.defaultBet = 150;
        this.savedRecords = new ArrayList<>();
        this.isReturning = false;
        this.showTutorial = true;
        this.imageViews = new ImageView[10];
        // BillingServiceConnection builds its lowercased SKU list from these entries.
        this.billingSkus = new String[]{"capsasusun4", "capsasusun3", "capsasusunremoveads"};
        this.pressAnimation = new AlphaAnimation(1.0f, 0.5f);
        this.rateShown = false;
        this.shuffleRandom = new Random();
        this.selectedIndex = 0;
        this.lastIndex = -1;
        this.exitDialog = null;
        this.isSoundEnabled = true;
        this.isAdsEnabled = false;
        this.lastClickTime = 0;
        this.isClickLocked = false;
    }

    /**
     * Initializes activity state: billing setup, views, daily bonus checks and notification scheduling.
     *
     * @param savedInstanceState previously saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard);

        // A negative stored balance is clamped to 0 before anything displays it; onResume repeats
        // the same check.
        if (PreferenceManager.getChips() < 0) {
            PreferenceManager.setChips(0);
        }

        isInitialized = true;
        userDataProvider = new UserDataProvider(getApplicationContext());
        // A static reference to this activity instance, replaced by each newly created DashBoard.
        appContext = this;


        // onResume acts on these flags, so clearing them here means the first onResume after
        // creation sees them only if something sets them again in between.
        gameState.googleSignInPending = false;
        GameState.googleSignInPopup = false;
        AppLog.log(">>>> PreferenceManager.GetId()" + PreferenceManager.getUserId());

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gameState.defaultTypeface = AppFonts.typeface;
        effectPlayer = EffectPlayer.create(getApplicationContext());
        gameState.hasSignedIn = false;

        // Two billing paths start here: a direct bind to the store's billing service, and
        // BillingHelper setup. Any exception is logged and the screen carries on without billing.
        try {
            billingConnection = new BillingServiceConnection(this);
            Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Restricting the intent to the store package makes it explicit; current Android
            // releases reject implicit service intents in bindService.
            billingIntent.setPackage("com.android.vending");
            this.bindService(billingIntent, billingConnection, BIND_AUTO_CREATE);

            // The in-app key is read from string resources and handed unchanged to BillingHelper.
            String base64Key = getResources().getString(R.string.inapp_key);
            this.billingHelper = new BillingHelper(this, base64Key);
            this.billingHelper.initialize();

            AppLog.log(">>>>>>> Starting setup.");

            // Setup completes asynchronously. BillingSetupListener then either shows an error or
            // starts the inventory query.
            billingHelper.startSetup(new BillingSetupListener(this));
        } catch (Exception exception) {
            AppLog.log(">>>>   exception at catch in initapp  ,,,error ==" + exception);
            exception.printStackTrace();
        }

        chipsAmountText = (TextView) findViewById(R.id.txtAmount);
        chipsValueText = (TextView) findViewById(R.id.txtAmountValue);
        videoChipsText = (TextView) findViewById(R.id.txt_video_chips);
        videoChipsText.setOnClickListener(this);
        chipsAmountText.setOnClickListener(this);
        tooltipText = (TextView) findViewById(R.id.text_tooltip);
        tooltipText.setVisibility(View.GONE);
        tooltipText.setTypeface(AppFonts.typeface, Typeface.BOLD);
        chipsValueText.setText(PreferenceManager.getBootAmount() + "");
        shareImage = (ImageView) findViewById(R.id.Shareimg);
        removeAdsImage = (ImageView) findViewById(R.id.removeAdsImg);
        rateUsImage = (ImageView) findViewById(R.id.rateUsImg);
        profileName = (TextView) findViewById(R.id.profile_name);
        profileImage = (CircularImageView) findViewById(R.id.profile_image);
        profileFrame = (ImageView) findViewById(R.id.profile_frame);
        chipStoreButton = (Button) findViewById(R.id.chip_btn);
        settingButton = (ImageView) findViewById(R.id.setting_btn);
        hslView = (HorizontalScrollView) findViewById(R.id.hsl_view);
        playNormalImage = (ImageView) findViewById(R.id.play_normal);
        playOnTableImage = (ImageView) findViewById(R.id.play_on_table);

        howToPlayImage = (ImageView) findViewById(R.id.howtoplay);
        howToPlayImage.setVisibility(View.VISIBLE);
        versionText = (TextView) findViewById(R.id.version);
        // Starts from the gameState label. The package version name read further down overwrites
        // this text when that lookup succeeds.
        versionText.setText(gameState.versionLabel);
        chipsAmountText.setTypeface(AppFonts.typeface, Typeface.BOLD);
        profileName.setTypeface(AppFonts.typeface, Typeface.BOLD);
        chipStoreButton.setTypeface(AppFonts.typeface, Typeface.BOLD);
        versionText.setTypeface(AppFonts.typeface, Typeface.BOLD);
        videoChipsText.setTypeface(AppFonts.typeface, Typeface.BOLD);


        profileImage.setOnClickListener(this);
        profileFrame.setOnClickListener(this);
        profileName.setOnClickListener(this);
        removeAdsImage.setOnClickListener(this);
        rateUsImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        chipStoreButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        playNormalImage.setOnClickListener(this);
        howToPlayImage.setOnClickListener(this);
        playOnTableImage.setOnClickListener(this);

        refreshProfile();
        chipStoreButton.setText("" + PreferenceManager.formatChips(PreferenceManager.getChips()));
        // Replaced before the timer is scheduled, so the first tick already reaches
        // MessageHandler. Because it is created on the main thread, handleMessage runs there and
        // can touch views, even though the Timer fires on a background thread.
        uiHandler = new Handler(new MessageHandler(this));
        // The timer ticks every 3 s while the dashboard lives; onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // onDestroy sets uiHandler to null; this check keeps a tick that overlaps teardown
                // from throwing on the timer thread.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(ApiKeys.messageTimerTick);
                }
            }
        }, 3000, 3000);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            gameState.versionName = packageInfo.versionName;
            versionText.setText("" + packageInfo.versionName);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        slotPoint1 = new Point(300, 1000);
        slotPoint2 = new Point(300, 1000);
        slotPoint3 = new Point(300, 1000);
        slotPoint4 = new Point(300, 1000);
        slotPoint5 = new Point(300, 1000);

        // Must be loaded before isRewardClaimed runs a few lines below, because that method scans
        // these records.
        recordStore = new RecordStore(getApplicationContext());
        savedRecords = recordStore.loadRecords();

        gameState.userLevel = PreferenceManager.getUserLevel();
        Calendar calendar = Calendar.getInstance();

        gameState.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 stores January as 1. SaveClaimDateTask writes
        // this same value, so stored records and comparisons use the same scale.
        gameState.currentMonth = calendar.get(Calendar.MONTH) + 1;
        gameState.currentYear = calendar.get(Calendar.YEAR);

        gameState.currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // A saved day of year of 0 marks a first run; today then becomes the baseline that
        // isRewardClaimed compares earlier dates against.
        if (PreferenceManager.getSavedDayOfYear() == 0) {
            PreferenceManager.setSavedDayOfYear(gameState.currentDayOfYear);
            PreferenceManager.setSavedYear(gameState.currentYear);
        }

        // Evaluated once, before the preferences below change, and used by the bonus decision that
        // follows.
        boolean rewardClaimed = isRewardClaimed();
        // The first open on a new day of the month re-registers both daily alarms.
        if (gameState.currentDay != PreferenceManager.getLastOpenDay()) {
            PreferenceManager.setLastOpenDay(gameState.currentDay);
            scheduleNotifications();
        }
        // A new bonus day with no matching claim record opens the full daily bonus. Otherwise, a
        // stored pending bonus that is uncollected and nonzero is offered. scheduleNotifications
        // can run twice in one onCreate; each run cancels and re-registers the same two alarms, so
        // the result is the same.
        if (gameState.currentDay != PreferenceManager.getLastBonusDay() && !rewardClaimed) {
            openDailyBonus(0);
            scheduleNotifications();
        } else if (!PreferenceManager.isBonusCollected() && PreferenceManager.getPendingBonus() != 0) {
            openDailyBonus(1);
        }

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            gameState.versionLabel = versionName;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }

        // Each image gets its own filter instance from createBrightenFilter.
        playNormalImage.setColorFilter(createBrightenFilter());
        howToPlayImage.setColorFilter(createBrightenFilter());

        playOnTableImage.setColorFilter(createBrightenFilter());

        // showTutorial stays true only on a first launch while the account is not synced;
        // onResume then shows the Tutorial dialog once.
        if (gameState.isFirstLaunch && !PreferenceManager.isSynced()) {
            showTutorial = true;
            return;
        }
        showTutorial = false;
    }


    /**
     * Returns a filter that brightens each color channel by 20 for UI elements.
     *
     * @return configured ColorMatrixColorFilter
     */
    private static ColorMatrixColorFilter createBrightenFilter() {
        ColorMatrix brightenMatrix = new ColorMatrix();
        // The rows are red, green, blue and alpha, each with five entries; the last entry is a
        // constant offset. Each color channel keeps its value plus 20, and alpha passes through
        // unchanged. A channel of 100 becomes 120; 250 would become 270 and is clamped to 255.
        brightenMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 20.0f, 0.0f, 1.0f, 0.0f, 0.0f, 20.0f, 0.0f, 0.0f, 1.0f, 0.0f, 20.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        return new ColorMatrixColorFilter(brightenMatrix);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ads are paused and then destroyed before any other teardown.
        if (adController != null) {
            adController.pause();
            adController.destroy();
        }
        if (rotateAnimation1 != null) {
            rotateAnimation1.reset();
            rotateAnimation1.cancel();
        }
        if (rotateAnimation2 != null) {
            rotateAnimation2.reset();
            rotateAnimation2.cancel();
        }
        if (rotateAnimation3 != null) {
            rotateAnimation3.reset();
            rotateAnimation3.cancel();
        }

        // The helper is disposed first. The direct service is unbound only if onServiceConnected
        // stored an interface, and the helper reference is dropped so that onClick then sees null.
        try {

            if (this.billingHelper != null) {
                this.billingHelper.dispose();
            }
            if (this.billingService != null && this.billingConnection != null) {
                unbindService(this.billingConnection);
            }
            this.billingHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer = new Timer();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Each dialog that is still showing is dismissed so that no window stays attached to the
        // destroyed activity. Every dismissal sits in its own try, so one failure does not skip
        // the rest.
        try {
            if (exitDialog != null && exitDialog.isShowing()) {
                PreferenceManager.dismissDialog(exitDialog);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (outOfChipsDialog != null && outOfChipsDialog.isShowing()) {
                PreferenceManager.dismissDialog(outOfChipsDialog);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (secondaryDialog != null && secondaryDialog.isShowing()) {
                PreferenceManager.dismissDialog(secondaryDialog);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            EffectPlayer.releaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the app as not running; ExitClickListener writes the same flag when the user
        // quits.
        PreferenceManager.setAppRunning(false);
        AppLog.log("_isAppisRunning : Class : " + getClass().getName() + " : destroy : " + PreferenceManager.isAppRunning());
        // After this block timer is null and no further tick is scheduled from this activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            // Walks the whole main_frame tree to drop image and background drawables.
            releaseViewMemory((FrameLayout) findViewById(R.id.main_frame));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared last, after the timer has stopped. Any poster that later finds it null creates a
        // plain Handler that has no MessageHandler callback.
        uiHandler = null;
    }

    /**
     * Clears image and background resources of the child views of the given group.
     */
    private void releaseViewMemory(ViewGroup group) {
        // Recurses into nested groups but clears images and backgrounds only on leaf views, so the
        // groups keep their own backgrounds. Children are visited from last to first.
        if (group == null) {
            return;
        }
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                releaseViewMemory((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        // Both setters drop the ImageView's reference to its current drawable; a
                        // failure here is logged and the background is still cleared.
                        try {
                            ((ImageView) child).setImageResource(0);
                            ((ImageView) child).setImageBitmap(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    public void onBackPressed() {
        // True when the dialog was just built, or when it exists, is not showing, and the activity
        // is still alive. False skips setup, so repeated back presses neither stack nor rebuild
        // the dialog.
        final boolean canShow;
        try {
            if (exitDialog == null) {
                exitDialog = new Dialog(this, R.style.Theme_Transparent);
                // FEATURE_NO_TITLE has to be requested before setContentView.
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                exitDialog.setContentView(R.layout.alert);

                // Applies the shared dialog window animation before the first show.
                exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                canShow = true;
            } else if (isFinishing() || isDestroyed() || exitDialog.isShowing()) {
                canShow = false;
            } else {

                canShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (canShow) {
                TextView titleView = (TextView) exitDialog.findViewById(R.id.txt_title);
                TextView messageView = (TextView) exitDialog.findViewById(R.id.txt_message);
                Button leftButton = (Button) exitDialog.findViewById(R.id.button1);
                Button rightButton = (Button) exitDialog.findViewById(R.id.button2);
                // These sizes are raw pixels from gameState.scaleFont.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(40.0f));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(30.0f));
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(30.0f));
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(30.0f));
                titleView.setTypeface(AppFonts.typeface, Typeface.BOLD);
                messageView.setTypeface(AppFonts.typeface, Typeface.BOLD);
                leftButton.setTypeface(AppFonts.typeface, Typeface.BOLD);
                rightButton.setTypeface(AppFonts.typeface, Typeface.BOLD);
                titleView.setText("Exit Game");
                rightButton.setVisibility(View.VISIBLE);
                messageView.setText("Are You Sure You Want To Quit?");
                leftButton.setText("Yes");
                rightButton.setText("No");
                // Panel, margin and button sizes come from GameState scaling of fixed design
                // numbers; showAlertDialog uses the same panel numbers.
                int dialogWidth = GameState.scaleWidth(900);
                int dialogHeight = GameState.scaleHeight(520);
                ConstraintLayout.LayoutParams contentLayoutParams = (ConstraintLayout.LayoutParams) exitDialog.findViewById(R.id.const_back).getLayoutParams();
                contentLayoutParams.width = dialogWidth;
                contentLayoutParams.height = dialogHeight;
                ((ConstraintLayout.LayoutParams) titleView.getLayoutParams()).topMargin = GameState.scaleHeight(10);
                ConstraintLayout.LayoutParams messageParams = (ConstraintLayout.LayoutParams) messageView.getLayoutParams();
                messageParams.leftMargin = messageParams.rightMargin = GameState.scaleWidth(20);
                ((ConstraintLayout.LayoutParams) exitDialog.findViewById(R.id.const_buttons).getLayoutParams()).topMargin = GameState.scaleHeight(60);
                int buttonWidth = GameState.scaleWidth(185);
                // Button height is scaled with scaleWidth as well, so both button dimensions
                // follow the same scale factor.
                int buttonHeight = GameState.scaleWidth(77);
                ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) rightButton.getLayoutParams();
                rightParams.width = buttonWidth;
                rightParams.height = buttonHeight;
                rightParams.leftMargin = GameState.scaleWidth(30);
                ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) leftButton.getLayoutParams();
                leftParams.width = buttonWidth;
                leftParams.height = buttonHeight;
                // Yes quits the whole process through ExitClickListener; No clears finishOnExit
                // and dismisses through ExitCancelListener.
                leftButton.setOnClickListener(new ExitClickListener(this));
                rightButton.setOnClickListener(new ExitCancelListener(this));
                if (!isFinishing()) {
                    // The dialog is shown without focus, gets the activity's system UI
                    // visibility copied onto its decor, and then becomes focusable again so its
                    // buttons take input. Showing it focusable first would
                    // let the dialog window reset the activity's system UI flags.
                    exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    exitDialog.show();
                    exitDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                    exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Updates chips display, handles return state, refreshes user profile and reloads the avatar bitmap when activity resumes.
     */
    @Override
    @SuppressLint({"SetTextI18n"})
    protected void onResume() {
        super.onResume();

        // When a pending sign-in is found, both sign-in flags are cleared; apart from logging,
        // nothing else happens in this block.
        if (gameState.googleSignInPending) {
            AppLog.logInfo(">>> Google SignIn Pop Up DashBoard 111 >>> ");

            if (GameState.googleSignInPopup) {
                AppLog.logInfo(">>> Google SignIn Pop Up DashBoard >>> ");
                GameState.googleSignInPopup = false;
            }
            gameState.googleSignInPending = false;
        }
        // The boot amount and chip count are re-read on every resume, so the labels show the
        // preferences as they stand now.
        chipsValueText.setText(PreferenceManager.getBootAmount() + "");
        AppLog.logInfo(">>> Boot Amount OnResume >>> " + PreferenceManager.getBootAmount());
        if (PreferenceManager.getChips() < 0) {
            PreferenceManager.setChips(0);
        }

        // This one-time flag pushes lastClickTime 500 ms into the future. With onClick's 1000 ms
        // window, the next tap is accepted only 1500 ms after this resume.
        if (gameState.skipClickDelay) {
            gameState.skipClickDelay = false;
            this.lastClickTime = SystemClock.elapsedRealtime() + 500;
        }
        if (isPaused) {
            isPaused = false;
        }
        // The flag is cleared before the dialog is shown, so the tutorial prompt appears at most
        // once per activity instance.
        if (showTutorial) {
            showTutorial = false;
            showAlertDialog(false, "New to Capsa Susun? Learn how to play.", "Tutorial");
        }
        chipStoreButton.setText("" + PreferenceManager.formatChips(PreferenceManager.getChips()));
        refreshProfile();

        // Picks avatarBitmap. A non-empty path is decoded, and a file that does not decode falls
        // back to the avatar resource. An empty path goes straight to the resource. Any exception,
        // such as a null path or a drawable that is not a BitmapDrawable, also falls back.
        try {
            if (PreferenceManager.getProfileImagePath().length() > 0) {
                Drawable drawableFromPath = Drawable.createFromPath(PreferenceManager.getProfileImagePath());
                if (drawableFromPath != null) {
                    avatarBitmap = ((BitmapDrawable) drawableFromPath).getBitmap();
                    return;
                }
                avatarBitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getAvatarResource());
                return;

            }
            avatarBitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getAvatarResource());
        } catch (Exception e) {
            e.printStackTrace();
            avatarBitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getAvatarResource());
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
            super.onStop();
        }

        try {
            // The activity's own onTrimMemory hears that its UI is hidden when it stops.
            onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // endregion

    // =========================================================================
    // region UI Event Handlers
    // =========================================================================

    /**
     * Handles UI clicks: profile navigation, share/rate, chip store, remove-ads purchase, tables, tutorial, settings.
     */
    @Override
    public void onClick(View view) {

        // Taps within 1000 ms of the last accepted one are dropped. If a tap was accepted at
        // 10,000 ms, a tap at 10,600 ms is ignored and one at 11,000 ms passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        // Updated only for accepted taps, so a burst of ignored taps does not extend the lock.
        lastClickTime = SystemClock.elapsedRealtime();


        // Every accepted tap gets the sound and the press animation; several branches below play
        // them again.
        effectPlayer.play();
        view.startAnimation(pressAnimation);
        // Any of the three profile views opens the player's own Profile screen.
        if (view == profileImage || view == profileName || view == profileFrame) {

            view.startAnimation(pressAnimation);

            GameState.playButtonSound();
            AppLog.log(">>>>>>   profile screen clicked");
            effectPlayer.play();

            Intent intent = new Intent(getApplicationContext(), Profile.class);
            intent.putExtra("MyProfile", true);
            intent.putExtra("FromWhere", false);
            startActivity(intent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);


        } else if (view == shareImage) {
            System.out.println("sharing.........clicked");
            // Sharing needs a network. Without one, the No Internet alert appears, and its Ok
            // button only logs.
            if (isNetworkAvailable()) {
                shareApp();
            } else {

                showAlertDialog(false, "Please check your Internet Connection.", "No Internet");
            }
            effectPlayer.play();
        } else if (view == removeAdsImage) {

            removeAdsImage.startAnimation(pressAnimation);

            GameState.playButtonSound();

            AppLog.log(">>>>>>   guide btn clicked");
            effectPlayer.play();

            // The network is checked first, then the stored remove-ads flag. Only when both allow
            // it does the purchase flow start, and its result arrives in purchaseListener.
            if (isNetworkAvailable()) {
                if (PreferenceManager.isAdsRemoved()) {

                    showAlertDialog(false, "You Have Already Purchase This Package\nPlease Press Restore Button", "Already Purchase");
                } else {

                    GameState.playButtonSound();
                    try {
                        if (this.billingHelper != null) {
                            AppLog.log(">>>>>   purchased clicked...helper not null ");
                            BillingHelper billingHelper = this.billingHelper;
                            String ads = "bigtworemoveads";
                            // This is the same SKU literal that purchaseListener and
                            // inventoryListener look for.
                            billingHelper.launchPurchaseFlow(this, ads, purchaseListener);
                        } else {
                            AppLog.log(">>>>>   purchased clicked...but helper is null");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                showAlertDialog(false, "No Network is Available. Please Check Your Network Connections.", "No Internet Available");

            }
        } else if (view == chipStoreButton) {

            chipStoreButton.startAnimation(pressAnimation);

            GameState.playButtonSound();

            AppLog.log(">>>>>>   chipstore screen clicked");
            effectPlayer.play();
            Intent storeIntent = new Intent(getApplicationContext(), Store.class);
            startActivity(storeIntent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (view == settingButton) {

            settingButton.startAnimation(pressAnimation);

            GameState.playButtonSound();
            AppLog.log(">>>>>>   setting screen clicked");
            effectPlayer.play();
            Intent settingIntent = new Intent(getApplicationContext(), Setting.class);

            startActivity(settingIntent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (view == rateUsImage) {
            rateUsImage.startAnimation(pressAnimation);
            GameState.playButtonSound();
            AppLog.log(">>>>>>   setting screen clicked");
            effectPlayer.play();

            showAlertDialog(true, "If you love our app, please take a moment to rate it in the Play Store", "Rate our App");
            // The store opens only from the dialog's Rate button.
            if (!isNetworkAvailable()) {
                // When offline, this second alert opens on top of the rate dialog that was just
                // shown.
                showAlertDialog(false, "No network is available. Please check your network connections..", "No Internet Available");
            }
        } else if (view == playNormalImage) {
            GameState.playButtonSound();
            AppLog.log(">>>>>>   play normal screen clicked");
            effectPlayer.play();
            playNormalImage.startAnimation(pressAnimation);
            // playNormalGame decides between opening the game screen and showing the out-of-chips
            // dialog.
            playNormalGame();
        } else if (view == chipsAmountText) {
            chipsAmountText.startAnimation(pressAnimation);
            GameState.playButtonSound();
            effectPlayer.play();
            startActivity(new Intent(getApplicationContext(), PlayOnTable.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (view == playOnTableImage) {

            playOnTableImage.startAnimation(pressAnimation);

            GameState.playButtonSound();
            effectPlayer.play();
            startActivity(new Intent(getApplicationContext(), PlayOnTable.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (view == this.howToPlayImage) {


            howToPlayImage.startAnimation(pressAnimation);

            effectPlayer.play();
            Intent howToPlayIntent = new Intent(getApplicationContext(), HowToPlay.class);
            // DATA set to false sets this launch apart from the tutorial dialog's, which starts
            // HowToPlay with no extras.
            howToPlayIntent.putExtra("DATA", false);

            startActivity(howToPlayIntent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (view == this.videoChipsText) {


            effectPlayer.play();
            showAlertDialog(false, "No network is available. Please check your network connections..", "No Internet Available");

        }
    }

    // endregion

    // =========================================================================
    // region User Data / Player Profile Handling
    // =========================================================================

    /**
     * Builds user profile JSON string from preferences; returns empty string if the data provider is unavailable or JSON building fails.
     *
     * @return serialized user JSON string or empty string
     */
    private static String buildUserJson() {
        String result;
        JSONObject jsonUsr = new JSONObject();
        // The static map is replaced on every call and then overwritten by the provider's result
        // for the stored user id.
        userParams = new HashMap<>();
        if (userDataProvider != null) {
            userParams = userDataProvider.fetchUserParams(PreferenceManager.getUserId());
            try {
                userParams = userDataProvider.fetchUserParams(PreferenceManager.getUserId());
                // Keys come from ApiKeys and values from preferences; on success the result is the
                // object's compact JSON text.
                jsonUsr.put(ApiKeys.keyName, PreferenceManager.getUserName());
                jsonUsr.put(ApiKeys.keyChips, PreferenceManager.getChips());
                jsonUsr.put(ApiKeys.keyWins, PreferenceManager.getWins());
                jsonUsr.put(ApiKeys.keyLosses, PreferenceManager.getLosses());
                jsonUsr.put(ApiKeys.keyRank, PreferenceManager.getRank());
                jsonUsr.put(ApiKeys.keyLevel, PreferenceManager.getUserLevel());
                result = String.valueOf(jsonUsr);
            } catch (JSONException e2) {
                e2.printStackTrace();
                result = "";
            }

        } else {
            result = "";
        }
        return result;
    }

    /**
     * Saves today's date into the record store in the background.
     */
    final class SaveClaimDateTask extends AsyncTask {

        /**
         * Runs on a worker thread after the daily reward message. It stores today's four date
         * fields as one record, which isRewardClaimed matches on the next onCreate of the same
         * day, so the bonus is not offered twice. Failures are only logged.
         */
        @Override
        protected final Object doInBackground(Object[] objArr) {
            try {
                HashMap hashMap = new HashMap();
                // Values are saved as decimal strings because isRewardClaimed reads them back with
                // Integer.parseInt; day 7, for example, is stored as "7".
                hashMap.put(gameState.keyDay, "" + gameState.currentDay);
                hashMap.put(gameState.keyMonth, "" + gameState.currentMonth);
                hashMap.put(gameState.keyYear, "" + gameState.currentYear);
                hashMap.put(gameState.keyDayOfYear, "" + gameState.currentDayOfYear);
                recordStore.saveRecord(hashMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sets the name label and the profile image. An empty path uses the avatar resource. Otherwise
     * the file is decoded, scaled to 256 by 256 without filtering, shown, and stored in gameState.
     * An unreadable file makes decodeFile return null and createScaledBitmap throw; the catch
     * swallows this and the previous image stays.
     */
    private void refreshProfile() {
        profileName.setText(PreferenceManager.formatName(PreferenceManager.getUserName()));
        try {
            if (PreferenceManager.getProfileImagePath().equals("")) {
                profileImage.setImageResource(PreferenceManager.getAvatarResource());
            } else {
                Bitmap profileBitmap = BitmapFactory.decodeFile(PreferenceManager.getProfileImagePath());

                Bitmap resizedBitmap = Bitmap.createScaledBitmap(profileBitmap, 256, 256, false);
                profileImage.setImageBitmap(resizedBitmap);
                gameState.setProfileBitmap(resizedBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadUserData() {
        if (!buildUserJson().equals("")) {
            buildUserJson().getBytes();
        }
    }

    // endregion

    // =========================================================================
    // region Game Start / Alerts
    // =========================================================================

    /**
     * Starts a game at the current boot amount if there are enough chips, otherwise shows the out-of-chips dialog.
     */
    private void playNormalGame() {
        // The chip balance is narrowed to int for the comparison below.
        int availableChips = (int) PreferenceManager.getChips();


        // Searches each row of tableBootAmounts for the current boot amount, scanning from the end
        // of the row; the first match in a row decides the outcome.
        for (int j = 0; j < gameState.tableBootAmounts.length; j++) {
            int i = gameState.tableBootAmounts[j].length - 1;
            while (i >= 0) {
                if (gameState.tableBootAmounts[j][i] == PreferenceManager.getBootAmount()) {
                    // The balance must cover the table cost times 5. The 5L makes the product a
                    // long, so large costs cannot overflow int. For example, a cost of 200 needs
                    // at least 1000 chips, so a balance of 999 opens the out-of-chips dialog.
                    if (gameState.tableCosts[j][i] * 5L <= availableChips) {
                        // The chosen boot amount is stored in gameState before the game screen
                        // starts.
                        gameState.tempBootValue = PreferenceManager.getBootAmount();

                        startActivity(new Intent(this, PlayingScreen.class));
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        // break leaves only the while loop; the for loop still moves on to the
                        // next row.
                        break;
                    } else {
                        try {
                            showOutOfChipsDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                } else

                    i--;
            }
        }
        AppLog.log(">>>>>>  a = " + availableChips + " tempBootValue " + gameState.tempBootValue);
    }

    /**
     * Shows the shared alert dialog; the title decides the buttons and their actions.
     */
    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    final void showAlertDialog(boolean isEnable, String message, String title) {
        // Builds a new, non-cancelable dialog on each call, so the back key does not dismiss it;
        // only its buttons or the close image do.
        final Dialog d = new Dialog(this, R.style.Theme_Transparent);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.alert);
        d.setCancelable(false);
        d.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        TextView txt_title = (TextView) d.findViewById(R.id.txt_title);
        TextView txt_message = (TextView) d.findViewById(R.id.txt_message);
        Button btn1 = (Button) d.findViewById(R.id.button1);
        Button btn2 = (Button) d.findViewById(R.id.button2);
        Button btn_three = (Button) d.findViewById(R.id.button3);
        ImageView img_close = (ImageView) d.findViewById(R.id.img_close);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(40.0f));
        txt_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(28.0f));
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(30.0f));
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(32.0f));
        btn_three.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(32.0f));
        txt_title.setTypeface(AppFonts.typeface, Typeface.BOLD);
        txt_message.setTypeface(AppFonts.typeface, Typeface.BOLD);
        btn1.setTypeface(AppFonts.typeface, Typeface.BOLD);
        btn2.setTypeface(AppFonts.typeface, Typeface.BOLD);
        btn_three.setTypeface(AppFonts.typeface, Typeface.BOLD);
        // The third button stays hidden in every variant.
        btn_three.setVisibility(View.GONE);
        txt_title.setText(String.valueOf(title));
        txt_message.setText(String.valueOf(message));
        btn1.setText("Ok");
        btn2.setText("Buy Chips");
        int width = GameState.scaleWidth(900);
        int height = GameState.scaleHeight(520);
        ConstraintLayout.LayoutParams backScreen = (ConstraintLayout.LayoutParams) d.findViewById(R.id.const_back).getLayoutParams();
        backScreen.width = width;
        backScreen.height = height;

        ConstraintLayout.LayoutParams txtTitle = (ConstraintLayout.LayoutParams) txt_title.getLayoutParams();
        txtTitle.topMargin = GameState.scaleHeight(10);

        int w = GameState.scaleWidth(800);
        ConstraintLayout.LayoutParams txtMsg = (ConstraintLayout.LayoutParams) txt_message.getLayoutParams();
        txtMsg.width = w;
        ConstraintLayout.LayoutParams buttonsLayout = (ConstraintLayout.LayoutParams) d.findViewById(R.id.const_buttons).getLayoutParams();
        buttonsLayout.topMargin = GameState.scaleHeight(60);

        int btn_width = GameState.scaleWidth(225);
        int btn_height = GameState.scaleWidth(77);
        ConstraintLayout.LayoutParams nowBtnLayout = (ConstraintLayout.LayoutParams) btn2.getLayoutParams();
        nowBtnLayout.width = btn_width;
        nowBtnLayout.height = btn_height;
        nowBtnLayout.leftMargin = GameState.scaleWidth(30);
        ConstraintLayout.LayoutParams laterBtnLayout = (ConstraintLayout.LayoutParams) btn1.getLayoutParams();
        laterBtnLayout.width = btn_width;
        laterBtnLayout.height = btn_height;
        int closeWidth = GameState.scaleWidth(80);
        int closeHeight = GameState.scaleWidth(89);
        ConstraintLayout.LayoutParams closeLayout = (ConstraintLayout.LayoutParams) img_close.getLayoutParams();
        closeLayout.width = closeWidth;
        closeLayout.height = closeHeight;
        closeLayout.topMargin = GameState.scaleHeight(30);
        // isEnable shows the second button as "Not Now" together with the close image; otherwise
        // the dialog has a single button.
        if (isEnable) {
            btn2.setVisibility(View.VISIBLE);
            btn2.setText("Not Now");
            img_close.setVisibility(View.VISIBLE);
        } else {
            btn2.setVisibility(View.GONE);
        }
        // The title checks run after isEnable and override it. The rate prompt passes isEnable
        // true, so its close image stays visible while the second button is hidden again and the
        // first reads "Rate". The Rate title match is case-sensitive; the Tutorial match ignores
        // case.
        if (title.equals("Rate our App")) {
            btn2.setText("Feedback");
            btn2.setVisibility(View.GONE);
            btn1.setText("Rate");
            btn_three.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(26.0f));
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(26.0f));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(26.0f));
        } else if (title.equalsIgnoreCase("Tutorial")) {
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(24.0f));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(25.0f));
            btn2.setText("No,I Am Expert");
            btn2.setVisibility(View.VISIBLE);
            img_close.setVisibility(View.GONE);
            btn1.setText("Yes, Sure!");
        }
        // Plays the sound and dismisses the dialog first, then acts by title: Rate opens the store
        // when online, and Tutorial opens HowToPlay. Every other title, such as "Daily Reward",
        // only closes the dialog.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                effectPlayer.play();
                view.startAnimation(pressAnimation);
                d.dismiss();
                if (title.equals("Reward")) {
                    AppLog.log(">>>>>>>   t =" + title);
                } else if (title.equals("No Internet")) {
                    AppLog.log(">>>>>>>   t....else no internet =" + title);
                } else if (title.equals("Rate our App")) {
                    AppLog.log(">>>>>>>   t....else =" + title);
                    if (isNetworkAvailable()) {
                        PreferenceManager.setRated();
                        openPlayStore();
                    } else {
                        showAlertDialog(false, "No network is available. Please check your network connections..", "No Internet Available");
                    }
                } else if (title.equalsIgnoreCase("Tutorial")) {
                    Intent intent = new Intent(DashBoard.this, HowToPlay.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                }
            }
        });
        // For the Rate title this sends feedback email. Any other title sends message 23395, which
        // MessageHandler turns into the tooltip after 200 ms; for the tutorial dialog this is the
        // "No,I Am Expert" path.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                view.startAnimation(pressAnimation);
                d.dismiss();
                effectPlayer.play();
                if (title.equals("Rate our App")) {
                    AppLog.log(">>>>>>>   t....else =" + title);
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the
                    // subject carries the app's version name.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@studio.example", null));
                    StringBuilder sb = new StringBuilder("Capsa Susun Feedback(Android V");
                    sb.append(gameState.versionName);
                    sb.append(" )");
                    intent.putExtra(Intent.EXTRA_SUBJECT, sb.toString());
                    startActivity(Intent.createChooser(intent, "Send email..."));
                } else {
                    Message msg = new Message();
                    msg.what = 23395;
                    // After onDestroy has nulled uiHandler, the message is dropped.
                    if (uiHandler != null) {
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                d.dismiss();
                effectPlayer.play();
                view.startAnimation(pressAnimation);
            }
        });
        // Not shown once the activity is finishing; otherwise it uses the same non-focusable show
        // sequence as the exit dialog.
        if (!isFinishing()) {
            d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            d.show();
            d.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Opens Play Store for rating; falls back to the web page.
     */
    private void openPlayStore() {
        // The market URI needs an installed store app. When no activity handles it, startActivity
        // throws and the catch opens the web listing for the same package instead.
        try {
            StringBuilder sb = new StringBuilder("market://details?id=");
            sb.append("com.admob.capsa");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString())));
        } catch (Exception e) {
            StringBuilder sb2 = new StringBuilder("http://play.google.com/store/apps/details?id=");
            sb2.append("com.admob.capsa");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sb2.toString())));
        }
    }




    /**
     * Determines if daily reward already claimed for current date.
     */
    private boolean isRewardClaimed() {
        // Dates earlier than the saved baseline count as claimed. A saved day of year of 200 and a
        // current day of year of 150 in the same year returns true, so moving the clock back does
        // not earn a new bonus.
        if (gameState.currentYear < PreferenceManager.getSavedYear()) {
            return true;
        }
        if (gameState.currentYear == PreferenceManager.getSavedYear() && gameState.currentDayOfYear < PreferenceManager.getSavedDayOfYear()) {
            return true;
        }
        // Each record must hold all four keys as decimal strings, as SaveClaimDateTask writes
        // them. A missing key or a non-numeric value makes Integer.parseInt throw out of this
        // method.
        if (savedRecords.size() > 0) {
            for (int i = 0; i < savedRecords.size(); i++) {
                int day = Integer.parseInt(savedRecords.get(i).get(gameState.keyDay));
                int month = Integer.parseInt(savedRecords.get(i).get(gameState.keyMonth));
                int year = Integer.parseInt(savedRecords.get(i).get(gameState.keyYear));
                int dayOfYear = Integer.parseInt(savedRecords.get(i).get(gameState.keyDayOfYear));
                // All four fields must match one record; an empty list or no match returns false.
                if (gameState.currentDay == day && gameState.currentMonth == month && gameState.currentYear == year && gameState.currentDayOfYear == dayOfYear) {
                    return true;
                }
            }
        }
        return false;
    }


    // endregion

    // =========================================================================
    // region Scheduling / Sharing / Dialogs
    // =========================================================================

    /**
     * Schedules recurring notifications at 13:00 (day) and 21:00 (evening) times.
     */
    private void scheduleNotifications() {
        // Each helper cancels and re-registers its own alarm, so repeated calls still leave one
        // noon alarm and one evening alarm.
        scheduleNoonNotification();
        scheduleEveningNotification();
    }

    private void scheduleNoonNotification() {
        // Only the hour and minute are set, so seconds and milliseconds come from the current
        // time. At 09:15:42 the alarm is set for 13:00:42 today; at 14:30, 13:00 has already
        // passed and the alarm moves to tomorrow.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 0);
        // A time already passed today starts tomorrow, so the alarm does not fire at once.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(this, NotifyUser.class);
        // Request code 13 keeps this PendingIntent separate from the evening one, which uses 21
        // with an equal intent. The cancel below clears any alarm registered under it before the
        // new one is set.
        PendingIntent existingAlarm = PendingIntent.getBroadcast(this, 13, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        boolean alarmExists = PendingIntent.getBroadcast(this, 13, intent, PendingIntent.FLAG_NO_CREATE) != null;

        if (alarmExists) {
            alarmManager.cancel(existingAlarm);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 13, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeating alarms are inexact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Shows a share dialog limited to the known messaging apps.
     */
    private void shareApp() {
        // Offers only the share targets whose label matches shareTargetNames; when none match, the
        // dialog shows just its title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Join me on World's First Classic card game https://play.google.com/store/apps/details?id=com.example.rummy");
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);

        List<ResolveInfo> targetInfos = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {

            String applicationName = resolveInfo.loadLabel(getPackageManager()).toString();
            for (int i = 0; i < shareTargetNames.length; i++) {
                if (shareTargetNames[i].equalsIgnoreCase(applicationName)) {
                    targetInfos.add(resolveInfo);
                    break;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share Via...");
        final ShareTargetAdapter adapter = new ShareTargetAdapter(this, targetInfos.toArray());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ResolveInfo resolveInfo = (ResolveInfo) adapter.getItem(which);
                assert resolveInfo != null;
                sharedAppLabel = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString();
                // The chosen target's package is set on the shared intent, which then starts that
                // app directly with request code 5; its label is kept in sharedAppLabel.
                intent.setPackage(resolveInfo.activityInfo.packageName);
                startActivityForResult(intent, 5);
            }
        });
        builder.create().show();
    }
    /**
     * Schedules the recurring 21:00 (evening) notification.
     */
    private void scheduleEveningNotification() {
        // Same steps as scheduleNoonNotification, with hour 21 and request code 21. Opened at
        // 22:10, it first fires tomorrow at 21:00.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        // A time already passed today starts tomorrow, so the alarm does not fire at once.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(this, NotifyUser.class);
        PendingIntent existingAlarm = PendingIntent.getBroadcast(this, 21, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        boolean alarmExists = PendingIntent.getBroadcast(this, 21, intent, PendingIntent.FLAG_NO_CREATE) != null;

        if (alarmExists) {
            alarmManager.cancel(existingAlarm);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 21, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }



    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    final void showOutOfChipsDialog() {
        // The dialog is built once and reused. A later call is skipped while the dialog is showing
        // or the activity is finishing or destroyed, and every show rewrites texts, sizes and
        // listeners.
        boolean shouldShow = true;
        try {
            if (this.outOfChipsDialog != null) {
                if (isFinishing() || isDestroyed() || outOfChipsDialog.isShowing()) {
                    shouldShow = false;
                }
            } else {

                this.outOfChipsDialog = new Dialog(this, R.style.Theme_Transparent);
                this.outOfChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.outOfChipsDialog.setContentView(R.layout.alert);
                this.outOfChipsDialog.setCancelable(false);
                this.outOfChipsDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            }
            if (shouldShow) {
                TextView txt_title = (TextView) outOfChipsDialog.findViewById(R.id.txt_title);
                final TextView txt_message = (TextView) outOfChipsDialog.findViewById(R.id.txt_message);
                ImageView img_close = (ImageView) outOfChipsDialog.findViewById(R.id.img_close);
                final Button btn_ok = (Button) outOfChipsDialog.findViewById(R.id.button1);
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(40.0f));
                txt_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(30.0f));
                btn_ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFont(30.0f));
                txt_title.setTypeface(AppFonts.typeface, Typeface.BOLD);
                txt_message.setTypeface(AppFonts.typeface, Typeface.BOLD);
                btn_ok.setTypeface(AppFonts.typeface, Typeface.BOLD);
                txt_title.setText("Out of Chips");
                txt_message.setText("You don't have enough chips! Buy Now..!");
                btn_ok.setText("Buy Chips");
                img_close.setVisibility(View.VISIBLE);
                int width = GameState.scaleWidth(900);
                int height = GameState.scaleHeight(520);
                ConstraintLayout.LayoutParams backScreen = (ConstraintLayout.LayoutParams) outOfChipsDialog.findViewById(R.id.const_back).getLayoutParams();
                backScreen.width = width;
                backScreen.height = height;
                ConstraintLayout.LayoutParams txtTitle = (ConstraintLayout.LayoutParams) txt_title.getLayoutParams();
                txtTitle.topMargin = GameState.scaleHeight(10);
                ConstraintLayout.LayoutParams txtMsg = (ConstraintLayout.LayoutParams) txt_message.getLayoutParams();
                txtMsg.leftMargin = GameState.scaleWidth(20);
                txtMsg.rightMargin = GameState.scaleWidth(20);
                ((ConstraintLayout.LayoutParams) outOfChipsDialog.findViewById(R.id.const_buttons).getLayoutParams()).topMargin = GameState.scaleHeight(40);
                int closeWidth = GameState.scaleWidth(80);
                int closeHeight = GameState.scaleWidth(89);
                ConstraintLayout.LayoutParams closeLayout = (ConstraintLayout.LayoutParams) img_close.getLayoutParams();
                closeLayout.width = closeWidth;
                closeLayout.height = closeHeight;
                closeLayout.topMargin = GameState.scaleHeight(30);
                int btn_width = GameState.scaleWidth(200);
                int btn_height = GameState.scaleWidth(77);
                ConstraintLayout.LayoutParams btnNowLayout = (ConstraintLayout.LayoutParams) btn_ok.getLayoutParams();
                btnNowLayout.width = btn_width;
                btnNowLayout.height = btn_height;
                // Buy Chips dismisses the dialog and opens Store; the close image only dismisses.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        try {
                            PreferenceManager.dismissDialog(outOfChipsDialog);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        effectPlayer.play();
                        Intent intent = new Intent(getApplicationContext(), Store.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    }
                });
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        try {
                            PreferenceManager.dismissDialog(outOfChipsDialog);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
                // Shown through PreferenceManager rather than by calling Dialog.show here.
                PreferenceManager.showDialog(outOfChipsDialog);
                AppLog.log("WWWWWWWWWWWWW DIALOG OPEN");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a simple error alert with an OK button.
     */
    final void showErrorDialog(String message) {

        // String.valueOf turns a null message into "null". The dialog is not shown while the
        // activity is finishing.
        String completeMsg = "Error: ".concat(String.valueOf(message));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(completeMsg);
        builder.setNeutralButton("OK", new DismissListener(this));

        if (!isFinishing()) {
            builder.create().show();
        }


    }

    // endregion

    // =========================================================================
    // region Message Handling
    // =========================================================================

    /**
     * Handles UI thread messages including rewards, login data, profile, chip refresh, out-of-chips and timer ticks.
     */
    final class MessageHandler implements Handler.Callback {
        /**
         * The same DashBoard that onCreate passes in; the handler reaches views and dialogs both
         * through this field and through the outer instance.
         */
        final  DashBoard dashBoard;

        MessageHandler(DashBoard dashBoard) {
            this.dashBoard = dashBoard;
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public final boolean handleMessage(Message message) {
            // Message 7777 saves today's claim record in the background, then shows the reward
            // dialog using arg1 as the chip count. A non-null obj first shows the rate prompt,
            // which ends up underneath the reward dialog.
            if (message.what == 7777) {
                new SaveClaimDateTask().execute(new String[0]);
                long chips = message.arg1;
                if (message.obj != null) {
                    rateShown = PreferenceManager.isRateShown();
                    PreferenceManager.setRatePromptCount(PreferenceManager.getRatePromptCount() + 1);
                    showAlertDialog(true, "If you love our app, please take a moment to rate it in the Play Store", "Rate our App");
                }
                showAlertDialog(false, "You Have Collect " + chips + " Chips. Come Back Tomorrow For More..!", "Daily Reward");
            } else if (message.what == 23395) {
                if (DashBoard.uiHandler == null) {
                    DashBoard.uiHandler = new Handler();
                }
                PreferenceManager.setTooltipEnabled(false);
                DashBoard.uiHandler.postDelayed(new TooltipShowRunnable(this), 200);
            } else if (message.what == 1022) {
                // Message 1022: when "err" is false, it writes the name, the id, the chips, the
                // optional vtr and the three toggles (1 means on, any other number means off),
                // then starts a new DashBoard. A missing required key throws after the earlier
                // values are stored, which leaves a partial update.
                try {
                    JSONObject response = new JSONObject(message.obj.toString());
                    if (!response.getBoolean("err")) {
                        JSONObject data = response.getJSONObject("data");
                        PreferenceManager.setUserName(data.getString("un"));
                        PreferenceManager.setUserId(data.getString("_id"));
                        PreferenceManager.setChips(data.getLong("chips"));
                        if (data.has("vtr")) {
                            gameState.videoRewardCount = data.getInt("vtr");
                        }
                        if (data.getInt("vi") == 1) {
                            PreferenceManager.setVibration(true);
                        } else {
                            PreferenceManager.setVibration(false);
                        }
                        if (data.getInt("su") == 1) {
                            PreferenceManager.setSound(true);
                        } else {
                            PreferenceManager.setSound(false);
                        }
                        if (data.getInt("noti") == 1) {
                            PreferenceManager.setNotification(true);
                        } else {
                            PreferenceManager.setNotification(false);
                        }
                        AppLog.log("_D_LOADER : 831");
                        Intent intent = new Intent(dashBoard.getApplicationContext(), DashBoard.class);
                        dashBoard.startActivity(intent);
                        dashBoard.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.what == 1023) {
                AppLog.log("_D_LOADER : 857");
                Intent profileIntent = new Intent(dashBoard.getApplicationContext(), Profile.class);
                profileIntent.putExtra("DATA", message.obj.toString());
                profileIntent.putExtra("MyProfile", true);
                profileIntent.putExtra("FromWhere", false);
                dashBoard.startActivity(profileIntent);
                dashBoard.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            } else if (message.what == 1053) {
                dashBoard.chipStoreButton.setText("" + PreferenceManager.formatChips(PreferenceManager.getChips()));
            } else if (message.what == 2009) {
                // Message 2009 with arg1 equal to 2 posts the dialog through runOnUiThread;
                // because this handler already runs on the main thread, it shows at once. Other
                // arg1 values are ignored.
                if (message.arg1 == 2) {

                    dashBoard.runOnUiThread(new OutOfChipsRunnable(this));
                }
            } else if (message.what == 3051) {
                try {
                    dashBoard.showOutOfChipsDialog();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (message.what == ApiKeys.messageTimerTick) {
                try {

                    // Each tick computes and prints this difference, then resets sessionStartChips
                    // to 0.
                    long difference =  (gameState.sessionChips - (PreferenceManager.getChips() - gameState.sessionStartChips));
                    gameState.sessionStartChips = 0L;
                    System.out.println("Difference::::"+difference);
                    // The rate prompt fires only when the play count is exactly 4 and the app has
                    // not been rated. The count is reset to 0, so a later prompt needs 4 new
                    // plays.
                    if (PreferenceManager.getPlayCount() == 4 && !PreferenceManager.isRated()) {
                        PreferenceManager.setPlayCount(0);
                        rateShown = PreferenceManager.isRateShown();
                        PreferenceManager.setRatePromptCount(PreferenceManager.getRatePromptCount() + 1);
                        showAlertDialog(true, "If you love our app, please take a moment to rate it in the Play Store", "Rate our App");
                    }
                    if (dashBoard.isNetworkAvailable() && !PreferenceManager.isLinked()) {
                        PreferenceManager.isSynced();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else if (message.what == ApiKeys.messageFinish && dashBoard.finishOnExit) {
                dashBoard.finish();
            }
            return false;
        }
    }

    final class TooltipShowRunnable implements Runnable {
        final MessageHandler messageHandler;

        TooltipShowRunnable(MessageHandler messageHandler) {
            this.messageHandler = messageHandler;
        }

        /**
         * Makes the tooltip visible and bouncing, then schedules TooltipHideRunnable 5000 ms
         * later. If message 23395 arrives at 0 ms, the tooltip appears at 200 ms and is hidden at
         * 5200 ms.
         */
        @Override
        public final void run() {
            messageHandler.dashBoard.tooltipText.setVisibility(View.VISIBLE);
            // Moves the tooltip down by scaledOffset(20) pixels and back, 800 ms each way,
            // forever.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, messageHandler.dashBoard.gameState.scaledOffset(20));
            translateAnimation.setDuration(800);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            messageHandler.dashBoard.tooltipText.startAnimation(translateAnimation);
            // After onDestroy, the post goes to a plain Handler on the current thread.
            if (DashBoard.uiHandler == null) {
                DashBoard.uiHandler = new Handler();
            }
            DashBoard.uiHandler.postDelayed(new TooltipHideRunnable(this), 5000);
        }
    }

    final class TooltipHideRunnable implements Runnable {
        final TooltipShowRunnable tooltipShowRunnable;

        TooltipHideRunnable(TooltipShowRunnable tooltipShowRunnable) {
            this.tooltipShowRunnable = tooltipShowRunnable;
        }

        /**
         * Hides the tooltip only when an animation is still attached; clearAnimation together with
         * GONE ends the bounce.
         */
        @Override
        public final void run() {
            if (tooltipShowRunnable.messageHandler.dashBoard.tooltipText.getAnimation() != null) {
                tooltipShowRunnable.messageHandler.dashBoard.tooltipText.clearAnimation();
                tooltipShowRunnable.messageHandler.dashBoard.tooltipText.setVisibility(View.GONE);
            }
        }
    }

    final class OutOfChipsRunnable implements Runnable {
        final MessageHandler messageHandler;

        OutOfChipsRunnable(MessageHandler messageHandler) {
            this.messageHandler = messageHandler;
        }

        /**
         * Runs on the UI thread and swallows any exception thrown while showing the dialog.
         */
        @Override
        public final void run() {
            try {
                messageHandler.dashBoard.showOutOfChipsDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // endregion

    // =========================================================================
    // region Listeners
    // =========================================================================

    final class ExitClickListener implements View.OnClickListener {
        final  DashBoard dashBoard;

        ExitClickListener(DashBoard dashBoard) {
            this.dashBoard = dashBoard;
        }

        /**
         * Yes on the exit dialog: dismisses it, marks the app as not running, finishes with the
         * slide-out transition, then ends the process with killProcess and System.exit.
         */
        @Override
        public final void onClick(View view) {
            view.startAnimation(pressAnimation);
            effectPlayer.play();
            PreferenceManager.dismissDialog(exitDialog);


            PreferenceManager.setAppRunning(false);
            AppLog.log("_isAppisRunning : Class : " + getClass().getName() + " : onclick() " + PreferenceManager.isAppRunning());
            PreferenceManager.setAppRunning(false);

            DashBoard.this.finish();
            DashBoard.this.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    final class ExitCancelListener implements View.OnClickListener {
        final  DashBoard dashBoard;

        ExitCancelListener(DashBoard dashBoard) {
            this.dashBoard = dashBoard;
        }

        /**
         * No on the exit dialog: clears finishOnExit so that a later finish message is ignored,
         * then dismisses the dialog.
         */
        @Override
        public final void onClick(View view) {
            view.startAnimation(pressAnimation);
            effectPlayer.play();
            dashBoard.finishOnExit = false;
            dashBoard.exitDialog.dismiss();
        }
    }

    final class BillingServiceConnection implements ServiceConnection {
        final DashBoard dashBoard;

        BillingServiceConnection(DashBoard dashBoard) {
            this.dashBoard = dashBoard;
        }

        /**
         * Stores the binder as the billing interface; onDestroy unbinds only after this has set
         * billingService.
         */
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            this.dashBoard.billingService = BillingService.BillingServiceStub.asInterface(iBinder);
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.dashBoard.billingSkus.length; i++) {
                arrayList.add(this.dashBoard.billingSkus[i].toLowerCase());
            }
            Bundle bundle = new Bundle();
        }

        /**
         * Clears the interface when the connection to the service is lost.
         */
        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            this.dashBoard.billingService = null;
        }
    }

    final class BillingSetupListener implements BillingHelper.SetupListener {
        final DashBoard dashBoard;

        BillingSetupListener(DashBoard dashBoard) {
            this.dashBoard = dashBoard;
        }

        /**
         * A failed setup only shows an error. Success starts the inventory query, whose result
         * goes to inventoryListener; an exception while starting the query shows a generic error
         * instead.
         */
        @Override
        public final void onIabSetupFinished(BillingResult billingResult) {
            if (!billingResult.isSuccess()) {
                this.dashBoard.showErrorDialog("Problem setting up in-app billing: ".concat(String.valueOf(billingResult)));
                return;
            }
            try {
                this.dashBoard.billingHelper.queryInventoryAsync(this.dashBoard.inventoryListener);
            } catch (Exception e) {
                this.dashBoard.showErrorDialog("Problem setting up In-App Billing");
            }
        }
    }

    final class DismissListener implements DialogInterface.OnClickListener {
        final DashBoard dashBoard;

        DismissListener(DashBoard dashBoard) {
            this.dashBoard = dashBoard;
        }

        /**
         * Neutral OK button of showErrorDialog; it only dismisses the dialog.
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    // endregion

}
