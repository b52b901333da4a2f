package com.alvivik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The start command (not part of the test run: its name does not end in Test): runs the launcher activity under
 * Robolectric against the stand-in server, prints the texts on its screen and writes a PNG of it to
 * start-screen.png in the build directory. Run with: mvn -o -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest, so this command follows whichever activity
        // is declared as the launcher instead of naming a class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().windowFocusChanged(true).get(); // the system gives it window focus, without which buttons draw disabled
        // Runs what setup left queued on the main looper, so layout and posted work are done
        // before texts and sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Stand-in server: " + server.baseUrl() + "; on screen (" + activity.getClass().getSimpleName() + "):");
        printTexts(screen);

        // The size comes from the laid-out decor view. Bitmap.createBitmap throws if either side
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // <build dir>/test-classes/com/alvivik/StartApp.class → <build dir>/start-screen.png
        File png = Paths.get(StartApp.class.getResource("StartApp.class").toURI()).resolve("../../../../start-screen.png").normalize().toFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE is skipped along with its whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint in brackets. With no hint, or an empty one,
            // nothing is printed for that view.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint() == null ? null : "[" + text.getHint() + "]";
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
