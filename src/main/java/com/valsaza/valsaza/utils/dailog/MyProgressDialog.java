/*
 * Shows the layout_progress view as the body of a CustomDailog anchored to the given parent, with
 * no title or buttons; show and dismis forward to that dialog, which callers can also reach
 * through getInstance or the public field.
 */
package com.valsaza.valsaza.utils.dailog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaza.valsaza.R;

/**
 * 加载页面
 */
public class MyProgressDialog {
	public  CustomDailog  customDailog;
	private View view;

	public MyProgressDialog(Context context, View parent){	
		customDailog = new CustomDailog(context,parent);
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_progress, null);
		customDailog.setContentLayout(view);
	}
	
	public void show(){
		MyProgressDialog.this.getInstance().show();
	}
	
	public void dismis(){
		MyProgressDialog.this.getInstance().dismiss();
	}
	
	public CustomDailog  getInstance(){
		return customDailog;
	}
}
