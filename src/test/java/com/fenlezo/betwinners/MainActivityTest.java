/*
 * Covers MainActivity's tips screen: which tips each view loads from the served tips.json, the
 * header and link texts that go with each view, offline starts and offline taps, and the rate and
 * share links. Each test serves data and launches the activity, then uses loaded with the current
 * adapter as the gate between an action and its checks, because loads finish on the main looper
 * after the server calls. Rows are read as texts joined by |, so a row such as Alpha -
 * Beta|1|18:00|1.50|League A lists its views in ROW's order.
 */
package com.fenlezo.betwinners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * The rate intent and the share text both end with this page, so the rate test and
     * assertShareChooser both use it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.fenlezo.betwinners";
    /**
     * The order in which row joins the texts, so every expected row string follows this order.
     */
    private static final int[] ROW = {R.id.macTextView, R.id.betTextView, R.id.macsaatiTextView, R.id.oranTextView,
            R.id.ligTextView};

    @Test
    public void todaysTipsLoadIntoTheList() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        // A null before makes the first adapter that appears count as loaded.
        ListView list = loaded(activity, null);

        assertEquals("♕ " + TODAY + " Safe Soccer Tips ♕", text(activity, R.id.headerTextView));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha - Beta|1|18:00|1.50|League A", row(list, 0, ROW));
        assertEquals("Gamma - Delta|X|20:00|3.10|League B", row(list, 1, ROW));
        // icon returns the resource id the drawable came from, so these checks compare ids, not
        // images.
        assertEquals(R.drawable.sign_check, icon(list, 0));
        assertEquals(R.drawable.challenge, icon(list, 1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nobetTextView).getVisibility());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());
    }

    @Test
    public void aDayWithoutTipsShowsTheNoBetRow() throws Exception {
        serve("01.01.2000");
        MainActivity activity = launch();
        ListView list = loaded(activity, null);

        assertEquals(1, list.getAdapter().getCount());
        // Four fields, three of them empty, joined by | give the trailing |||.
        assertEquals("There is no bet right now !|||", row(list, 0, R.id.macTextView, R.id.betTextView,
                R.id.oranTextView, R.id.ligTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nobetTextView).getVisibility());
    }

    @Test
    public void offlineStartAsksForInternetAndOkClosesTheApp() throws Exception {
        offline();
        // No serve call: the test goes offline first, so the activity shows the dialog and never
        // reaches a server.
        MainActivity activity = launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need internet connection to Win!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted before the test checks that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oldTipsListFinishedTipsNewestFirstAndTheLinkLeadsBack() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        ListView list = loaded(activity, null);

        activity.findViewById(R.id.oldTextView).performClick();
        // The header and link change at the tap, before the load ends; the load itself is awaited
        // afterwards.
        assertEquals("♕ Last 15 Tips ♕", text(activity, R.id.headerTextView));
        assertEquals("Today's Tips", text(activity, R.id.oldTextView));
        loaded(activity, list.getAdapter());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lost - Tip|1|17:00|1.90|League C", row(list, 0, ROW));
        assertEquals(R.drawable.sign_error, icon(list, 0));
        assertEquals("Won - Tip|X|16:00|3.30|League D", row(list, 1, ROW));

        // A second tap on the same link switches back to today's tips.
        activity.findViewById(R.id.oldTextView).performClick();
        assertTodaysTipsReload(activity, list);
    }

    @Test
    public void pullToRefreshReloadsTodaysTips() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        ListView list = loaded(activity, null);
        activity.findViewById(R.id.oldTextView).performClick();
        // Leaves the list on old tips, so the refresh has to switch back from another view.
        loaded(activity, list.getAdapter());

        // The listener is called directly in place of a pull gesture.
        refreshListener(activity).onRefresh();
        assertTodaysTipsReload(activity, list);
    }

    @Test
    public void highOddsLoadUnderTheirHeader() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        ListView list = loaded(activity, null);

        activity.findViewById(R.id.highOddTextView).performClick();
        assertEquals("★ High Odds Tips of the Day ★", text(activity, R.id.headerTextView));
        loaded(activity, list.getAdapter());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("High - Odds|2|21:00|4.50|League E", row(list, 0, ROW));
    }

    @Test
    public void offlineRefreshOldTipsAndHighOddsToastAndLoadNothing() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        ListView list = loaded(activity, null);
        ListAdapter today = list.getAdapter();
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.swiperefresh);
        // Goes offline only after today's tips have loaded, so every later action must leave that
        // adapter in place.
        offline();

        refreshListener(activity).onRefresh();
        assertEquals("You need internet connection to WIN!", ShadowToast.getTextOfLatestToast());
        // The spinner must be off again right after the toast, not left running.
        assertFalse(refreshLayout.isRefreshing());
        activity.findViewById(R.id.oldTextView).performClick();
        assertEquals("You need internet connection to access old tips!", ShadowToast.getTextOfLatestToast());
        // Still Old Tips: an offline tap does not switch the link or the header, unlike an online
        // tap.
        assertEquals("Old Tips", text(activity, R.id.oldTextView));
        activity.findViewById(R.id.highOddTextView).performClick();
        assertEquals("You need internet connection to access high odds tips!", ShadowToast.getTextOfLatestToast());
        assertEquals("♕ " + TODAY + " Safe Soccer Tips ♕", text(activity, R.id.headerTextView));
        // Runs any posted work, so that a late load would show up before the adapter identity
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(today, list.getAdapter());
        assertFalse(refreshLayout.isRefreshing());
    }

    @Test
    public void rateOpensTheStorePageWhenSomethingCanShowIt() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        activity.findViewById(R.id.rateTextView).performClick();
        // Nothing can resolve the store intent yet, so the tap must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers a resolver for exactly this intent, so the page becomes resolvable and the
        // next tap must start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(storePage, store);
        activity.findViewById(R.id.rateTextView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STORE_PAGE, started.getDataString());
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        activity.findViewById(R.id.share_button).performClick();
        assertShareChooser(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Package-visible so AdsAndPushTest can check the chooser that a share notification opens.
     */
    static void assertShareChooser(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // A chooser intent carries the SEND intent it offers in EXTRA_INTENT.
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Download Safe Soccer Betting Tips for the best football betting tips.\n" + STORE_PAGE,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Header and link go back to today's, and today's tips load again. */
    private static void assertTodaysTipsReload(MainActivity activity, ListView list) throws InterruptedException {
        assertEquals("♕ " + TODAY + " Safe Soccer Tips ♕", text(activity, R.id.headerTextView));
        assertEquals("Old Tips", text(activity, R.id.oldTextView));
        // before is the adapter at the moment of the call, so this waits for the reload that the
        // tap or refresh started.
        loaded(activity, list.getAdapter());
        assertEquals("Alpha - Beta|1|18:00|1.50|League A", row(list, 0, ROW));
    }

    private static String text(MainActivity activity, int id) {
        // toString drops any styling the text carries, so plain strings compare.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
