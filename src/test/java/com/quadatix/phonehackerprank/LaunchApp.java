/*
 * Finds the launch activity through the package manager instead of naming it, and starts it
 * through Robolectric's full lifecycle. It then draws the activity window, and every dialog still
 * showing, into bitmaps. The save helper needs a view that is already laid out, and it writes each
 * image relative to the working directory.
 */
package com.quadatix.phonehackerprank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: launches the manifest's MAIN/LAUNCHER activity as a tap on the
 * launcher icon does, and saves a PNG of each window showing under target/screens.
 * Run with: mvn test -Dtest=LaunchApp (Surefire's default patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when the package declares no launcher activity, and the
        // next line then fails with a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // asSubclass throws a ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Passing the launcher intent gives the activity the same getIntent as a real launch.
        // setup runs create, start and resume and makes the activity visible, so its views get
        // measured.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        save(activity.getWindow().getDecorView(), "activity");
        int n = 0;
        // getShownDialogs also lists dialogs that were already dismissed. n counts only the ones
        // showing, so the names run dialog1, dialog2 with no gaps.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), "dialog" + ++n);
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        // createBitmap throws on a zero width or height, so a view that has not been laid out
        // fails here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
