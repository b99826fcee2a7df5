/*
 * Offers one-call builders for popup dialogs: each method creates a CustomDailog or ItemDialog
 * anchored to a parent view, fills in a title and a message or content view, wires the buttons to
 * the caller's listeners or to closing the dialog, then shows it. 确定 always goes in the negative
 * slot and 取消 in the positive slot. Only dialog casts the context to Activity, so that method
 * needs an Activity context.
 */
package com.valsaza.valsaza.utils.dailog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Each call builds a new dialog and overwrites the stored field, so dimissitem and getCustomDailog
 * act on the latest dialog only; the buttons set here that close a custom dialog close their own.
 */
public class Alldialog {
	Context context;
	CustomDailog customDailog;
	ItemDialog itemDialog;
	View parent;

	public Alldialog(Context mContext) {
		this.context = mContext;
	}

	public void dialog(String title, String message) {
		// No parent view is given here, so the dialog is anchored to the activity's window.
		customDailog = new CustomDailog(context, ((Activity) context).getWindow().getDecorView());
		customDailog.setTitle(title);
		customDailog.setMessage(message);
		// A final copy is needed so the anonymous listener can capture this dialog.
		final CustomDailog dailog = customDailog;
		customDailog.setNegativeButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dailog.dismiss();
			}
		});
		customDailog.show();
	}

	public void customDiolo(View parent, View.OnClickListener leftListener,
			String title, String msg) {
		customDailog = new CustomDailog(context, parent);
		customDailog.setTitle(title);
		customDailog.setMessage(msg);
		// The only button gets the caller's listener, so the dialog stays open unless that
		// listener closes it, for example through getCustomDailog().dismiss().
		customDailog.setNegativeButton("确定", leftListener);
		customDailog.show();
	}

	public void customDiolo(View parent, View view,
			View.OnClickListener leftListener, String title) {
		customDailog = new CustomDailog(context, parent);
		customDailog.setTitle(title);
		// The content view takes the place of the message text in the dialog body.
		customDailog.setContentLayout(view);
		customDailog.setNegativeButton("确定", leftListener);
		customDailog.show();
	}
//	确定完以后不会自动消失
	public void customDioloMsg(View parent, View.OnClickListener leftListener,
			String title, String msg) {
		customDailog = new CustomDailog(context, parent);
		customDailog.setTitle(title);
		customDailog.setMessage(msg);
		customDailog.setNegativeButton("确定", leftListener);
		final CustomDailog dailog = customDailog;
		// Only the 取消 button closes the dialog here; 确定 runs the caller's listener alone.
		customDailog.setPositiveButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dailog.dismiss();
				
			}
		});
		customDailog.show();
	}

	public void customDioloLayout(View parent, View view,
			View.OnClickListener leftListener, String title) {
		customDailog = new CustomDailog(context, parent);
		customDailog.setTitle(title);
		customDailog.setContentLayout(view);
		customDailog.setNegativeButton("确定", leftListener);
		final CustomDailog dailog = customDailog;
		customDailog.setPositiveButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dailog.dismiss();
				
			}
		});
		customDailog.show();
	}
	/**
	 * With no buttons set, the dialog closes through the back key, a touch outside it or a dismiss
	 * on the stored dialog.
	 */
	public void customDioloLayout(View parent, View view,String title) {
		customDailog = new CustomDailog(context, parent);
		customDailog.setTitle(title);
		customDailog.setContentLayout(view);
		customDailog.show();
	}
//不会自动消失
	public void customDioloLayout(View parent, View view,View.OnClickListener leftListener,View.OnClickListener rightListener, String title) {
		customDailog = new CustomDailog(context, parent);
		customDailog.setTitle(title);
		customDailog.setContentLayout(view);
		customDailog.setNegativeButton("确定", leftListener);
		customDailog.setPositiveButton("取消", rightListener);
		customDailog.show();
	}
	public void itemDialog(View parent, View view,
			View.OnClickListener leftListener, String title) {
		itemDialog = new ItemDialog(context, parent);
		itemDialog.setTitle(title);
		itemDialog.setContentLayout(view);
		itemDialog.setNegativeButton("确定", leftListener);
		itemDialog.setPositiveButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the field instead of a captured copy, so it closes the latest item dialog,
				// which also empties its content, and then clears the field.
				itemDialog.dismiss();
				itemDialog = null;
			}
		});
		itemDialog.show();
	}
	
	public void itemDialog(View parent, View view,View.OnClickListener leftListener,
    View.OnClickListener rightListener,String title) {
		itemDialog = new ItemDialog(context, parent);
		itemDialog.setTitle(title);
		itemDialog.setContentLayout(view);
		itemDialog.setNegativeButton("确定", leftListener);
		// Both buttons are left to the caller; dimissitem closes this dialog and empties its
		// content.
		itemDialog.setPositiveButton("取消", rightListener);
		itemDialog.show();
}
	
	/**
	 * Needs an earlier itemDialog call, and acts on the most recent item dialog.
	 */
	public void dimissitem(){
		itemDialog.dismiss();
	}
	/**
	 * Lets callers close a dialog from their own listeners, because the builders that take a 确定
	 * listener do not close the dialog for it.
	 */
	public CustomDailog getCustomDailog() {
		return customDailog;
	}
	/**
	 * Clears only the stored reference; a dialog already shown stays on screen.
	 */
	public void setCustomDailogNull() {
		this.customDailog =null;
	}

}
