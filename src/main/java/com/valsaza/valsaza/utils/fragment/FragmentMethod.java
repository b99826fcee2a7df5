package com.valsaza.valsaza.utils.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valsaza.valsaza.Beas.BeasFragment;

import java.util.List;

/**
 * Fragment transactions for switching tabs in one container. Each call commits its own
 * transaction, which runs when the main thread next gets to it.
 */
public class FragmentMethod {

    public static void add(int id, Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(id, fragment);
        // Plain commit: the add is not done when this returns. Committing after the state has been
        // saved throws.
        transaction.commit();
    }

    /**
     * All hides go in one transaction, so the tabs are hidden together.
     */
    public static void hideFragment(List<BeasFragment> fragments, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (BeasFragment fragment : fragments) {
            transaction.hide(fragment);
        }
        transaction.commit();
    }

    /**
     * Call after hideFragment. Commits run in the order they were made, so the shown tab stays
     * visible.
     */
    public static void show(FragmentManager fm, BeasFragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }
}
