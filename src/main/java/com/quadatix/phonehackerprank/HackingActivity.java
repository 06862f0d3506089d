/*
 * Shows a full-screen, monospace, terminal-style log that grows every 100 ms. It starts with the
 * stored message, then appends fixed progress lines until the activity is destroyed. A press of
 * the back key appends a line instead of leaving the screen.
 */
package com.quadatix.phonehackerprank;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class HackingActivity extends AppCompatActivity {
    TextView tv_scanning;
    /**
     * Holds the whole text shown in tv_scanning. The first tick replaces it; after that it is only
     * ever appended to.
     */
    private String text_scan = "";
    private int count = 0;
    boolean show_log = true;
    /**
     * Built during activity construction on the main thread, so every tick runs on the UI thread
     * and can touch tv_scanning directly.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hacking);

        initializeViews();


    }

    private void initializeViews() {
        tv_scanning = findViewById(R.id.tv);
        String status = PreferenceData.getSlidingText(this);
        tv_scanning.setText(status);

        Typeface tf = Typeface.createFromAsset(getAssets(), "VeraMono.ttf");
        tv_scanning.setTypeface(tf);

        sliderAnimation();
    }

    @Override
    public void onBackPressed() {
        //disable back button
        text_scan = text_scan.concat("<abort>Wait!! You cannot go back from here...downloading is in progress\n");
        // A press before the first tick is lost, because tick one replaces text_scan as a whole.
        // Later presses stay in the log, because ticks only append.
        tv_scanning.setText(text_scan);

    }

    @Override
    protected void onDestroy() {
        // Stops the chain of self-reposting ticks, which would otherwise keep running and keep a
        // reference to the activity after it is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void sliderAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count++;
                if (show_log) {

                    // With the default text the first line reads "your phone is hacked!!". The %24
                    // test must come before %3 because 24 is also a multiple of 3. Ticks 3, 6,
                    // ..., 21 append the download line, one every 0.3 s. Tick 24 appends the files
                    // line instead. Ticks such as 2, 4 and 5 add nothing.
                    if (count == 1) {
                        text_scan = "<Message>" + PreferenceData.getSlidingText(HackingActivity.this) + "!\n";
                        tv_scanning.setText(text_scan);

                    } else if (count % 24 == 0) {
                        text_scan = text_scan.concat("<files>cracking into the files...\n");
                        tv_scanning.setText(text_scan);
                    } else if (count % 3 == 0) {
                        text_scan = text_scan.concat("<process>downloding hack.rpn...\n");
                        tv_scanning.setText(text_scan);
                    }

                }
                // Posts the next tick. show_log only gates the text; ticks continue
                // either way until onDestroy removes them.
                sliderAnimation();

            }

        }, 100);
    }

}
