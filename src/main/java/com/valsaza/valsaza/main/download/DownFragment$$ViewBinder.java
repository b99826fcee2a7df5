/*
 * Looks up the five views of the download screen by id within the given source and stores each in
 * the matching DownFragment field. unbind sets those same fields back to null, so the fragment
 * stops holding the views once they are gone.
 */
package com.valsaza.valsaza.main.download;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class DownFragment$$ViewBinder<T extends DownFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error naming the quoted field when an id is missing from the
   * source, and castView does so when the view does not fit the field's type, so a layout change
   * that drops or retypes a view fails here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.down_empty, "field 'downEmpty'");
    target.downEmpty = finder.castView(view, R.id.down_empty, "field 'downEmpty'");
    view = finder.findRequiredView(source, R.id.down_lv, "field 'downLv'");
    target.downLv = finder.castView(view, R.id.down_lv, "field 'downLv'");
    view = finder.findRequiredView(source, R.id.down_path_tv, "field 'downPathTv'");
    target.downPathTv = finder.castView(view, R.id.down_path_tv, "field 'downPathTv'");
    view = finder.findRequiredView(source, R.id.down_path, "field 'downPath'");
    target.downPath = finder.castView(view, R.id.down_path, "field 'downPath'");
    view = finder.findRequiredView(source, R.id.down_path_rl, "field 'downPathRl'");
    target.downPathRl = finder.castView(view, R.id.down_path_rl, "field 'downPathRl'");
  }

  @Override public void unbind(T target) {
    target.downEmpty = null;
    target.downLv = null;
    target.downPathTv = null;
    target.downPath = null;
    target.downPathRl = null;
  }
}
