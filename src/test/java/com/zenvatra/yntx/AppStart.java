/*
 * Starts TestBackend, finds the launcher activity from the package manager's launch intent, and
 * drives it through setup with Robolectric's native graphics on a fixed 360x640dp xhdpi screen.
 * The decor view is drawn into a bitmap, then any showing dialog is layered on top, centred and
 * with its dim applied, so the picture approaches what a user would see.
 */
package com.zenvatra.yntx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, with the backend stand-in running: prints the texts on the screen and
 * writes its picture to target/start.png (the build folder). Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loading the class named by the launch intent keeps the test tied to the manifest's
        // launcher rather than to a hard-coded activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Runs the main-thread work the start posted, such as data loads and dialogs, before
        // anything is drawn or read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // At xhdpi, density 2, the 360x640dp screen gives a decor of 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim is painted as black at dimAmount opacity; for example, 0.6 gives alpha
                // 153 over the activity.
                canvas.drawColor(Color.argb((int) (255 * attributes.dimAmount), 0, 0, 0));
            }
            View dialogDecor = dialog.getWindow().getDecorView();
            // Centres the dialog: a 600x400 dialog on 720x1280 is shifted by (60, 440).
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            printTexts(dialogDecor);
        }
        // Resolved from the parent of the test classes root, so the file lands beside the compiled
        // classes instead of in the working directory.
        File png = new File(new File(AppStart.class.getResource("/").toURI()).getParentFile(), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped. A TextView with text is printed without descending into it,
        // and an empty one prints nothing because a TextView is not a ViewGroup.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
