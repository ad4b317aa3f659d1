/*
 * Runs the app's normal start-up under Robolectric for inspection, not for assertions. It starts
 * the account server and the SDK platform server on loopback and points the app at both. It then
 * resolves and launches the launcher activity and drains the main looper so queued start-up work
 * finishes. Finally it prints every visible text, draws the screen and any showing dialog into one
 * bitmap, writes a PNG and stops both servers.
 */
package com.evberia.academy.vowifi.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberia.academy.vowifi.server.AccountServer;
import com.zenrimex.rcs.server.SdkPlatformServer;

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
 * Starts the app as a device would, in its host here (Robolectric): the Application of the manifest, the
 * stand-in servers on loopback with the settings pointing at them, and the MAIN/LAUNCHER intent. Prints the
 * texts on screen and saves its picture to target/app-start.png. Not a test (surefire skips it by name):
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both servers run and the app is pointed at them before the activity is built, so the
        // first network calls made during start-up reach them.
        AccountServer accounts = new AccountServer().start();
        AppConstants.accountServer = accounts.getBaseUrl();
        SdkPlatformServer platform = new SdkPlatformServer().start();
        platform.pointSdk(app);
        System.out.println("Application: " + app.getClass().getName() + "; account server " + accounts.getBaseUrl()
                + ", SDK platform server " + platform.getBaseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher activity is taken from the manifest instead of being named in code. This
        // relies on the manifest declaring a MAIN/LAUNCHER activity.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup drives the activity through create, start, resume and becoming visible, as a
        // device launch would.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs tasks posted to the main thread during start-up, such as dialogs shown after
        // resume, so the picture and texts reflect them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 720 x 1280 pixel screen: 360 x 640 dp at xhdpi's scale of 2.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog: " + dialog.getClass().getName());
            printTexts(window);
            // An alpha of 153 out of 255 is a 60% black dim over the screen, which imitates the
            // dialog's backdrop.
            canvas.drawColor(Color.argb(153, 0, 0, 0));
            // Centres the dialog on the screen. For example, a dialog 640 pixels wide on a
            // 720-pixel screen is shifted (720 - 640) / 2 = 40 pixels.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target", "app-start.png");
        // Creates target when it does not exist yet, for example after a clean build.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        platform.stop();
        accounts.stop();
    }

    private static void printTexts(View view) {
        // Skips a view that is INVISIBLE or GONE, together with its whole subtree, so only text a
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and views are visited depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
