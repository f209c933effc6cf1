/*
 * Opens an app activity under Robolectric, chosen by system properties, and prints its visible
 * views as indented text. launch() starts the local server on port 8765, builds the intent with
 * launchIntent(), builds the activity, and lets settle() run the main looper so background loads
 * land. print() then walks the window's view tree and any showing dialog, while pageText() fetches
 * the text of pages shown in WebViews. When the activity finishes itself after starting another
 * explicit activity, that one is opened too, for up to three activities in all.
 */
package com.fenbevex.newsapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The start command's host (scripts/start.sh; not part of the test run): starts the stand-in
 * server, then starts an activity the way Android does, under Robolectric, and prints the text
 * the screen shows. System properties: launch.activity (a class name; default: the manifest's
 * launcher), launch.data (a data URI), launch.extras (name=value pairs split by ';', a value
 * "d:1.5" being a double, "i:3" an int, "b:true" a boolean).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * It runs as a test only so that Robolectric supplies the Android runtime; it asserts nothing.
     */
    @Test
    public void launch() throws Exception {
        // The framework's clock runs at the machine's time, as the app's own code does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The server is started before any activity is built, so requests made during setup and
        // settle() find it listening.
        TestSupport.startServer();
        Intent intent = launchIntent();
        // At most three activities are shown, and the loop stops early once no intent is handed
        // on.
        for (int hop = 0; hop < 3 && intent != null; hop++) {
            // The class is taken from the intent's component, so only explicit intents can be
            // built here. setup() takes the activity through create, start and resume before
            // anything is printed.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            print(activity);
            // This is the first activity that this one started, if any. It is printed whether or
            // not it is followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("-> started " + describe(next));
            }
            // The next activity is followed only when this one finished and the started intent
            // names a component. An implicit intent, such as a view action, is printed but never
            // opened.
            intent = activity.isFinishing() && next != null && next.getComponent() != null ? next : null;
        }
    }

    private static Intent launchIntent() {
        String activity = System.getProperty("launch.activity", "");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // With no launch.activity, the manifest's launcher intent is used. A name starting with a
        // dot is taken relative to the package: ".MainActivity" becomes the package name followed
        // by ".MainActivity".
        Intent intent = activity.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, activity.startsWith(".") ? packageName + activity : activity);
        String data = System.getProperty("launch.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        // An unset property splits into one empty string, which has no '=' and is skipped. For
        // "id=d:101;title=Park", the id extra becomes the double 101.0 and the title extra the
        // string "Park".
        for (String pair : System.getProperty("launch.extras", "").split(";")) {
            // The limit of 2 keeps any '=' inside a value. For example, "q=a=b" gives the name "q"
            // and the value "a=b".
            String[] parts = pair.split("=", 2);
            if (parts.length < 2) {
                continue;
            }
            String value = parts[1];
            // A prefix chooses the type. As a result, a string value that itself starts with "d:",
            // "i:" or "b:" cannot be passed as a string.
            if (value.startsWith("d:")) {
                intent.putExtra(parts[0], Double.parseDouble(value.substring(2)));
            } else if (value.startsWith("i:")) {
                intent.putExtra(parts[0], Integer.parseInt(value.substring(2)));
            } else if (value.startsWith("b:")) {
                intent.putExtra(parts[0], Boolean.parseBoolean(value.substring(2)));
            } else {
                intent.putExtra(parts[0], value);
            }
        }
        return intent;
    }

    /**
     * Lets background loads finish: runs the main looper for two seconds.
     */
    private static void settle() throws InterruptedException {
        // Wall-clock time is used because the loads run on real threads that need real time to
        // finish.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main-looper tasks that background threads have posted so far. The
            // sleep then gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "  ");
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void print(View view, String indent) throws Exception {
        // Of a pager's pages only the one in view is shown.
        boolean besidePage = view.getParent() instanceof ViewPager
                && !FragmentManager.findFragment(view).getUserVisibleHint();
        // A hidden view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE || besidePage) {
            return;
        }
        // A toolbar prints its title and menu item titles, and its children are not walked.
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            System.out.println(indent + "[toolbar] " + toolbar.getTitle());
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                System.out.println(indent + "[menu] " + toolbar.getMenu().getItem(i).getTitle());
            }
            return;
        } else if (view instanceof WebView) {
            // After printing the URL, the walk continues into the WebView's children, because a
            // WebView is also a ViewGroup.
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println(indent + "[web page] " + url);
            // Page text is fetched only for http and https addresses. Data loaded without a URL
            // prints only as a null URL.
            if (url != null && url.startsWith("http")) {
                System.out.println(indent + "  " + pageText(url));
            }
        } else if (view instanceof CompoundButton) {
            CompoundButton toggle = (CompoundButton) view;
            System.out.println(indent + "[switch] " + toggle.getText() + (toggle.isChecked() ? " on" : " off")
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint in parentheses, for example "(Email)". An empty
            // plain TextView gives "" and prints nothing.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                // The tag is chosen from the simple class name, so any class whose name contains
                // "Button" is marked.
                String kind = view.getClass().getSimpleName().contains("Button") ? "[button] " : "";
                System.out.println(indent + kind + shown + (view.isEnabled() ? "" : " (disabled)"));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static String pageText(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes next() return the whole stream as one token. An empty body
            // makes next() throw.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // The head is dropped first, then each tag becomes a space and whitespace runs
            // collapse. For example, "<p>Hi</p>\n<b>there</b>" becomes "Hi there".
            return html.replaceAll("(?s)<head>.*?</head>", "").replaceAll("<[^>]+>", " ")
                    .replaceAll("\\s+", " ").trim();
        }
    }

    private static String describe(Intent intent) {
        // An explicit intent shows its short class name and an implicit one shows its action. Data
        // and extras are appended when present.
        return (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction())
                + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getExtras() != null ? " " + intent.getExtras() : "");
    }
}
