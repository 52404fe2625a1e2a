/*
 * Tests PremiumActivity by reaching it as a subscriber would: openPremiumTips owns a renewing
 * subscription, launches MainActivity, taps the premium button and builds PremiumActivity from the
 * intent that tap started. It checks the premium list and its toast. It checks the toast for a day
 * without premium tips, followed by a refresh that succeeds after today's data is served. It also
 * checks the connection toast offline, both at start and after a refresh.
 */
package com.fenlezo.betwinners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest extends AppTestSupport {

    @Test
    public void premiumTipsListWithTheirCommentsAndWishLuck() throws Exception {
        serve(TODAY);
        PremiumActivity activity = openPremiumTips();
        ListView list = activity.findViewById(R.id.pbetsListView);
        // Any adapter counts, because the list has none before the load.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Prem - Ium|1|League P|19:30|1.80|Strong at home", row(list, 0, R.id.pmacTextView,
                R.id.pbetTextView, R.id.pligTextView, R.id.pmacsaatiTextView, R.id.poranTextView, R.id.yorumTextView));
        assertEquals("Good Luck.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPremiumTipsYetToastsAndRefreshFetchesAgain() throws Exception {
        serve("01.01.2000");
        PremiumActivity activity = openPremiumTips();
        waitFor(() -> "Premium tips are not added yet. Please try again later!"
                .equals(ShadowToast.getTextOfLatestToast()));

        // Serving again stops the old server first, so the refresh gets today's data.
        serve(TODAY);
        activity.findViewById(R.id.refreshButton).performClick();
        ListView list = activity.findViewById(R.id.pbetsListView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Good Luck.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineStartAndAFailedCallToast() throws Exception {
        offline();
        PremiumActivity activity = openPremiumTips();
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.refreshButton).performClick();
        // The first toast came at start, so a count of 2 means the failed refresh toasted again.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
    }

    /** A subscriber taps Premium on the main screen, which opens the premium tips. */
    private static PremiumActivity openPremiumTips() throws Exception {
        BillingClient.own(subscription("premium", 1, true));
        MainActivity main = launch();
        main.findViewById(R.id.alButton).performClick();
        // Reuses the intent the tap started, so PremiumActivity receives whatever MainActivity put
        // in it.
        Intent premiumTips = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PremiumActivity.class, premiumTips).setup().get();
    }
}
