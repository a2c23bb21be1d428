package com.gartanex.exoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command. Starts the app in Robolectric from the launcher its
 * manifest names, with an optional intent (-Dstart.action, -Dstart.data, -Dstart.extras as
 * "key=value,key:long=1,key:bool=true"), lets the main looper run until no task is pending, starts each activity the app
 * starts as Android would (system screens such as permission prompts aside), then prints the activity on top with the visible texts of its window and
 * writes a PNG of it to -Dstart.png. -Dstart.component names a declared activity to start instead of
 * the launcher; -Dstart.fragment names a fragment to host in a plain AppCompatActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Run as a JUnit test, but it asserts nothing; it only prints and writes the image.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = System.getProperty("start.component", launch.getComponent().getClassName());
        if (System.getProperty("start.fragment") != null) {
            // start.fragment wins over start.component.
            launcher = AppCompatActivity.class.getName();
        }
        launch.setClassName(app, launcher);
        Class<?> launcherClass;
        // An activity class absent from the build ends the run with a note, not a failure.
        try {
            launcherClass = Class.forName(launcher);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + launcher + " is not built yet; the application "
                    + app.getClass().getName() + " started alone.");
            return;
        }
        if (System.getProperty("start.action") != null) {
            launch.setAction(System.getProperty("start.action"));
        }
        if (System.getProperty("start.data") != null) {
            launch.setData(Uri.parse(System.getProperty("start.data")));
        }
        // Default empty: putExtras then adds nothing.
        putExtras(launch, System.getProperty("start.extras", ""));

        List<Activity> stack = new ArrayList<>();
        String fragment = System.getProperty("start.fragment");
        if (fragment == null) {
            // setup() runs create, start, postCreate, resume and visible, as a real launch would.
            stack.add(Robolectric.buildActivity(launcherClass.asSubclass(Activity.class), launch).setup().get());
        } else {
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class, launch);
            // Set before setup, so the views created there take the app's theme.
            host.get().setTheme(R.style.Theme_ExoPlayer);
            host.setup().get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) Class.forName(fragment).getConstructor().newInstance())
                    .commitNow();
            stack.add(host.get());
        }
        // At most 50 rounds of 100 ms, i.e. 5 s of looper time, so a screen that keeps scheduling
        // work cannot hang the run.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = false;
            // A copy, since started screens are added to stack inside the loop.
            for (Activity activity : new ArrayList<>(stack)) {
                Intent next;
                // Drains each activity's started intents in order; each becomes a live activity on
                // top.
                while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (next.getComponent() == null) {
                        continue; // a system screen, e.g. a permission prompt
                    }
                    Class<?> target = Class.forName(next.getComponent().getClassName());
                    // Later entries sit above earlier ones, so the last is the top screen.
                    stack.add(Robolectric.buildActivity(target.asSubclass(Activity.class), next).setup().get());
                    changed = true;
                }
            }
            // Finished screens drop out, so the top is what the user would see.
            changed |= stack.removeIf(Activity::isFinishing);
            // Stops only after round 10, with no screen started or finished this round and nothing
            // scheduled on the main looper.
            if (!changed && round > 10 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                break;
            }
        }
        if (stack.isEmpty()) {
            System.out.println("Every activity finished.");
            return;
        }
        Activity top = stack.get(stack.size() - 1);
        View root = top.getWindow().getDecorView();
        System.out.println("Activity on top: " + top.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
        // Relative to the working directory when not set.
        String png = System.getProperty("start.png", "target/screen.png");
        // A window not laid out yet measures 0; a 1080 by 1920 bitmap is drawn then.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    private static void putExtras(Intent intent, String extras) {
        // Pairs are split on commas, so a value cannot hold one. E.g.
        // "duration:long=1500,resume:bool=true,url=x" gives a long, a boolean and a string.
        for (String pair : extras.split(",")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Limit 2 keeps any "=" inside the value, e.g. a URL's query.
            String[] keyValue = pair.split("=", 2);
            String[] keyType = keyValue[0].split(":", 2);
            // A type other than long or bool is taken as a string.
            String type = keyType.length > 1 ? keyType[1] : "string";
            if (type.equals("long")) {
                intent.putExtra(keyType[0], Long.parseLong(keyValue[1]));
            } else if (type.equals("bool")) {
                // Anything but "true", in any case, gives false.
                intent.putExtra(keyType[0], Boolean.parseBoolean(keyValue[1]));
            } else {
                intent.putExtra(keyType[0], keyValue[1]);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views and all below them are skipped; the rest are read depth first, in child
        // order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
