/*
 * Shows the live score screen by inflating its layout; it keeps no state and loads no data itself.
 */
package com.fenlezo.betwinners;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LiveScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score);
    }
}
