/*
 * Runs the main menu of the prank. It loads a banner ad only when a network is present and keeps
 * an interstitial that is requested again after each close. Six menu rows route through one click
 * handler, and most of them first show the interstitial if it is loaded. Two settings dialogs
 * write the timer code and the message text through PreferenceData. Start turns the stored timer
 * code into a delay and schedules an alarm broadcast to TimeAlarm, which later opens
 * HackingActivity, then closes the menu. A disclaimer dialog appears on creation unless the user
 * has turned it off.
 */
package com.quadatix.phonehackerprank;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Registers itself as the click listener for all six rows and tells them apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Looked up in initializeViews; startHacking fetches its own local AlarmManager instead of
     * using this field.
     */
    AlarmManager am;
    public View dialoglayout;
    public AlertDialog _dialog;
    /**
     * The menu rows and the disclaimer and exit buttons show it only when isLoaded is true, so a
     * tap made before a load finishes goes ahead with no ad.
     */
    InterstitialAd mInterstitialAd;
    //-----------------------------views-------------
    private LinearLayout adLayout;
    private LinearLayout llStart;
    private LinearLayout llTimer;
    private LinearLayout llMessage;
    private LinearLayout llRate;
    private LinearLayout llMore;
    private LinearLayout llPrivacy;
    private AdView adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        adLayout = findViewById(R.id.adLayout);
        // Offline, the ad layout is hidden and adview stays null, which is why onDestroy checks it
        // before destroying.
        if (Utils.isNetworkConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            adview = new AdView(this);
            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId(getString(R.string.adMobId));
            adLayout.addView(adview);
            adview.loadAd(new AdRequest.Builder().build());

        } else {
            adLayout.setVisibility(View.GONE);
        }

        final String packageName = "com.quadatix.phonehackerprank";
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        Utils.requestNewInterstitial(this, packageName, mInterstitialAd);
        // After each close a new request is made through Utils with the same package name as the
        // first request.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Utils.requestNewInterstitial(MainActivity.this, packageName, mInterstitialAd);
                super.onAdClosed();
            }
        });
        initializeViews();
    }

    private void initializeViews() {
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        llStart = findViewById(R.id.ll_start);
        llTimer = findViewById(R.id.ll_time);
        llMessage = findViewById(R.id.ll_message);
        llRate = findViewById(R.id.ll_rate);
        llMore = findViewById(R.id.ll_more);
        llPrivacy = findViewById(R.id.ll_privacy);
        setListeners();
        // getPrank defaults to false, so the disclaimer appears on every launch until the user
        // picks its "Do not show this again" button.
        if (!PreferenceData.getPrank(this))
            prankDialog();

    }

    private void setListeners() {
        llStart.setOnClickListener(this);
        llTimer.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
    }

    public void showTimeFormatDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // dialoglayout and _dialog are shared with showModifyMessageDialog. Each show overwrites
        // them, and the listeners dismiss whatever _dialog holds at click time.
        dialoglayout = inflater.inflate(R.layout.dialog_time_format, null);
        dialogBuilder.setView(dialoglayout);
        _dialog = dialogBuilder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RadioButton rdFirst, rdSecond, rdThird, rdFourth, rdFifth, rdSixth, rdSeventh;
        final LinearLayout llFirst, llSecond, llThird, llFourth, llFifth, llSixth, llSeventh;

        rdFirst = dialoglayout.findViewById(R.id.rd_fifteen_seconds);
        rdSecond = dialoglayout.findViewById(R.id.rd_thirty_seconds);
        rdThird = dialoglayout.findViewById(R.id.rd_one_min);
        rdFourth = dialoglayout.findViewById(R.id.rd_five_minutes);
        rdFifth = dialoglayout.findViewById(R.id.rd_fifteen_min);
        rdSixth = dialoglayout.findViewById(R.id.rd_thirty_min);
        rdSeventh = dialoglayout.findViewById(R.id.rd_one_hour);
        llFirst = dialoglayout.findViewById(R.id.ll_fifteen_seconds);
        llSecond = dialoglayout.findViewById(R.id.ll_thirty_seconds);
        llThird = dialoglayout.findViewById(R.id.ll_one_min);
        llFourth = dialoglayout.findViewById(R.id.ll_five_minutes);
        llFifth = dialoglayout.findViewById(R.id.ll_fifteen_minutes);
        llSixth = dialoglayout.findViewById(R.id.ll_thirty_min);
        llSeventh = dialoglayout.findViewById(R.id.ll_one_hour);

        Button btnCancel = dialoglayout.findViewById(R.id.btn_cancel);
        // Preselects the row for the stored code 1..7. Any other stored value falls through to the
        // 15-second row, the same delay startHacking uses as its fallback.
        switch (PreferenceData.getTimer(this)) {
            case 1:
                setRadioButtons(rdFirst);
                break;
            case 2:
                setRadioButtons(rdSecond);
                break;
            case 3:
                setRadioButtons(rdThird);
                break;
            case 4:
                setRadioButtons(rdFourth);
                break;
            case 5:
                setRadioButtons(rdFifth);
                break;
            case 6:
                setRadioButtons(rdSixth);
                break;
            case 7:
                setRadioButtons(rdSeventh);
                break;
            default:
                setRadioButtons(rdFirst);
                break;
        }
        // Each row stores its code 1..7, checks its radio and closes the dialog, so the choice is
        // saved at once with no confirm step. These are the same codes startHacking turns into
        // seconds. Cancel closes without writing.
        llFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtons(rdFirst);
                PreferenceData.setTimer(MainActivity.this, 1);
                _dialog.dismiss();

            }
        });
        llSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtons(rdSecond);
                PreferenceData.setTimer(MainActivity.this, 2);
                _dialog.dismiss();
            }
        });
        llThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtons(rdThird);
                PreferenceData.setTimer(MainActivity.this, 3);
                _dialog.dismiss();
            }
        });
        llFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtons(rdFourth);
                PreferenceData.setTimer(MainActivity.this, 4);
                _dialog.dismiss();
            }
        });
        llFifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtons(rdFifth);
                PreferenceData.setTimer(MainActivity.this, 5);
                _dialog.dismiss();
            }
        });
        llSixth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtons(rdSixth);
                PreferenceData.setTimer(MainActivity.this, 6);
                _dialog.dismiss();
            }
        });
        llSeventh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtons(rdSeventh);
                PreferenceData.setTimer(MainActivity.this, 7);
                _dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });

        _dialog.show();
    }

    /**
     * marks the given radio button as checked
     *
     * @param radioButton - the radio button to check
     */

    private void setRadioButtons(RadioButton radioButton) {
        radioButton.setChecked(true);

    }


    public void showModifyMessageDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        dialoglayout = inflater.inflate(R.layout.dialog_modify_text, null);
        dialogBuilder.setView(dialoglayout);
        _dialog = dialogBuilder.create();
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Prefilled with the stored text, or with PreferenceData's default when nothing is saved.
        final EditText etText = this.dialoglayout.findViewById(R.id.et_text);
        Button btnOk = this.dialoglayout.findViewById(R.id.btn_ok);
        Button btnCancel = this.dialoglayout.findViewById(R.id.btn_cancel);
        etText.setText(PreferenceData.getSlidingText(this));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any text, including an empty string, is saved as typed. HackingActivity shows it
                // on its first tick. Cancel leaves the stored text unchanged.
                PreferenceData.setSlidingText(MainActivity.this, etText.getText().toString());
                _dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });
        _dialog.show();

    }

    private void startHacking() {
        // Maps the stored code to a delay: 1=15 s, 2=30 s, 3=60 s, 4=300 s, 5=900 s, 6=1800 s,
        // 7=3600 s. Any other value falls back to 15 s.
        int hackTimeInSec = 0;
        switch (PreferenceData.getTimer(this)) {
            case 1:
                hackTimeInSec = 15;
                break;
            case 2:
                hackTimeInSec = 30;
                break;
            case 3:
                hackTimeInSec = 60;
                break;
            case 4:
                hackTimeInSec = 300;
                break;
            case 5:
                hackTimeInSec = 900;
                break;
            case 6:
                hackTimeInSec = 1800;
                break;
            case 7:
                hackTimeInSec = 3600;
                break;
            default:
                hackTimeInSec = 15;
        }

        // The trigger time is on the wall clock. With code 4 at 10:00:00, cal becomes 10:05:00,
        // and that instant in milliseconds goes to AlarmManager.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, hackTimeInSec);

        Intent intent = new Intent(this, TimeAlarm.class);
        // A fixed request code with an equal Intent returns the same PendingIntent each time, so
        // starting again replaces the pending alarm rather than adding a second one.
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent sender = PendingIntent
                .getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP can wake the device for the broadcast. The platform may batch alarms set this
        // way, so it can fire slightly late.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        // The menu closes at once; the hacking screen appears later in a new task when TimeAlarm
        // receives the alarm.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every branch first shows the interstitial when one is loaded, then runs its own action.
        switch (v.getId()) {
            case R.id.ll_start:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                startHacking();
                finish();
                break;
            case R.id.ll_time:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                showTimeFormatDialog();
                break;
            case R.id.ll_message:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                showModifyMessageDialog();
                break;
            case R.id.ll_rate:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // The rate and more rows both hand a store address to Utils.crossPromotion; the
                // rate row points at this app's own listing.
                Utils.crossPromotion(MainActivity.this, "https://play.google.com/store/apps/details?id=com.quadatix.phonehackerprank");
                break;
            case R.id.ll_more:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Utils.crossPromotion(MainActivity.this, "https://play.google.com/store/apps/developer?id=Example+Developer");
                break;
            case R.id.ll_privacy:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Utils.openPrivacyPolicyURL(this);
                break;
        }
    }

    private void prankDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Phone Hacking Prank");
        // Because the dialog cannot be cancelled, back and outside taps do nothing and the user
        // must choose one of the two buttons.
        alertDialogBuilder.setMessage("This is just a prank application.It will not hack your phone in real.\n" +
                "This is just for fun purposes :D")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Do not show this again!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        // Once this flag is stored, initializeViews skips the disclaimer on later
                        // launches. OK only closes it for the current launch.
                        PreferenceData.setPrank(MainActivity.this, true);
                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Reached from the back key. It cannot be cancelled, so it must be answered: Yes finishes the
     * menu, and No shows an interstitial if one is loaded and stays.
     */
    private void exitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Phone Hacking Prank");
        alertDialogBuilder.setMessage("Exit Hacking???")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    public void onBackPressed() {
        exitDialog();
    }

    @Override
    protected void onDestroy() {
        // adview is null when onCreate found no network and skipped building the banner.
        if (adview != null) {
            adview.destroy();
        }
        super.onDestroy();
    }
}
