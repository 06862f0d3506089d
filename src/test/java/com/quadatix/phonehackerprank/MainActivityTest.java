/*
 * Tests the menu screen end to end under Robolectric. Each test launches MainActivity and taps
 * rows or dialog buttons. It then reads back what PreferenceData stored, which dialogs show, the
 * alarm scheduled or the intents started. Most tests go through launchMenu, which stores the
 * opt-out flag first so the prank notice stays away. Taps and clicks idle the paused main looper
 * afterwards, so any work the code posts has run before the assertions.
 */
package com.quadatix.phonehackerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application whose preferences the tests write before launching and read back after a
     * tap.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        // setup takes the activity through create, start and resume, so any dialog shown during
        // launch is already showing.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches past the prank notice, which the user has opted out of. */
    private MainActivity launchMenu() {
        PreferenceData.setPrank(app, true);
        return launch();
    }

    /**
     * Returns the latest dialog shown, which is the previous one if this tap showed none.
     */
    private static Dialog tap(MainActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsSixRowsAndTheBannerOnlyWithANetwork() {
        MainActivity activity = launchMenu();
        // The two arrays pair by index, and each row's first child is the label checked against
        // its word.
        int[] rows = {R.id.ll_start, R.id.ll_time, R.id.ll_message, R.id.ll_rate, R.id.ll_more, R.id.ll_privacy};
        String[] words = {"Start", "Timer", "Message", "Rate", "More apps", "Privacy"};
        for (int i = 0; i < rows.length; i++) {
            LinearLayout row = activity.findViewById(rows[i]);
            assertEquals(words[i], ((TextView) row.getChildAt(0)).getText().toString());
        }
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        // Robolectric reports a connected active network by default, so this first launch builds
        // the banner.
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // No active network and a disconnected one both count as offline. Each relaunch leaves the
        // ad layout gone and empty, with no AdView added.
        for (NetworkInfo none : new NetworkInfo[]{null, disconnected}) {
            shadowOf(cm).setActiveNetworkInfo(none);
            adLayout = launch().findViewById(R.id.adLayout);
            assertEquals(View.GONE, adLayout.getVisibility());
            assertEquals(0, adLayout.getChildCount());
        }
    }

    @Test
    public void prankNoticeShowsUntilTheUserOptsOut() {
        launch();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // button1 is the positive button. It closes the notice without opting out, so the next
        // launch shows the notice again.
        click(notice, android.R.id.button1);
        assertFalse(notice.isShowing());
        assertFalse(PreferenceData.getPrank(app));

        launch();
        notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Do not show this again!", notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // button2, the negative button, stores the opt-out flag.
        click(notice, android.R.id.button2);
        assertFalse(notice.isShowing());
        assertTrue(PreferenceData.getPrank(app));

        launch();
        // A third launch shows no new dialog, so the latest one shown is still the notice from the
        // second launch.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void timerDialogChecksTheStoredOptionAndStoresATappedRow() {
        MainActivity activity = launchMenu();
        // Codes are one-based positions in the options list. Code 4 checks the fourth button, five
        // minutes, at index 3, and the one hour row later stores 7.
        PreferenceData.setTimer(activity, 4);
        Dialog dialog = tap(activity, R.id.ll_time);
        int[] options = {R.id.rd_fifteen_seconds, R.id.rd_thirty_seconds, R.id.rd_one_min, R.id.rd_five_minutes,
                R.id.rd_fifteen_min, R.id.rd_thirty_min, R.id.rd_one_hour};
        for (int i = 0; i < options.length; i++) {
            assertEquals(i == 3, ((RadioButton) dialog.findViewById(options[i])).isChecked());
        }
        // Cancel closes the dialog and leaves the stored code at 4.
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        assertEquals(4, PreferenceData.getTimer(activity));

        // A touch on the option's radio button must reach its row, which stores the code.
        dialog = tap(activity, R.id.ll_time);
        View radio = dialog.findViewById(R.id.rd_one_hour);
        View row = dialog.findViewById(R.id.ll_one_hour);
        // This is the centre of the radio button. getLeft and getTop are relative to its parent,
        // so the point is in the row's coordinates only when the row is that parent.
        float x = radio.getLeft() + radio.getWidth() / 2f, y = radio.getTop() + radio.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap, dispatched to the row and not
        // to the radio button.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, PreferenceData.getTimer(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageDialogStoresTheTypedTextAndCancelKeepsIt() {
        MainActivity activity = launchMenu();
        Dialog dialog = tap(activity, R.id.ll_message);
        EditText text = dialog.findViewById(R.id.et_text);
        assertEquals("your phone is hacked!", text.getText().toString());
        // An empty text is stored as it is, with no fallback to the default.
        text.setText("");
        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        assertEquals("", PreferenceData.getSlidingText(activity));

        dialog = tap(activity, R.id.ll_message);
        ((EditText) dialog.findViewById(R.id.et_text)).setText("gone");
        // Cancel drops the typed text, so the stored value stays the empty one from the first
        // round.
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        assertEquals("", PreferenceData.getSlidingText(activity));
    }

    @Test
    public void startSchedulesOneAlarmForTheStoredTimerAndCloses() {
        // Code 4 is five minutes, so the alarm should fire about 300 000 ms after the tap.
        PreferenceData.setTimer(app, 4);
        MainActivity activity = launchMenu();
        // A start from a second activity comes first. The count of one below shows that the later
        // start replaces the earlier alarm instead of adding one.
        tap(launchMenu(), R.id.ll_start);
        // This is read before the tap, so the delay is the trigger time minus a time no later than
        // scheduling. A trigger set 5 ms later gives a delay of 300 005, inside the one second
        // window.
        long before = System.currentTimeMillis();
        tap(activity, R.id.ll_start);
        // Start closes the menu.
        assertTrue(activity.isFinishing());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long delay = alarm.getTriggerAtMs() - before;
        assertTrue("delay " + delay, delay >= 299_000 && delay <= 301_000);
    }

    @Test
    public void theFiredAlarmOpensTheHackingScreen() throws Exception {
        tap(launchMenu(), R.id.ll_start);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the scheduled PendingIntent directly, as the alarm would when it fires. The
        // started activity is then read from the application.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HackingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rateMoreAppsAndPrivacyOpenTheirPages() {
        MainActivity activity = launchMenu();
        int[] rows = {R.id.ll_rate, R.id.ll_more, R.id.ll_privacy};
        // The arrays pair by index. The first page carries the app's own package id, and the third
        // matches the privacy address in Utils.
        String[] urls = {"https://play.google.com/store/apps/details?id=com.quadatix.phonehackerprank",
                "https://play.google.com/store/apps/developer?id=Example+Developer",
                "https://example.com/privacy-policy"};
        for (int i = 0; i < rows.length; i++) {
            tap(activity, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own tap started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = launchMenu();
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Hacking???", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // button2 dismisses the prompt and keeps the activity. button1 on a second prompt finishes
        // it.
        click(exit, android.R.id.button2);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMenuTapShowsTheLoadedInterstitialAndANewOneIsRequested() {
        MainActivity activity = launchMenu();
        // In the ad stub, loadAd sets the loaded flag, and show clears it before calling
        // onAdClosed. Reading true after the tap therefore needs a request made after the ad
        // closed, unless show was skipped.
        assertTrue(activity.mInterstitialAd.isLoaded());
        tap(activity, R.id.ll_rate);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }
}
