package com.valsaza.valsaza.Beas;

import android.support.v4.app.Fragment;

/**
 * Base of every tab and download page. Each subclass calls these itself from its own lifecycle
 * methods.
 */
public abstract class BeasFragment extends Fragment {

    /**
     * Abstract, so every page must supply all three, even as empty bodies.
     */
    public abstract void init();

    public abstract void initData();

    public abstract void lazyLoad();

}
