package com.Bridavia.Skullpicture;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Shown before an ad: exposure opens it for result with the text in "pointers" and the time in
 * "plate" (milliseconds). When the time is up it finishes with RESULT_OK, so the ad follows; Back
 * leaves it cancelled.
 */
public class vaccines extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable done = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("pointers"));
        setContentView(text);
        handler.postDelayed(done, getIntent().getLongExtra("plate", 0));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(done);
        super.onDestroy();
    }
}
