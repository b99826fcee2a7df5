/*
 * Provides the same PopupWindow dialog as CustomDailog over the layout_my_dailog layout, with two
 * differences. setContentLayout first detaches the view from any earlier parent, and dismiss
 * empties the content container, so one content view can move through successive ItemDialogs.
 * Unlike CustomDailog, outside touch is not enabled here.
 */
package com.valsaza.valsaza.utils.dailog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaza.valsaza.R;

public class ItemDialog {
	private View mParent;
    private RelativeLayout mRootLayout;
    private LinearLayout.LayoutParams mLayoutParams;
    private PopupWindow mPopupWindow;
    /**
     * Records whether a button was already set, so the second button setter shows line3.
     */
    private boolean hasButton;
    /**
     * Remembered by setContentLayout so that dismiss can remove the added view again.
     */
    private LinearLayout contentLayout;

	public ItemDialog(Context context, View parent){
		this.mParent = parent;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mRootLayout = (RelativeLayout) inflater.inflate(R.layout.layout_my_dailog, null);
        this.mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public void setTitle(String title){
		TextView mTitle = (TextView) mRootLayout.findViewById(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
	}
	
	public void setMessage(String message){
		TextView mMessage = (TextView) mRootLayout.findViewById(R.id.msg);
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText(message);
	}
	
	public void setPositiveButton(String text, View.OnClickListener listener){
		TextView buttonOK = (TextView) mRootLayout.findViewById(R.id.yes);
        View viewLine = mRootLayout.findViewById(R.id.line2);
        View viewline3 = mRootLayout.findViewById(R.id.line3);
        buttonOK.setText(text);
        
        // line3 appears only when another button was set before this one.
        if(hasButton)
        	viewline3.setVisibility(View.VISIBLE);
        else
        	viewline3.setVisibility(View.GONE);
        
        buttonOK.setOnClickListener(listener);
        buttonOK.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        hasButton = true;
	}

	public void setNegativeButton(String text, View.OnClickListener listener){
		TextView buttonCancel = (TextView) mRootLayout.findViewById(R.id.no);
        View viewLine = mRootLayout.findViewById(R.id.line2);
        View viewline3 = mRootLayout.findViewById(R.id.line3);
        buttonCancel.setText(text);
        
        if(hasButton)
        	viewline3.setVisibility(View.VISIBLE);
        else
        	viewline3.setVisibility(View.GONE);
        
        buttonCancel.setOnClickListener(listener);
        buttonCancel.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        hasButton = true;
	}
	
    public void setContentLayout(View layout){
    	TextView mMessage = (TextView) mRootLayout.findViewById(R.id.msg);
    	mMessage.setVisibility(View.GONE);
        contentLayout = (LinearLayout) mRootLayout.findViewById(R.id.msg_re);
        // A dialog closed by the back key skips dismiss, so its content is still in it.
        if (layout.getParent() != null)
            ((ViewGroup) layout.getParent()).removeView(layout);
        contentLayout.addView(layout);
    }
    
    /**
     * Must come before the first show, because the popup is sized only once.
     */
    public void setLayoutParams(int width, int height){
    	mLayoutParams.width = width;
    	mLayoutParams.height = height;
    }
    
    public void show(){
    	// The popup is created once from the current size and reused by every later show.
    	if(mPopupWindow == null){
    		mPopupWindow = new PopupWindow(mRootLayout,
                    mLayoutParams.width, mLayoutParams.height);
    		Drawable dr = new ColorDrawable(Color.parseColor("#5F000000"));
    		mPopupWindow.setBackgroundDrawable(dr);//设置阴影颜色
            // No setOutsideTouchable call here, unlike CustomDailog.
            mPopupWindow.setFocusable(true);
    	}
    	//设置控件显示的位置
    	mPopupWindow.showAtLocation(mParent, Gravity.CENTER,17, 17);
    }
    
    /**
     * Does nothing before the first show, so the content view stays attached in that case.
     */
    public void dismiss(){
    	if(mPopupWindow != null){
    		// Emptying the container frees the content view so another dialog can add it; this is
    		// skipped when no content was set.
    		if(contentLayout != null){
    			contentLayout.removeAllViews();
    		}
    		mPopupWindow.dismiss();
    	}
    		
    }
}
