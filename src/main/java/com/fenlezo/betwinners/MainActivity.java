/*
 * Main screen of a betting-tips app. It fetches tip lists from a web service with OkHttp, flattens
 * each JSON entry into six strings and hands them to BetListAdapter for the ListView. Three views
 * share that list and the header: today's tips, the last (old) tips and the high-odds tips,
 * switched by taps and by swipe-to-refresh. The texts of headerTextView and oldTipsTextView double
 * as the record of which view is showing. A Play Billing subscription sets premium, which hides
 * the banner and skips interstitials; premium and subscribed are saved in onPause and read back in
 * onCreate before ads are set up. Network callbacks run off the main thread, so every view change
 * goes through runOnUiThread.
 */
package com.fenlezo.betwinners;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private ListView betsListView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Flattened tip data with six strings per tip, in the order mac, tahmin, saat, tahmindurumu,
     * oran, lig; showBets builds a fresh list on every load.
     */
    private ArrayList<String> bets;
    private TextView headerTextView, noBetTextView, oldTipsTextView;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Kept so that onAdClosed can reload the interstitial with the same request.
     */
    private AdRequest adRequest;
    private BillingClient billingClient;
    private AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Filled asynchronously by the SKU query after billing setup; the alButton handler passes
     * whatever it holds at tap time to launchBillingFlow.
     */
    private SkuDetails skuDetails;
    /**
     * premium gates ads and the premium screen, while subscribed mirrors whether the purchase
     * auto-renews; both are persisted in onPause and restored in onCreate.
     */
    boolean subscribed, premium;
    SharedPreferences preferences;
    /**
     * Both are dd.MM.yyyy strings: serverDate comes from the time endpoint and subscriptionDate
     * from the purchase time.
     */
    String serverDate, subscriptionDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Restores the last saved premium state so the delayed ad setup below can skip ads at
        // once, before billing has answered.
        preferences = getPreferences(MODE_PRIVATE);
        premium = preferences.getBoolean("premium",false);
        subscribed = preferences.getBoolean("sub",false);

        // Created here rather than in the delayed block, so showInterstitialAd always has an
        // object to call isLoaded on, even before loading starts.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Push setup, ad SDK init and ad loading run 500 ms later on the main thread, after the
        // rest of onCreate has finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Registers the handler that opens the share chooser when a notification carrying
                // a share key is opened.
                OneSignal.startInit(MainActivity.this)
                        .setNotificationOpenedHandler(new ShareNotificationHandler())
                        .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                        .unsubscribeWhenNotificationsAreDisabled(true)
                        .init();

                MobileAds.initialize(MainActivity.this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

                // Uses the restored premium value; if billing later sets premium to true, the
                // banner is hidden in onResume or handlePurchase.
                if (!premium) {
                    bannerAd = findViewById(R.id.bannerAdView);
                    AdRequest bannerRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(bannerRequest);
                    bannerAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The banner is made visible only once an ad has actually loaded.
                            bannerAd.setVisibility(View.VISIBLE);
                        }
                    });

                    adRequest = new AdRequest.Builder()
                            .build();

                    interstitialAd.loadAd(adRequest);

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("Ads","Loaded ads");
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                        }

                        @Override
                        public void onAdClosed() {
                            // Reloading on close keeps one interstitial ready for the next
                            // showInterstitialAd call, which shows nothing unless an ad is loaded.
                            interstitialAd.loadAd(adRequest);
                            Log.e("Ads","Pre loading ads as another one closed");
                        }
                    });
                }
            }
        },500);

        refreshLayout = findViewById(R.id.swiperefresh);
        betsListView = findViewById(R.id.betsListView);
        headerTextView = findViewById(R.id.headerTextView);
        noBetTextView = findViewById(R.id.nobetTextView);
        oldTipsTextView = findViewById(R.id.oldTextView);
        final ImageView shareButton = findViewById(R.id.share_button);
        final TextView rateTextView = findViewById(R.id.rateTextView);
        final TextView highOddsTextView = findViewById(R.id.highOddTextView);
        final Button alButton = findViewById(R.id.alButton);

        refreshLayout.setColorSchemeColors(Color.parseColor("#00ff2f"),Color.parseColor("#FBB829"));

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When offline at launch, a non-cancelable dialog appears whose only button finishes the
        // activity, so no tips are requested.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            new AlertDialog.Builder(this)
                    .setMessage("You need internet connection to Win!")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // The spinner stays on until showBets or a failure callback turns it off.
            refreshLayout.setRefreshing(true);
            Calendar c = Calendar.getInstance();
            // The dd.MM.yyyy string serves both as header text and as the tarih value sent to the
            // server.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            String formattedDate = df.format(c.getTime());

            headerTextView.setText("♕ " + formattedDate + " Safe Soccer Tips ♕");

            loadBets(formattedDate,false);
        }

        betsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is the top of the first child row, or 0 when the list has no children, so
                // refresh stays enabled on an empty list.
                int topRowVerticalPosition =
                        (betsListView == null || betsListView.getChildCount() == 0) ?
                                0 : betsListView.getChildAt(0).getTop();
                // Refresh is enabled only when the list is scrolled to its very top; otherwise a
                // downward drag inside the list would start a refresh instead of scrolling.
                refreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                // An ad is shown only when refreshing today's view; the header text tells the
                // views apart, since the old-tips and high-odds headers lack this phrase.
                if (!premium && headerTextView.getText().toString().contains("Safe Soccer Tips")) {
                    showInterstitialAd();
                }

                if (isConnected) {
                    refreshLayout.setRefreshing(true);
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    String formattedDate = df.format(c.getTime());

                    // A refresh always returns to today's tips and resets the toggle label,
                    // whichever view was showing.
                    headerTextView.setText("♕ " + formattedDate + " Safe Soccer Tips ♕");

                    oldTipsTextView.setText("Old Tips");

                    loadBets(formattedDate,false);
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, "You need internet connection to WIN!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fenlezo.betwinners");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);

                if (rateIntent.resolveActivity(getPackageManager())!=null) {
                    startActivity(rateIntent);
                }
            }
        });

        oldTipsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passed to loadBets to choose the old-tips endpoint; it stays false when
                // switching back to today.
                boolean isOldTips = false;

                ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {
                    // The label's own text is the toggle state: "Old Tips" means today's view is
                    // showing and a tap switches to old tips, while any other text switches back
                    // to today.
                    if (oldTipsTextView.getText().toString().equalsIgnoreCase("old tips")) {

                        if (!premium){
                            showInterstitialAd();
                        }

                        oldTipsTextView.setText("Today's Tips");
                        isOldTips = true;
                        headerTextView.setText("♕ Last 15 Tips ♕");
                    } else {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                        String formattedDate = df.format(c.getTime());
                        headerTextView.setText("♕ " + formattedDate + " Safe Soccer Tips ♕");
                        oldTipsTextView.setText("Old Tips");
                    }
                    refreshLayout.setRefreshing(true);
                    // Both directions send today's date; only the endpoint chosen by isOldTips
                    // differs.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    String formattedDate = df.format(c.getTime());
                    loadBets(formattedDate,isOldTips);
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, "You need internet connection to access old tips!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        highOddsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {

                    if (!premium){
                        showInterstitialAd();
                    }

                    // Only the header changes and oldTipsTextView keeps its label, so a swipe
                    // refresh leads back to today's tips.
                    headerTextView.setText("★ High Odds Tips of the Day ★");

                    refreshLayout.setRefreshing(true);
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    String formattedDate = df.format(c.getTime());
                    loadHighOddsBets(formattedDate);
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, "You need internet connection to access high odds tips!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        alButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (premium){
                    Intent intent = new Intent(MainActivity.this,PremiumActivity.class);
                    startActivity(intent);
                } else {
                    // Checks that the installed Play Store supports subscriptions (response 0 is
                    // the billing library's OK) before starting the purchase, whose result arrives
                    // in onPurchasesUpdated.
                    int responseCode = billingClient.isFeatureSupported("subscriptions").getResponseCode();

                    if (responseCode == 0){
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        billingClient.launchBillingFlow(MainActivity.this, flowParams);
                    } else {
                        Toast.makeText(MainActivity.this, "Please update Google Play version to continue!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        //IN-APP PURCHASE
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        // Shared by checkSubscription and handlePurchase; it only logs the result.
        acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.e("MainActivity","Purchase acknowledged.");
            }
        };

        // Setup is asynchronous; the SKU query and the first checkSubscription run only after a
        // successful connection.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0){
                    List<String> skuList = new ArrayList<>();
                    // This is the only subscription product requested.
                    skuList.add("winninggang_monthly");

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList)
                            .setType("subs");
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == 0 && skuDetailsList != null){
                                for (SkuDetails skuDetail : skuDetailsList) {
                                    // Because only one SKU is requested, the loop leaves that
                                    // product's details in skuDetails for the purchase button.
                                    skuDetails = skuDetail;
                                    String sku = skuDetail.getSku();
                                    String price = skuDetail.getPrice();
                                    if ("winninggang_monthly".equals(sku)) {
                                    }
                                }
                            }
                        }
                    });
                    // Runs right after starting the SKU query without waiting for its answer; the
                    // two do not depend on each other.
                    checkSubscription();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Derives premium from the Play purchases of type subs. With none, premium becomes false.
     * Otherwise only the first purchase is read: it is acknowledged if needed, and its auto-renew
     * flag and purchase day are passed on to checkServerTime. Also called from onResume, so
     * premium is re-evaluated each time the screen returns.
     */
    public void checkSubscription(){
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
        // A null result, a failed query and an empty list are all treated as having no
        // subscription.
        if (purchasesResult != null && purchasesResult.getBillingResult().getResponseCode() == 0 && purchasesResult.getPurchasesList().size() > 0){

            Purchase purchase = purchasesResult.getPurchasesList().get(0);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgeListener);
            }

            // An auto-renewing purchase grants premium directly in checkServerTime; one that no
            // longer renews is honoured only for a limited time after its purchase day.
            subscribed = purchase.isAutoRenewing();
            long timeStamp = purchase.getPurchaseTime();
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // Reduced to a day string, so the later comparison works in whole days.
            subscriptionDate = df.format(timeStamp);

            checkServerTime(subscriptionDate);
        } else {
            premium = false;
        }
    }

    /**
     * When subscribed is true, premium is set at once with no network call. Otherwise the server's
     * clock rather than the device's is fetched, and updatePremiumFromDates compares it with
     * dateString on OkHttp's callback thread. A failed request only shows a toast and leaves
     * premium unchanged.
     */
    public void checkServerTime(String dateString){
        if (subscribed){
            premium = true;
        } else {
            OkHttpClient okHttpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://api.example/mobil/time.php")
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    long unix_seconds = 0;
                    try {
                        // The body is expected to be a Unix time in seconds as plain text; it is
                        // multiplied by 1000 because Date takes milliseconds.
                        unix_seconds = Long.parseLong(response.body().string().trim());
                        Date date = new Date(unix_seconds*1000L);
                        SimpleDateFormat jdf = new SimpleDateFormat("dd.MM.yyyy");
                        serverDate = jdf.format(date);

                        updatePremiumFromDates(dateString,serverDate);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // Premium holds while fewer than 31 days have passed between the two dates
    public void updatePremiumFromDates(String date1, String date2){
        // Counts whole calendar months and leftover days from date1 to date2, then weighs each
        // month as 29 days; both dates are parsed at midnight, so only days matter.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = sdf.parse(date1);
            d2 = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calDate1 = new GregorianCalendar();
        calDate1.setTime(d1);

        Calendar calDate2 = new GregorianCalendar();
        calDate2.setTime(d2);

        int monthDiff = 0;
        int dayDiff = 0;

        int day1 = calDate1.get(Calendar.DATE);

        // Moving date1 to the 1st of its month and date2 back by day1 - 1 days keeps their
        // distance, and the month loop then steps between month starts, where adding a month never
        // clamps the day. Example: with date1 on day 10 and date2 on day 5 of the next month after
        // a 30-day month, date1 becomes day 1 and date2 becomes day 26 of date1's month.
        calDate1.set(Calendar.DATE, 1);
        calDate2.add(Calendar.DAY_OF_YEAR, (-day1 + 1));

        // Counts one month past date2, and the two lines after the loop step back, leaving the
        // number of whole months; in the example the loop runs once and monthDiff ends at 0.
        while(!calDate1.after(calDate2)){
            calDate1.add(Calendar.MONTH, 1);  //Add 1 months.
            monthDiff++;
        }
        calDate1.add(Calendar.MONTH, -1);
        monthDiff--;

        // The same overshoot-and-step-back for days; in the example dayDiff ends at 25, the real
        // number of days from day 10 to day 5 of the next month.
        while(!calDate1.after(calDate2)){
            calDate1.add(Calendar.DAY_OF_YEAR, 1);
            dayDiff++;
        }

        calDate1.add(Calendar.DAY_OF_YEAR, -1);
        dayDiff--;
        // Folds a full month's worth of leftover days into monthDiff, measured by the length of
        // date2's shifted month.
        int daysInLastMonth = calDate2.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayDiff >= daysInLastMonth){
            monthDiff++;
            dayDiff = dayDiff - daysInLastMonth;
        }

        // A whole month counts as only 29 days, so premium lasts until one month and two days have
        // passed: one month plus 1 day gives 30 and keeps it, one month plus 2 days gives 31 and
        // ends it, and the example above gives 25 and keeps it.
        int totalDaysPassed = monthDiff*29 + dayDiff;

        if (totalDaysPassed >= 31){
            premium = false;
        } else {
            premium = true;
        }

    }

    /**
     * Does nothing until an interstitial has loaded, so taps before the delayed ad setup or before
     * the first load show no ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Posts today's date as tarih to either the today or the old-tips endpoint; OkHttp runs the
     * callbacks off the main thread, so showBets parses there and switches to the UI thread only
     * for view changes.
     */
    private void loadBets(String formatted,final boolean isOldTip){
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add("tarih",formatted)
                .build();

        Request request;

        if (false == isOldTip) {
            request = new Request.Builder()
                    .url("https://api.example/mobil/show_bet.php")
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder()
                    .url("https://api.example/mobil/show_oldbets.php")
                    .post(body)
                    .build();
        }

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(MainActivity.this, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, and the body can be read only once.
                String responseBody = response.body().string();

                showBets(responseBody,isOldTip);
            }
        });
    }

    /**
     * Sends the same request shape as loadBets to the high-odds endpoint; the result is shown like
     * today's tips, with isOld false.
     */
    private void loadHighOddsBets(String formatted){
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add("tarih",formatted)
                .build();

        Request request = new Request.Builder()
                .url("https://api.example/mobil/show_highodds.php")
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(MainActivity.this, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();

                showBets(responseBody,false);
            }
        });
    }

    /**
     * A "status" key in the reply means there are no tips; otherwise the "bets" array is flattened
     * into six strings per tip and set as a new adapter. A missing key in any entry, or malformed
     * JSON, throws JSONException, which drops the whole list and shows a toast instead.
     */
    private void showBets(String response,final boolean isOld){

        try {
            JSONObject object = new JSONObject(response);

            if (!object.has("status")){
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noBetTextView.setVisibility(View.INVISIBLE);
                    }
                });
                JSONArray array = object.getJSONArray("bets");

                bets = new ArrayList<>();
                bets.clear();

                if (false == isOld){
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject singleObject = array.getJSONObject(i);
                        String match = singleObject.getString("mac");
                        String tahmin = singleObject.getString("tahmin");
                        String tahminDurumu = singleObject.getString("tahmindurumu");
                        String saat = singleObject.getString("saat");
                        String oran = singleObject.getString("oran");
                        String lig = singleObject.getString("lig");

                        bets.add(match);
                        bets.add(tahmin);
                        bets.add(saat);
                        bets.add(tahminDurumu);
                        bets.add(oran);
                        bets.add(lig);
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject singleObject = array.getJSONObject(i);
                        String tahminDurumu = singleObject.getString("tahmindurumu");

                        // Only finished tips (won or lost); added in reverse order, the list is reversed below
                        if (tahminDurumu.equalsIgnoreCase("w") || tahminDurumu.equalsIgnoreCase("l")) {
                            bets.add(singleObject.getString("lig"));
                            bets.add(singleObject.getString("oran"));
                            bets.add(singleObject.getString("tahmindurumu"));
                            bets.add(singleObject.getString("saat"));
                            bets.add(singleObject.getString("tahmin"));
                            bets.add(singleObject.getString("mac"));
                        }
                    }
                }
                // Reversing the whole list undoes the backwards field order within each tip and
                // puts the tips in reverse server order; for example, tips A then B stored as lig
                // to mac of A followed by lig to mac of B become mac to lig of B followed by mac
                // to lig of A.
                if (isOld){
                    Collections.reverse(bets);
                }

                // Built on the network thread but attached to the list only on the UI thread.
                final BetListAdapter adapteur = new BetListAdapter(MainActivity.this, bets);

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        betsListView.setAdapter(adapteur);
                        refreshLayout.setRefreshing(false);
                    }
                });

            } else {
                // The message plus five empty strings fill exactly one six-string row, so the
                // adapter shows the message as a single tip.
                bets = new ArrayList<>();
                bets.clear();
                if (isOld){
                    bets.add("There is no old bets!");
                } else {
                    bets.add("There is no bet right now !");
                }
                bets.add("");
                bets.add("");
                bets.add("");
                bets.add("");
                bets.add("");
                BetListAdapter adapteur = new BetListAdapter(MainActivity.this, bets);

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is replaced after the adapter has been given the message list;
                        // the adapter still holds that list object, so the row stays on screen.
                        bets = new ArrayList<>();
                        bets.clear();
                        betsListView.setAdapter(adapteur);
                        refreshLayout.setRefreshing(false);
                        noBetTextView.setVisibility(View.VISIBLE);

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, "Tips could not be loaded. Please try again later!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Opens a chooser for a plain-text message containing the store link; both the share button
     * and opened push notifications use it.
     */
    public void shareApp(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String message = "Download Safe Soccer Betting Tips for the best football betting tips.\n" + "https://play.google.com/store/apps/details?id=com.fenlezo.betwinners";
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent,"Sharing is caring!\nPlease share our application with your friends"));
    }

    @Override
    protected void onPause() {
        // Saves premium and subscribed for the next launch; commit writes them synchronously
        // before onPause returns.
        preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putBoolean("premium",premium);
        prefEditor.putBoolean("sub",subscribed);
        prefEditor.commit();

        if (bannerAd!=null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd!=null) {
            bannerAd.resume();
        }

        // premium may change here at once (no purchases) or later (the server-date path), and the
        // banner check below sees only its value at this moment.
        checkSubscription();

        if (bannerAd != null && premium == true) {
            bannerAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Receives the outcome of launchBillingFlow; on response 0, the billing library's OK, each
     * returned purchase is handled.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Mamy nowy zakup
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        // State 1 is the billing library's purchased state; pending purchases fall through and
        // grant nothing.
        if (purchase.getPurchaseState() == 1) {
            // Grant entitlement to the user
            Log.d("MainActivity","Got a verified purchase");
            // Takes effect at once for ads and the premium button, and is persisted in onPause.
            premium = true;
            subscribed = true;

            if (bannerAd != null) {
                bannerAd.setVisibility(View.GONE);
            }

            // Acknowledge the purchase if it hasn't already been acknowledged
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgeListener);
            }

            Toast.makeText(this, "Welcome to Premium Club!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class, so it can call this activity's shareApp; it is the handler registered with
     * OneSignal in onCreate.
     */
    class ShareNotificationHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            JSONObject jsonObject = result.notification.payload.additionalData;

            if (null != jsonObject) {
                // A null result means the key is absent; any string value, even an empty one,
                // triggers sharing.
                String val = jsonObject.optString("share",null);
                if (val != null) {

                    // A one-shot timer with a single 1000 ms interval, so shareApp runs once about
                    // a second after the notification is opened.
                    CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            shareApp();
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }
}
