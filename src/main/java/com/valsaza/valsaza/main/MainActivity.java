package com.valsaza.valsaza.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.valsaza.valsaza.R;

/**
 * 启动页: opened on top of DeviceActivity, closes itself after two seconds.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The Handler is on the main looper. After 2000 ms, finishing uncovers the activity
        // underneath.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
