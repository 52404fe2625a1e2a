package com.fenlezo.betwinners;

import android.os.Bundle;
import android.support.v7.app.c;

public class LiveScoreActivity extends c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score);
    }
}
