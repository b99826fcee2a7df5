/*
 * Connects NetListFragment's view fields to the views of its layout. bind finds each id in the
 * source view and casts it to the type of its field. unbind sets the same fields back to null.
 * ButterKnife runs bind when the fragment's view is inflated and unbind in onDestroyView. Both
 * methods must therefore name the same fields, or a field keeps pointing at a view that is gone.
 */
package com.valsaza.valsaza.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.R;

/**
 * The type parameter lets the same binder fill any subclass of NetListFragment, because it only
 * writes the package-visible fields that NetListFragment declares.
 */
public class NetListFragment$$ViewBinder<T extends NetListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first finds a required view, which ButterKnife rejects if the id is
     * absent. The quoted field text is only used in that error message. castView then converts the
     * view to the field's declared type before it is assigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored in its field right
        // away.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.net_list_sort, "field 'netListSort'");
        target.netListSort = finder.castView(view, R.id.net_list_sort, "field 'netListSort'");
        view = finder.findRequiredView(source, R.id.sort_tv, "field 'sortTv'");
        target.sortTv = finder.castView(view, R.id.sort_tv, "field 'sortTv'");
        view = finder.findRequiredView(source, R.id.net_list_back, "field 'netListBack'");
        target.netListBack = finder.castView(view, R.id.net_list_back, "field 'netListBack'");
        view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
        target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
        view = finder.findRequiredView(source, R.id.net_list_create, "field 'netListCreate'");
        target.netListCreate = finder.castView(view, R.id.net_list_create, "field 'netListCreate'");
        view = finder.findRequiredView(source, R.id.net_list_up, "field 'netListUp'");
        target.netListUp = finder.castView(view, R.id.net_list_up, "field 'netListUp'");
        view = finder.findRequiredView(source, R.id.net_list_top, "field 'netListTop'");
        target.netListTop = finder.castView(view, R.id.net_list_top, "field 'netListTop'");
        view = finder.findRequiredView(source, R.id.net_list_lv, "field 'netListLv'");
        target.netListLv = finder.castView(view, R.id.net_list_lv, "field 'netListLv'");
        view = finder.findRequiredView(source, R.id.net_xrv, "field 'netXrv'");
        target.netXrv = finder.castView(view, R.id.net_xrv, "field 'netXrv'");
        view = finder.findRequiredView(source, R.id.activity_net_list, "field 'activityNetList'");
        target.activityNetList = finder.castView(view, R.id.activity_net_list, "field 'activityNetList'");
        view = finder.findRequiredView(source, R.id.all_check_tv, "field 'allCheckTv'");
        target.allCheckTv = finder.castView(view, R.id.all_check_tv, "field 'allCheckTv'");
        view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'");
        target.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
        view = finder.findRequiredView(source, R.id.net_title_img, "field 'netTitleImg'");
        target.netTitleImg = finder.castView(view, R.id.net_title_img, "field 'netTitleImg'");
    }

    /**
     * Clearing the fields lets the fragment drop its views when they are destroyed. Code that runs
     * later, such as handler messages, sees null and must check for it.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.netListSort = null;
        target.sortTv = null;
        target.netListBack = null;
        target.netTitle = null;
        target.netListCreate = null;
        target.netListUp = null;
        target.netListTop = null;
        target.netListLv = null;
        target.netXrv = null;
        target.activityNetList = null;
        target.allCheckTv = null;
        target.cancelTv = null;
        target.netTitleImg = null;
    }
}
