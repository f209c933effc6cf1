package com.fenbevex.newsapps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.dagger.DiComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import standin.server.StandInServer;

/**
 * Test helpers: the stand-in server on the configured port, and waiting for background work while
 * the main looper runs.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() {
        try {
            StandInServer.ensureStarted(8765, new File("stubs/data"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DiComponent component() {
        return ((NewsApplication) RuntimeEnvironment.getApplication()).getDiComponent();
    }

    /**
     * Clicks the view, then runs the main looper, which also lets ButterKnife's click debouncing
     * reset for the next click.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A list that fills a new activity's screen.
     */
    public static RecyclerView shownList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        return list;
    }

    /**
     * The row shown at the list position, scrolled to.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The value the Single emits, or its error thrown.
     */
    public static <T> T await(Single<T> single) throws Throwable {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(value::set, error::set);
        waitFor(() -> value.get() != null || error.get() != null);
        if (error.get() != null) {
            throw error.get();
        }
        return value.get();
    }
}
