/*
 * Drives HackingActivity under Robolectric with a paused main looper, moving its clock forward in
 * 100 ms steps to watch the log text view fill line by line. One test checks the fullscreen
 * window, the custom font, the order of the lines, and that back only appends an abort line. The
 * other checks back before any tick and that destroy stops further lines.
 */
package com.quadatix.phonehackerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HackingActivityTest {

    @Test
    public void logShowsTheMessageThenProcessAndFilesLinesAndBackOnlyAddsTheAbortLine() {
        // The stored sliding text comes back in the first log line with an exclamation mark
        // appended.
        PreferenceData.setSlidingText(RuntimeEnvironment.getApplication(), "pwned");
        HackingActivity activity = Robolectric.buildActivity(HackingActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        TextView log = activity.findViewById(R.id.tv);
        assertNotEquals(Typeface.DEFAULT, log.getTypeface());

        // The first 100 ms yields only the message line. By 300 ms one process line follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("<Message>pwned!\n", log.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("<Message>pwned!\n<process>downloding hack.rpn...\n", log.getText().toString());
        // The files line comes at the 24th tick, after the process lines of ticks 3 to 21.
        for (int i = 0; i < 40 && !log.getText().toString().contains("<files>"); i++) {
            // The loop is capped at 40 steps, so a files line that never appears fails the
            // assertions below instead of looping forever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String[] lines = log.getText().toString().split("\n");
        // There are nine lines: the message, seven process lines from ticks 3, 6 and so on up to
        // 21, and the files line, which split puts at index 8.
        assertEquals(1 + 7 + 1, lines.length);
        assertEquals("<files>cracking into the files...", lines[8]);

        activity.onBackPressed();
        assertTrue(log.getText().toString().endsWith(
                "<abort>Wait!! You cannot go back from here...downloading is in progress\n"));
        // Back leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backBeforeTheFirstTickShowsTheAbortLineAndDestroyStopsTheTicks() {
        ActivityController<HackingActivity> controller = Robolectric.buildActivity(HackingActivity.class).setup();
        TextView log = controller.get().findViewById(R.id.tv);
        // Back before the first tick makes the abort line the only text in the log.
        controller.get().onBackPressed();
        assertEquals("<abort>Wait!! You cannot go back from here...downloading is in progress\n",
                log.getText().toString());

        // Ticks run first, so some are scheduled at destroy time. The text can stay unchanged
        // through three more seconds only if destroy removes the scheduled ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.pause().stop().destroy();
        String atDestroy = log.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(atDestroy, log.getText().toString());
    }
}
