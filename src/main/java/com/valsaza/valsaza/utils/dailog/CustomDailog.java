/*
 * Wraps the layout_my_dailog layout in a PopupWindow that acts as a dialog centered over a parent
 * view. Callers fill it with setTitle, setMessage or setContentLayout and up to two buttons, can
 * set a size, and then call show; dismiss hides it. The popup is built on the first show from the
 * current layout params, so setLayoutParams only takes effect if it comes before that first show.
 * The title, message and button views are made visible only by their own setters.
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

public class CustomDailog {
	private View mParent;//将dialog显示的位置
    private RelativeLayout mRootLayout;//弹窗布局
    private LinearLayout.LayoutParams mLayoutParams;//弹出框的样式和风格
    private PopupWindow mPopupWindow;//android中弹出框的类别
    /**
     * Records that some button was already set, so the next button setter shows line3.
     */
    private boolean hasButton;//确认取消按钮

	public CustomDailog(Context context, View parent){
		this.mParent = parent;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mRootLayout = (RelativeLayout) inflater.inflate(R.layout.layout_my_dailog, null);
        // By default the popup fills the parent in both directions unless setLayoutParams changes
        // this.
        this.mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		TextView mTitle = (TextView) mRootLayout.findViewById(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
	}
	
	/**
	 * 设置message
	 * @param message
	 */
	public void setMessage(String message){
		TextView mMessage = (TextView) mRootLayout.findViewById(R.id.msg);
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText(message);
	}
	
	/**
	 * 设置确定按钮
	 * @param text 按钮文本
	 * @param listener 按钮点击
	 */
	public void setPositiveButton(String text, View.OnClickListener listener){
		TextView buttonOK = (TextView) mRootLayout.findViewById(R.id.yes);
        View viewLine = mRootLayout.findViewById(R.id.line2);
        View viewline3 = mRootLayout.findViewById(R.id.line3);
        buttonOK.setText(text);
        
        // line3 is hidden when this is the first button set and shown when another button came
        // first; calling the same setter twice also counts as a second button.
        if(hasButton)
        	viewline3.setVisibility(View.VISIBLE);
        else
        	viewline3.setVisibility(View.GONE);
        
        buttonOK.setOnClickListener(listener);
        buttonOK.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        hasButton = true;
	}

	/**
	 * 设置取消按钮
	 * @param text
	 * @param listener
	 */
	public void setNegativeButton(String text, View.OnClickListener listener){
		TextView buttonCancel = (TextView) mRootLayout.findViewById(R.id.no);
        View viewLine = mRootLayout.findViewById(R.id.line2);
        View viewline3 = mRootLayout.findViewById(R.id.line3);
        buttonCancel.setText(text);
        
        // Same rule as setPositiveButton: line3 appears once a second button is set, whichever
        // setter runs first.
        if(hasButton)
        	viewline3.setVisibility(View.VISIBLE);
        else
        	viewline3.setVisibility(View.GONE);
        
        buttonCancel.setOnClickListener(listener);
        buttonCancel.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        hasButton = true;
	}
	
    /**
     * 设置Dialog的显示内容
     * @param layout
     */
    public void setContentLayout(View layout){
    	TextView mMessage = (TextView) mRootLayout.findViewById(R.id.msg);
    	// Hides the text message so the added view takes its place; the view must not already have
    	// a parent, or addView throws, and a second call appends a second view.
    	mMessage.setVisibility(View.GONE);
        LinearLayout contentLayout = (LinearLayout) mRootLayout.findViewById(R.id.msg_re);
        contentLayout.addView(layout);
    }
    
    /**
     * 设置Dialog显示大小
     * @param width
     * @param height
     */
    public void setLayoutParams(int width, int height){
    	// These values are read only when show builds the popup for the first time.
    	mLayoutParams.width = width;
    	mLayoutParams.height = height;
    }
    
    public void show(){
    	if(mPopupWindow == null){
    		// Built once; later calls to show reuse it, so size changes made after the first show
    		// are ignored.
    		mPopupWindow = new PopupWindow(mRootLayout,
                    mLayoutParams.width, mLayoutParams.height);
    		Drawable dr = new ColorDrawable(Color.parseColor("#5F000000"));
    		mPopupWindow.setBackgroundDrawable(dr);//设置阴影颜色
            // Focusable lets the popup take key events, so the back key can close it.
            mPopupWindow.setFocusable(true);
            //点击外部时可关闭弹出框
            mPopupWindow.setOutsideTouchable(true);
    	}
    	//设置控件显示的位置
    	mPopupWindow.showAtLocation(mParent, Gravity.CENTER,17, 17);
    }
    
    /**
     * Does nothing if show was never called.
     */
    public void dismiss(){
    	if(mPopupWindow != null)
    		mPopupWindow.dismiss();
    }
}
