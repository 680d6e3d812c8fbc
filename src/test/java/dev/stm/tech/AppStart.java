package dev.stm.tech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.stm.tech.utils.UrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): runs the app in the Robolectric host with the catalog server
 * stand-in running, prints each screen that opens with its visible text and saves a screenshot of
 * it under target/screenshots. Not a test: its name is outside Surefire's patterns, so only
 * `-Dtest=AppStart` runs it.
 *
 * fromLauncher starts the launcher activity as a user does; the start ends at the licence check.
 * behindLicenceCheck does what Splash does after the check (load the catalog through the app's
 * UrlUtil, VolleyRequester and PrefsUtil and store it), then opens Main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Test
    public void fromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("== Launcher intent: " + launch.getComponent().getClassName());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            Activity activity = Robolectric.buildActivity(Splash.class, launch).setup().get();
            show(activity);
            System.out.println("== The start went on past the checks (unexpected)");
        } catch (ExitTrap.Exit exit) {
            String guard = "";
            for (StackTraceElement frame : exit.getStackTrace()) {
                if (frame.getClassName().endsWith("Guard")) {
                    guard = frame.getClassName() + "." + frame.getMethodName();
                }
            }
            System.out.println("== The start ended at the licence check: " + guard
                    + " ended the process (status " + exit.status + "). Nothing opens after it.");
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void behindLicenceCheck() throws Exception {
        TestHost.storeCatalog();
        System.out.println("== Catalog stored from " + new UrlUtil(RuntimeEnvironment.getApplication(), new Gson()).getUrl(0));

        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        ShadowLooper.idleMainLooper();
        show(main.get());
        Intent next = shadowOf(main.get()).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== Main asked to open " + next.getComponent());
        }
    }

    private static void show(Activity activity) {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("== Screen " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screenshot: " + file.getAbsolutePath());
        } catch (Exception | LinkageError e) {
            System.out.println("== No screenshot in this host: " + e);
        }
    }

    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Turns System.exit, which the app's guards call, into an exception that this class catches. */
    @SuppressWarnings("removal")
    private static final class ExitTrap extends SecurityManager {
        static final class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                super("exit " + status);
                this.status = status;
            }
        }

        @Override
        public void checkExit(int status) {
            throw new Exit(status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
