/*
 * Fills the six view fields of one list row's ViewHolder from the row view passed as source, and
 * clears them again on unbind.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class PAudioActivity$AudioAdapter$ViewHolder$$ViewBinder<T extends PAudioActivity.AudioAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final  T target, Object source) {
        // The row layout must contain all six ids, and each view must match its field's type,
        // since every lookup is required and checked by a cast.
        View view = (View) finder.findRequiredView(source, R.id.item_cb, "field 'itemCb'");
        target.itemCb = finder.castView(view, R.id.item_cb, "field 'itemCb'");
        view = (View) finder.findRequiredView(source, R.id.item_cb_re, "field 'itemCbRe'");
        target.itemCbRe = finder.castView(view, R.id.item_cb_re, "field 'itemCbRe'");
        view = (View) finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
        target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
        view = (View) finder.findRequiredView(source, R.id.item_tv, "field 'itemTv'");
        target.itemTv = finder.castView(view, R.id.item_tv, "field 'itemTv'");
        view = (View) finder.findRequiredView(source, R.id.item_file_size, "field 'itemFileSize'");
        target.itemFileSize = finder.castView(view, R.id.item_file_size, "field 'itemFileSize'");
        view = (View) finder.findRequiredView(source, R.id.item_data, "field 'itemData'");
        target.itemData = finder.castView(view, R.id.item_data, "field 'itemData'");
    }

    /**
     * Drops the holder's references to the row views without changing the views.
     */
    @Override
    public void unbind(T target) {
        target.itemCb = null;
        target.itemCbRe = null;
        target.itemImg = null;
        target.itemTv = null;
        target.itemFileSize = null;
        target.itemData = null;
    }
}
