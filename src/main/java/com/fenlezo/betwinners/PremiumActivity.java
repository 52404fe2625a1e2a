/*
 * Shows premium bet tips fetched from a remote feed in a list. On creation it checks for an active
 * network and, only if one is there, posts a form request; the refresh button repeats the request
 * without that check. The reply is parsed on OkHttp's callback thread into a flat string list of
 * seven fields per bet and wrapped in a PremiumBetListAdapter. That adapter is attached, and every
 * toast is shown, through runOnUiThread. A status key in the reply, a network failure and
 * unparsable JSON each end in a toast instead of new rows.
 */
package com.fenlezo.betwinners;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivity extends AppCompatActivity {

    private ListView betsListView;
    /**
     * Flat list filled by parseBets, seven strings per bet in the order the premium adapter reads
     * them.
     */
    private ArrayList<String> bets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        betsListView = findViewById(R.id.pbetsListView);
        final Button refreshButton = findViewById(R.id.refreshButton);

        ConnectivityManager cm = (ConnectivityManager)getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, or one that is neither connected nor connecting, the first fetch
        // is skipped and only a message is shown.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected){
            fetchPremiumTips();
        }else{
            Toast.makeText(PremiumActivity.this, "Please check your internet connection and try again",
                    Toast.LENGTH_SHORT).show();
        }

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches regardless of connectivity; a request that fails is reported by the
                // failure callback.
                fetchPremiumTips();
            }
        });
    }

    private void fetchPremiumTips(){
        // A new client is built for each fetch.
        OkHttpClient okHttpClient = new OkHttpClient();
        final String tarih = "";
        final String url = "https://premium-feed.example/mobil/show_premium_new.php";

        final FormBody postData = new FormBody.Builder()
                .add("tarih", tarih)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(postData)
                .build();

        // enqueue runs the call asynchronously, so both callbacks run off the main thread and any
        // UI work has to be posted back to it.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException throwable) {
                PremiumActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PremiumActivity.this, "Please check your internet connection and try again",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread and parsed on that same thread.
                final String body = response.body().string();
                parseBets(body);
            }
        });
    }

    private void parseBets(String response){
        try {
            JSONObject jObj = new JSONObject(response);

            // Any status key, whatever its value, is taken to mean no tips yet and leaves the list
            // unchanged.
            if (jObj.has("status")){
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PremiumActivity.this, "Premium tips are not added yet. Please try again later!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }else{

                JSONArray betsArray = jObj.getJSONArray("bets");
                // A fresh list replaces the field, so an adapter already attached keeps the list
                // it was built with.
                bets = new ArrayList<String>();
                bets.clear();
                // Each bet adds exactly seven strings in the order mac, tahmin, lig, saat, oran,
                // durum, yorum, so bet i occupies indices 7i through 7i+6, the offsets
                // PremiumBetListAdapter reads.
                for (int i = 0; i < betsArray.length(); i++){

                    JSONObject betObj = betsArray.getJSONObject(i);
                    String mac = betObj.getString("mac");
                    String tahmin = betObj.getString("tahmin");
                    String lig = betObj.getString("lig");
                    String saat = betObj.getString("saat");
                    String oran = betObj.getString("oran");
                    String durum = betObj.getString("durum");
                    String yorum = betObj.getString("yorum");

                    bets.add(mac);
                    bets.add(tahmin);
                    bets.add(lig);
                    bets.add(saat);
                    bets.add(oran);
                    bets.add(durum);
                    bets.add(yorum);

                }

                // The adapter is built on the background thread but attached to the ListView only
                // on the UI thread.
                final PremiumBetListAdapter betListAdapter = new PremiumBetListAdapter(this, bets);

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        betsListView.setAdapter(betListAdapter);
                        Toast.makeText(PremiumActivity.this, "Good Luck.",
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } catch (JSONException e) {
            // Malformed JSON, or a bet missing any of the seven keys, ends parsing here with a
            // message. The list keeps whatever adapter it already had.
            e.printStackTrace();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PremiumActivity.this, "Premium tips could not be loaded. Please try again later!",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
