/*
 * Shared base for the app's Robolectric tests: it runs a TipsServer on a temp copy of tips.json,
 * starts MainActivity through a launcher intent, and runs the main looper while the server calls
 * proceed on other threads. Tests call serve before launching, because the activity loads tips on
 * start. stopServer runs after each test and before each new serve, so only one server runs at a
 * time, and resetStore clears the static billing state that all tests share. The loaded, row and
 * icon helpers then read the list the activity fills.
 */
package com.fenlezo.betwinners;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import example.TipsServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does, against the stand-ins, with the tips server fed from tips.json. */
abstract class AppTestSupport {

    /**
     * Formatted once, when the class loads, as dd.MM.yyyy; a run that crosses midnight keeps the
     * earlier day.
     */
    static final String TODAY = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

    /**
     * Null until the first serve, then replaced by each later serve.
     */
    private TipsServer server;

    @Before
    public void resetStore() {
        // BillingClient keeps its store in static fields, so without this, purchases owned in one
        // test would carry into the next.
        BillingClient.reset();
    }

    @After
    public void stopServer() throws IOException {
        // A test may never serve, as the offline starts do, and then there is no server to stop.
        if (server != null) {
            server.stop();
        }
    }

    /** Serves tips.json with the tips it dates TODAY dated day instead. */
    void serve(String day) throws Exception {
        // Every literal TODAY in the resource becomes day, so serve(TODAY) dates those tips today
        // and any other day leaves today with no tips.
        String json = new String(getClass().getResourceAsStream("/tips.json").readAllBytes(), StandardCharsets.UTF_8);
        File file = File.createTempFile("tips", ".json");
        // The file stays in place while the server uses it and is removed only when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace("TODAY", day).getBytes(StandardCharsets.UTF_8));
        serve(file);
    }

    void serve(File data) throws Exception {
        // Stopping first lets a test serve new data partway through, as PremiumActivityTest does
        // before it refreshes.
        stopServer();
        server = new TipsServer(data);
    }

    /** Starts MainActivity from the launcher and waits for the tips it loads on start. */
    static ActivityController<MainActivity> start() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, postCreate, resume and visible, so the start-up load has
        // already begun before the wait.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        SwipeRefreshLayout refreshLayout = controller.get().findViewById(R.id.swiperefresh);
        // The spinner stopping is taken as the end of the start-up load; if the spinner never
        // started, the wait returns at once.
        waitFor(() -> !refreshLayout.isRefreshing());
        return controller;
    }

    static MainActivity launch() throws InterruptedException {
        return start().get();
    }

    /** Lets the time pass after which MainActivity sets up push and ads, and their first loads report. */
    static void afterAdsSetUp() {
        // Moves the main looper's clock 500 ms ahead and runs the tasks that fall due by then; the
        // idle that follows runs whatever those tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A purchased subscription, bought the given number of days ago. */
    static Purchase subscription(String token, int daysAgo, boolean autoRenewing) {
        // The order id is GPA. plus the token, the state is 1 and the purchase is not yet
        // acknowledged; daysAgo 20, for example, sets the time 20 × 86,400,000 ms before now.
        return new Purchase("GPA." + token, new Date().getTime() - TimeUnit.DAYS.toMillis(daysAgo), token, 1, false,
                autoRenewing);
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network, connectivity checks find no connection from now until
        // Robolectric resets between tests.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main thread's tasks until done holds, while the calls to the tips server go on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; each round runs the pending main-thread
        // tasks so that callbacks from the server calls can arrive.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if done still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the list to get an adapter other than before, and the spinner to stop. */
    static ListView loaded(MainActivity activity, ListAdapter before) throws InterruptedException {
        ListView list = activity.findViewById(R.id.betsListView);
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.swiperefresh);
        // Requiring an adapter other than before ensures a new load replaced the list; when before
        // is null, any adapter counts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before && !refreshLayout.isRefreshing());
        return list;
    }

    /** The listener a pull on the list calls. */
    static SwipeRefreshLayout.OnRefreshListener refreshListener(MainActivity activity) throws Exception {
        // Reads the layout's private mListener by reflection, since the layout has no getter for
        // it; if the field is renamed, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh));
    }

    /** The drawable of the result icon a list row shows, 0 for none. */
    static int icon(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading a displayed child, so rows
        // that are off screen can be read too.
        ImageView image = list.getAdapter().getView(position, null, list).findViewById(R.id.macImageView);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so callers
        // compare ids, not images.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The texts a list row shows, in the order of the given view ids, joined by "|". */
    static String row(ListView list, int position, int... ids) {
        View view = list.getAdapter().getView(position, null, list);
        StringJoiner texts = new StringJoiner("|");
        for (int id : ids) {
            // Each id must name a TextView in the row or the cast fails; an empty text still adds
            // a field, as in a||b.
            texts.add(((TextView) view.findViewById(id)).getText());
        }
        return texts.toString();
    }
}
