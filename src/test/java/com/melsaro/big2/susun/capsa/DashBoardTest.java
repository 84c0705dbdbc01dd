/*
 * Robolectric tests that drive DashBoard, and the screens it starts, on a simulated Android,
 * checking stored PreferenceManager values, dialogs, started intents and alarms. Each test opens
 * the preferences in setUp, launches DashBoard through the package's launcher intent, then acts
 * through taps, uiHandler messages or direct calls. Started screens are not run automatically: a
 * test pulls the next started intent from the dashboard's shadow and builds that activity itself.
 * That is why many tests first discard the daily-bonus intent a launch starts. Main-looper time is
 * advanced by hand, which makes tap spacing, tooltips and delayed dialogs deterministic.
 */
package com.melsaro.big2.susun.capsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.billing.util.BillingHelper;
import com.utils.ApiKeys;
import com.utils.GameState;
import com.utils.NotifyUser;
import com.utils.PreferenceManager;
import com.utils.RecordStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToneGenerator;

import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** What the dashboard does, each from DashBoard as the launcher intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same GameState instance DashBoard reads, so tests can set and check its fields directly.
     */
    private final GameState gameState = GameState.getInstance();

    @Before
    public void setUp() {
        // DashBoard and the test share these preferences, so init must run before any test writes
        // to them.
        PreferenceManager.init(app);
        // Robolectric then runs AsyncTask work at once on the calling thread, so background work
        // DashBoard starts finishes before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every test starts with the remove-ads product unpaid; tests that need it paid set it
        // themselves.
        BillingHelper.setPaid("bigtworemoveads", false);
    }

    private ActivityController<DashBoard> start() {
        // Uses the manifest's launcher intent, so DashBoard starts the way the home screen starts
        // it. setup runs create, start and resume and makes the activity visible.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(DashBoard.class, launch).setup();
    }

    private DashBoard launch() {
        return start().get();
    }

    /** A tap more than a second after the last one, as a user makes it. */
    private static void tap(Activity activity, int id) {
        // Advancing the looper by 1.1 s first gets past the dashboard's one-second tap guard,
        // which secondTapWithinASecondIsDropped relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(int what, int arg1, Object obj) {
        // Fills what, arg1 and obj and targets DashBoard.uiHandler. Idling then delivers the
        // message before the caller checks its effect.
        Message.obtain(DashBoard.uiHandler, what, arg1, 0, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object parent, int id) {
        // Works on an activity or a dialog, since both expose findViewById; the view found must be
        // a TextView.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static Dialog dialog() {
        // Returns the most recently shown dialog, so an unchanged result means no new dialog
        // appeared.
        return ShadowDialog.getLatestDialog();
    }

    private static String opened(Activity activity) {
        // Each call pops one queued intent. The short class name is given relative to the package,
        // hence results such as ".Store".
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private void noNetwork() {
        // Marks the default network inactive, after which share, rate, remove-ads and video taps
        // show their no-internet dialogs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    @Test
    public void openShowsNameChipsBootAndVersion() {
        // The 20-character name is cut to its first 10 characters plus "..".
        PreferenceManager.setUserName("Christopher Columbus");
        // A negative stored balance is expected to show as 0.
        PreferenceManager.setChips(-20);
        DashBoard dashBoard = launch();
        assertEquals("Christophe..", text(dashBoard, R.id.profile_name));
        assertEquals("0", text(dashBoard, R.id.chip_btn));
        // With no boot stored, the first table's boot of 100 is shown.
        assertEquals("100", text(dashBoard, R.id.txtAmountValue));
        assertEquals("1.0", text(dashBoard, R.id.version));
    }

    @Test
    public void dailyBonusIsCollectedOncePerDay() {
        DashBoard dashBoard = launch();
        // The first launch of a day starts DailyBonus with PendingChips 0, meaning nothing is
        // pending yet.
        Intent bonus = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(DailyBonus.class.getName(), bonus.getComponent().getClassName());
        assertEquals(0, bonus.getIntExtra("PendingChips", -1));
        // Collect adds 1000 to the 10,000 default, giving 11,000. The dashboard answers with a
        // Daily Reward dialog and one saved record.
        Robolectric.buildActivity(DailyBonus.class, bonus).setup().get().findViewById(R.id.bonus_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11000, PreferenceManager.getChips());
        assertEquals("Daily Reward", text(dialog(), R.id.txt_title));
        assertEquals(1, new RecordStore(app).loadRecords().size());
        // A second launch the same day starts nothing, since a record for today now exists.
        assertNull(opened(launch()));
    }

    @Test
    public void uncollectedBonusReopensWithItsPendingChips() {
        // DailyBonus is opened but not collected, so the bonus stays pending and the next launch
        // offers it again with the same amount.
        Robolectric.buildActivity(DailyBonus.class, shadowOf(launch()).getNextStartedActivity()).setup();
        Intent again = shadowOf(launch()).getNextStartedActivity();
        assertEquals(gameState.dailyBonusChips, again.getIntExtra("PendingChips", 0));
    }

    @Test
    public void rewardCountsAsClaimedAfterAClockMovedBackOrWithTodaysRecord() {
        Calendar now = Calendar.getInstance();
        // A saved date in the next year is later than today, and the dashboard treats it as
        // already claimed, so no bonus screen starts.
        PreferenceManager.setSavedDayOfYear(1);
        PreferenceManager.setSavedYear(now.get(Calendar.YEAR) + 1);
        assertNull(opened(launch()));

        PreferenceManager.setSavedYear(now.get(Calendar.YEAR));
        // With the saved year back at the current year, a stored record of today's date also
        // counts as claimed. Calendar months start at 0, hence the + 1.
        HashMap<String, String> today = new HashMap<>();
        today.put(gameState.keyDay, "" + now.get(Calendar.DAY_OF_MONTH));
        today.put(gameState.keyMonth, "" + (now.get(Calendar.MONTH) + 1));
        today.put(gameState.keyYear, "" + now.get(Calendar.YEAR));
        today.put(gameState.keyDayOfYear, "" + now.get(Calendar.DAY_OF_YEAR));
        new RecordStore(app).saveRecord(today);
        assertNull(opened(launch()));
    }

    @Test
    public void remindersAtOneAndNinePostANotificationThatOpensTheApp() {
        launch();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Two daily repeating alarms. Summing their hours makes the check independent of order: 13
        // and 21 give 34.
        assertEquals(2, alarms.size());
        Calendar trigger = Calendar.getInstance();
        int hours = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            trigger.setTimeInMillis(alarm.getTriggerAtMs());
            hours += trigger.get(Calendar.HOUR_OF_DAY);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }
        assertEquals(13 + 21, hours);
        // The alarm's PendingIntent targets NotifyUser, and onReceive is called with that same
        // intent.
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(NotifyUser.class.getName(), fired.getComponent().getClassName());
        new NotifyUser().onReceive(app, fired);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The posted notification's content intent opens DashBoard.
        assertEquals(DashBoard.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheLocalPlayerOrThePlayerInData() throws Exception {
        DashBoard dashBoard = launch();
        // Discards the daily-bonus intent so that the next intent read is the profile's.
        shadowOf(dashBoard).getNextStartedActivity();
        // Tapping the name opens Profile with no DATA extra, so it shows the local player, Guest,
        // with the 10,000 default.
        tap(dashBoard, R.id.profile_name);
        Intent mine = shadowOf(dashBoard).getNextStartedActivity();
        assertTrue(text(Robolectric.buildActivity(Profile.class, mine).setup().get(), R.id.screen_text).startsWith("Name: Guest\nChips: 10,000"));
        JSONObject player = new JSONObject().put(ApiKeys.keyName, "Mei").put(ApiKeys.keyChips, 250).put(ApiKeys.keyWins, 3)
                .put(ApiKeys.keyLosses, 1).put(ApiKeys.keyLevel, 2);
        // Message 1023 with a JSON player in obj makes the dashboard open Profile with that player
        // passed in DATA.
        send(1023, 0, player);
        Intent theirs = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals("Name: Mei\nChips: 250\nWins: 3\nLosses: 1\nLevel: 2", text(Robolectric.buildActivity(Profile.class, theirs).setup().get(), R.id.screen_text));
    }

    @Test
    public void shareListsOnlyNamedAppsAndSendsToThePickedOne() {
        // Registers two ACTION_SEND text targets. The dashboard is expected to list only the first
        // of them.
        for (String label : new String[]{"WhatsApp", "Notes"}) {
            ResolveInfo target = new ResolveInfo();
            target.nonLocalizedLabel = label;
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = "app." + label.toLowerCase();
            target.activityInfo.name = "Share";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        }
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        tap(dashBoard, R.id.Shareimg);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share Via...", shadowOf(share).getTitle().toString());
        assertEquals(1, shadowOf(share).getAdapter().getCount());
        // The row text is the target's label, which comes from its nonLocalizedLabel.
        assertEquals("WhatsApp", ((TextView) shadowOf(share).getAdapter().getView(0, null, null)).getText().toString());
        // Picking the row sends the invite text to that target's package only.
        shadowOf(share).clickOnItem(0);
        Intent sent = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals("app.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join me"));

        // Without a network, the same tap shows No Internet instead of the chooser.
        noNetwork();
        tap(dashBoard, R.id.Shareimg);
        assertEquals("No Internet", text(dialog(), R.id.txt_title));
    }

    @Test
    public void removeAdsOnlyWhenPaidOrRestored() {
        DashBoard dashBoard = launch();
        // While unpaid, the tap leaves ads on. Once paid, the tap records the removal, and a
        // further tap reports that it was already purchased.
        tap(dashBoard, R.id.removeAdsImg);
        assertFalse(PreferenceManager.isAdsRemoved());
        BillingHelper.setPaid("bigtworemoveads", true);
        tap(dashBoard, R.id.removeAdsImg);
        assertTrue(PreferenceManager.isAdsRemoved());
        tap(dashBoard, R.id.removeAdsImg);
        assertEquals("Already Purchase", text(dialog(), R.id.txt_title));
        // The network check happens on this tap even though the removal is already recorded.
        noNetwork();
        tap(dashBoard, R.id.removeAdsImg);
        assertEquals("No Internet Available", text(dialog(), R.id.txt_title));
    }

    @Test
    public void paidRemoveAdsIsRestoredAtStart() {
        // The paid state is restored during launch, with no tap needed.
        BillingHelper.setPaid("bigtworemoveads", true);
        launch();
        assertTrue(PreferenceManager.isAdsRemoved());
    }

    @Test
    public void chipButtonOpensTheStoreWithTheBalance() {
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        // The chip button opens Store, which shows the 10,000 default.
        tap(dashBoard, R.id.chip_btn);
        Intent store = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals("Your Chips: 10,000", text(Robolectric.buildActivity(Store.class, store).setup().get(), R.id.screen_text));
    }

    @Test
    public void settingsAreWhatLoginWritesAndSoundAndRemindersObeyThem() throws Exception {
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        // The login message's flags turn vibration on and sound and notifications off, as the
        // three switches then show.
        send(1022, 0, "{err:false,data:{un:'Mei',_id:'u1',chips:500,vi:1,su:0,noti:0}}");
        tap(dashBoard, R.id.setting_btn);
        // Drops the dashboard restart that the login queued; the Setting screen comes next.
        shadowOf(dashBoard).getNextStartedActivity();
        Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        assertFalse(((Switch) setting.findViewById(R.id.switch_sound)).isChecked());
        assertTrue(((Switch) setting.findViewById(R.id.switch_vibration)).isChecked());
        assertFalse(((Switch) setting.findViewById(R.id.switch_notification)).isChecked());
        // Clears recorded tones so only this tap's sound is checked; with sound off, the tap plays
        // none.
        ShadowToneGenerator.reset();
        tap(dashBoard, R.id.txt_video_chips);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        // With notifications off, the receiver posts nothing.
        new NotifyUser().onReceive(app, new Intent());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());

        // performClick toggles each switch, and its listener writes the new value at once, so the
        // dashboard and the receiver obey it without a restart.
        setting.findViewById(R.id.switch_sound).performClick();
        setting.findViewById(R.id.switch_notification).performClick();
        tap(dashBoard, R.id.txt_video_chips);
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        new NotifyUser().onReceive(app, new Intent());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void rateOpensTheStorePageAndMarksRated() {
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        tap(dashBoard, R.id.rateUsImg);
        // The rate tap opens a dialog rather than a screen.
        assertNull(shadowOf(dashBoard).getNextStartedActivity());
        Dialog rate = dialog();
        assertEquals("Rate our App", text(rate, R.id.txt_title));
        // The first press starts the store-app URI.
        rate.findViewById(R.id.button1).performClick();
        assertEquals("market://details?id=com.admob.capsa", shadowOf(dashBoard).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity fail for intents that no activity resolves.
        // The store-app URI now fails, and the dashboard falls back to the web page, which the
        // registered browser handles.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.admob.capsa"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "app.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        rate.findViewById(R.id.button1).performClick();
        // Rated is recorded once the web page opens.
        assertTrue(PreferenceManager.isRated());
        assertEquals(web.getDataString(), shadowOf(dashBoard).getNextStartedActivity().getDataString());

        noNetwork();
        tap(dashBoard, R.id.rateUsImg);
        assertEquals("No Internet Available", text(dialog(), R.id.txt_title));
    }

    @Test
    public void playNeedsFiveTimesTheTableCost() {
        // Exactly five times the first table's cost, 5 × 1000 = 5000, is enough to play.
        PreferenceManager.setChips(5 * gameState.tableCosts[0][0]);
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        tap(dashBoard, R.id.play_normal);
        Intent game = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(PlayingScreen.class.getName(), game.getComponent().getClassName());
        // PlayingScreen shows the 100 boot, and creating it counts one play.
        assertEquals("Table Boot: 100", text(Robolectric.buildActivity(PlayingScreen.class, game).setup().get(), R.id.screen_text));
        assertEquals(1, PreferenceManager.getPlayCount());

        // One chip short, 4999, gives Out of Chips instead of the game.
        PreferenceManager.setChips(5 * gameState.tableCosts[0][0] - 1);
        tap(dashBoard, R.id.play_normal);
        Dialog outOfChips = dialog();
        assertEquals("Out of Chips", text(outOfChips, R.id.txt_title));
        // The close icon hides the dialog; the next tap shows it again.
        outOfChips.findViewById(R.id.img_close).performClick();
        assertFalse(outOfChips.isShowing());
        tap(dashBoard, R.id.play_normal);
        // The dialog's first button opens Store.
        outOfChips.findViewById(R.id.button1).performClick();
        assertEquals(".Store", opened(dashBoard));
    }

    @Test
    public void pickedTableIsTheBootAmountShownAndPlayed() {
        // A million chips covers five times any table's cost, up to 5 × 100,000.
        PreferenceManager.setChips(1000000);
        ActivityController<DashBoard> controller = start();
        DashBoard dashBoard = controller.get();
        shadowOf(dashBoard).getNextStartedActivity();
        // The amount label and the play-on-table button both open PlayOnTable. opened consumes the
        // first intent, so the second is read below.
        tap(dashBoard, R.id.txtAmount);
        assertEquals(".PlayOnTable", opened(dashBoard));
        tap(dashBoard, R.id.play_on_table);
        PlayOnTable tables = Robolectric.buildActivity(PlayOnTable.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        // Row 2 is the 1000 boot.
        shadowOf((ListView) tables.findViewById(R.id.table_list)).performItemClick(2);
        assertTrue(tables.isFinishing());
        // The dashboard reads the stored boot again when it resumes.
        controller.pause().resume();
        assertEquals("1000", text(dashBoard, R.id.txtAmountValue));
        tap(dashBoard, R.id.play_normal);
        // Playing passes the picked boot on through tempBootValue.
        assertEquals(1000, gameState.tempBootValue);
    }

    @Test
    public void firstLaunchOffersTheTutorialAndExpertsGetTheTooltip() {
        DashBoard dashBoard = launch();
        Dialog tutorial = dialog();
        assertEquals("Tutorial", text(tutorial, R.id.txt_title));
        assertEquals("Yes, Sure!", text(tutorial, R.id.button1));
        // The tutorial offer has no close icon, so one of its two buttons must be chosen.
        assertEquals(View.GONE, tutorial.findViewById(R.id.img_close).getVisibility());
        // Declining shows the tooltip after a short delay, and it hides again within five seconds.
        tutorial.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.text_tooltip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, dashBoard.findViewById(R.id.text_tooltip).getVisibility());

        // Set directly because init does not read the flag again for the same application. With
        // the flag false, the new launch shows no dialog, so the latest one is still the old
        // tutorial.
        gameState.isFirstLaunch = false;
        launch();
        assertEquals(tutorial, dialog());
    }

    @Test
    public void howToPlayShowsTheRules() {
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        // Accepting the tutorial opens HowToPlay, and the rules button does too.
        dialog().findViewById(R.id.button1).performClick();
        assertEquals(".HowToPlay", opened(dashBoard));
        tap(dashBoard, R.id.howtoplay);
        HowToPlay rules = Robolectric.buildActivity(HowToPlay.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        assertTrue(text(rules, R.id.screen_text).contains("3 of diamonds"));
    }

    @Test
    public void videoChipsSayNoInternet() {
        DashBoard dashBoard = launch();
        tap(dashBoard, R.id.txt_video_chips);
        // The dashboard answers this tap with No Internet Available even though the network was
        // not turned off.
        assertEquals("No Internet Available", text(dialog(), R.id.txt_title));
    }

    @Test
    public void backAsksBeforeExit() {
        DashBoard dashBoard = launch();
        dashBoard.onBackPressed();
        Dialog exit = dialog();
        assertEquals("Exit Game", text(exit, R.id.txt_title));
        // The second button dismisses the dialog and keeps the game running.
        exit.findViewById(R.id.button2).performClick();
        assertFalse(exit.isShowing());
        dashBoard.onBackPressed();
        // A security manager that throws on checkExit turns System.exit into a catchable exception
        // while allowing every other permission check. The finally block removes it again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            exit.findViewById(R.id.button1).performClick();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            // Before exiting, the dashboard finishes and kills its own process, as the shadow
            // records.
            assertTrue(dashBoard.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void loginDataIsAppliedAndTheDashboardRestarted() throws Exception {
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        // A reply with err true changes nothing stored.
        send(1022, 0, "{err:true,data:{un:'Mei',_id:'u1',chips:500,vi:0,su:0,noti:0}}");
        assertEquals("Guest", PreferenceManager.getUserName());
        // A successful reply stores the name, id and chips, sets the video reward count to 3 and
        // the three switches, and restarts the dashboard.
        send(1022, 0, "{err:false,data:{un:'Mei',_id:'u1',chips:500,vtr:3,vi:0,su:1,noti:1}}");
        assertEquals("Mei", PreferenceManager.getUserName());
        assertEquals("u1", PreferenceManager.getUserId());
        assertEquals(500, PreferenceManager.getChips());
        assertEquals(3, gameState.videoRewardCount);
        assertFalse(PreferenceManager.isVibration());
        assertTrue(PreferenceManager.isSound() && PreferenceManager.isNotification());
        assertEquals(".DashBoard", opened(dashBoard));
        // A reply without the flag fields still updates name and chips, but starts no restart.
        send(1022, 0, "{err:false,data:{un:'Lin',_id:'u2',chips:700}}");
        assertEquals("Lin", PreferenceManager.getUserName());
        assertEquals(700, PreferenceManager.getChips());
        assertNull(opened(dashBoard));
    }

    @Test
    public void messagesRefreshChipsShowOutOfChipsAndFinish() {
        DashBoard dashBoard = launch();
        PreferenceManager.setChips(1234);
        // Message 1053 reads the stored balance back into the chip button.
        send(1053, 0, null);
        assertEquals("1,234", text(dashBoard, R.id.chip_btn));
        Dialog before = dialog();
        // Message 2009 shows Out of Chips only when arg1 is 2; with arg1 1 the latest dialog stays
        // the same.
        send(2009, 1, null);
        assertEquals(before, dialog());
        send(2009, 2, null);
        Dialog outOfChips = dialog();
        assertEquals("Out of Chips", text(outOfChips, R.id.txt_title));
        outOfChips.findViewById(R.id.img_close).performClick();
        // Message 3051 shows the closed Out of Chips dialog again.
        send(3051, 0, null);
        assertTrue(outOfChips.isShowing());
        // messageFinish is ignored until finishOnExit is set.
        send(ApiKeys.messageFinish, 0, null);
        assertFalse(dashBoard.isFinishing());
        dashBoard.finishOnExit = true;
        send(ApiKeys.messageFinish, 0, null);
        assertTrue(dashBoard.isFinishing());
    }

    @Test
    public void timerShowsTheRatePromptAfterFourPlays() throws Exception {
        PreferenceManager.setPlayCount(4);
        launch();
        // Waits in real time for the dashboard's timer; idling then runs the work it posted to the
        // main looper.
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rate our App", text(dialog(), R.id.txt_title));
        // Showing the prompt resets the play count to 0.
        assertEquals(0, PreferenceManager.getPlayCount());
    }

    @Test
    public void userDataIsJsonWithTheApiKeysNames() throws Exception {
        // buildUserJson is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method buildUserJson = DashBoard.class.getDeclaredMethod("buildUserJson");
        buildUserJson.setAccessible(true);
        DashBoard.userDataProvider = null;
        // With no userDataProvider it returns an empty string; launching sets the provider again.
        assertEquals("", buildUserJson.invoke(null));
        launch();
        JSONObject user = new JSONObject((String) buildUserJson.invoke(null));
        assertEquals("Guest", user.getString(ApiKeys.keyName));
        assertEquals(10000, user.getLong(ApiKeys.keyChips));
        assertEquals(1, user.getInt(ApiKeys.keyLevel));
        assertTrue(user.has(ApiKeys.keyWins) && user.has(ApiKeys.keyLosses) && user.has(ApiKeys.keyRank));
        // Only checks that the upload runs without throwing.
        DashBoard.uploadUserData();
    }

    @Test
    public void secondTapWithinASecondIsDropped() {
        DashBoard dashBoard = launch();
        shadowOf(dashBoard).getNextStartedActivity();
        tap(dashBoard, R.id.chip_btn);
        // A click right after a tap, with no looper time between them, is dropped, so only one
        // Store intent is queued.
        dashBoard.findViewById(R.id.chip_btn).performClick();
        assertEquals(".Store", opened(dashBoard));
        assertNull(opened(dashBoard));
    }

    @Test
    public void alertButtonsFollowTheTitle() {
        DashBoard dashBoard = launch();
        // The Rate our App title gives a single Rate button. The Reward title gives Ok and Not Now
        // with a visible close icon.
        dashBoard.showAlertDialog(true, "m", "Rate our App");
        assertEquals("Rate", text(dialog(), R.id.button1));
        assertEquals(View.GONE, dialog().findViewById(R.id.button2).getVisibility());
        dashBoard.showAlertDialog(true, "m", "Reward");
        assertEquals("Ok", text(dialog(), R.id.button1));
        assertEquals("Not Now", text(dialog(), R.id.button2));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.img_close).getVisibility());
    }
}
