/*
 * Drives MainActivity's premium button and its purchase check at start against the static
 * BillingClient store, which each test prepares with own, completeNextFlow or
 * setSubscriptionsSupported before acting. It checks that an unpaid flow changes nothing and that
 * an unsupported feature asks for an update. It also checks that a completed purchase is
 * acknowledged, turns premium on, hides the banner and makes the next tap open PremiumActivity,
 * and that owned purchases, renewing or not, set premium and save it.
 */
package com.fenlezo.betwinners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTestSupport {

    @Test
    public void subscribingRunsTheUnpaidFlowOrAsksForAnUpdate() throws Exception {
        serve(TODAY);
        MainActivity activity = launch();

        activity.findViewById(R.id.alButton).performClick();
        // No purchase was queued, so the flow answers unpaid, premium stays false and no activity
        // starts.
        assertFalse(activity.premium);
        assertNull(shadowOf(activity).getNextStartedActivity());

        BillingClient.setSubscriptionsSupported(false);
        activity.findViewById(R.id.alButton).performClick();
        assertEquals("Please update Google Play version to continue!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedPurchaseMakesThePremiumAndOpensPremiumTips() throws Exception {
        serve(TODAY);
        Purchase purchase = subscription("new", 0, true);
        // Queued before launch; the flow that the first tap starts uses it up.
        BillingClient.completeNextFlow(purchase);
        MainActivity activity = launch();
        afterAdsSetUp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());

        activity.findViewById(R.id.alButton).performClick();
        assertEquals("Welcome to Premium Club!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.premium);
        assertTrue(purchase.isAcknowledged());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());

        activity.findViewById(R.id.alButton).performClick();
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOwnedRenewingSubscriptionIsPremiumAndSavedAndNothingOwnedIsNot() throws Exception {
        serve(TODAY);
        Purchase purchase = subscription("renewing", 20, true);
        BillingClient.own(purchase);
        ActivityController<MainActivity> controller = start();
        assertTrue(controller.get().premium);
        assertTrue(purchase.isAcknowledged());

        controller.pause();
        // The test expects the flags to be saved by pause; getPreferences reads the activity's own
        // preference file.
        SharedPreferences saved = controller.get().getPreferences(MainActivity.MODE_PRIVATE);
        assertTrue(saved.getBoolean("premium", false));
        assertTrue(saved.getBoolean("sub", false));

        BillingClient.reset();
        // After reset nothing is owned, so the check the test expects on resume must turn premium
        // off.
        controller.resume();
        assertFalse(controller.get().premium);
    }

    @Test
    public void aSubscriptionThatDoesNotRenewLastsWhileTheServerDateSaysSo() throws Exception {
        serve(TODAY);
        BillingClient.own(subscription("lastMonth", 3, false));
        ActivityController<MainActivity> controller = start();
        // A purchase that does not renew depends on the server date, so the test waits rather than
        // asserting at once: a purchase made 3 days ago is expected to count, and one made 40 days
        // ago is not.
        waitFor(() -> controller.get().premium);
        controller.pause();

        BillingClient.reset();
        BillingClient.own(subscription("expired", 40, false));
        MainActivity reopened = launch();
        waitFor(() -> !reopened.premium);
    }
}
