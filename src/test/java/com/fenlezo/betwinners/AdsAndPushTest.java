/*
 * Checks that a non-premium user sees the banner and gets one more interstitial for each refresh,
 * old-tips tap and high-odds tap, while an owned subscription hides the banner and adds none. It
 * also checks that opening a notification with a share key starts the share chooser only once a
 * second has passed, and that one with only a match key starts nothing.
 */
package com.fenlezo.betwinners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest extends AppTestSupport {

    @Test
    public void adsShowOnRefreshOldTipsAndHighOddsForNonPremiumOnly() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.betsListView);
        afterAdsSetUp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());
        // The count is static and lives across launches, so the test compares against its value
        // here rather than against zero.
        int shows = InterstitialAd.shows;

        refreshListener(activity).onRefresh();
        // Passing the current adapter makes each wait end only when a new load has replaced it, so
        // every action starts after the last one finished.
        loaded(activity, list.getAdapter());
        activity.findViewById(R.id.oldTextView).performClick();
        loaded(activity, list.getAdapter());
        activity.findViewById(R.id.highOddTextView).performClick();
        loaded(activity, list.getAdapter());
        assertEquals(shows + 3, InterstitialAd.shows);

        // Owned before the second launch, so that launch finds the subscription; the total must
        // stay at the earlier count plus three.
        BillingClient.own(subscription("premium", 1, true));
        MainActivity premium = launch();
        ListView premiumList = premium.findViewById(R.id.betsListView);
        afterAdsSetUp();
        assertEquals(View.GONE, premium.findViewById(R.id.bannerAdView).getVisibility());
        refreshListener(premium).onRefresh();
        loaded(premium, premiumList.getAdapter());
        premium.findViewById(R.id.highOddTextView).performClick();
        loaded(premium, premiumList.getAdapter());
        assertEquals(shows + 3, InterstitialAd.shows);
    }

    @Test
    public void aShareNotificationOpensTheChooserAfterASecond() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();
        afterAdsSetUp();

        OneSignal.openNotification(new JSONObject().put("match", "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        OneSignal.openNotification(new JSONObject().put("share", "1"));
        // Waiting 900 ms and then 100 ms shows that nothing starts before the one-second mark and
        // the chooser starts at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainActivityTest.assertShareChooser(shadowOf(activity).getNextStartedActivity());
    }
}
