/*
 * Base activity: subclasses supply init, which onCreate never calls; back makes a RelativeLayout
 * exit through MyApplication.
 */
package com.valsaza.valsaza.Beas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsaza.valsaza.MyApplication;

public abstract class BeasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void init();

    /**
     * Needs setContentView first; an id missing from the layout yields null, and the listener call
     * then throws.
     */
    public void back(int subActionbar) {
        RelativeLayout re=(RelativeLayout)findViewById(subActionbar);
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().exitOne(BeasActivity.this);
            }
        });
    }

}
