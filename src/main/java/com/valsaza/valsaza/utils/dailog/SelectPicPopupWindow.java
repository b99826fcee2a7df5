/*
 * Builds a menu on PopupWindow from layout_net_poup: five action buttons share one click listener
 * from the caller, which receives the clicked button, while the dismiss button closes the menu.
 * The window is full width, as tall as its content, focusable, animated with my_popup_bottom and
 * given a transparent background. Callers show or hide single action buttons through the public
 * fields with setVisible and setInVisible, and a tap above net_pop_lin also closes the window.
 */
package com.valsaza.valsaza.utils.dailog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valsaza.valsaza.R;

public class SelectPicPopupWindow extends PopupWindow {

    public Button up_btn;
    public Button down_btn;
    public Button delete_btn;
    public Button open_btn;
    public Button choose_btn;
    public Button dismiss_btn;
    /**
     * Root of the inflated menu; its touch listener closes the window for releases above
     * net_pop_lin.
     */
    private View mMenuView; 
    public SelectPicPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_net_poup, null);  
        up_btn = (Button) mMenuView.findViewById(R.id.net_pop_up);
        down_btn = (Button) mMenuView.findViewById(R.id.net_pop_down);
        delete_btn = (Button) mMenuView.findViewById(R.id.net_pop_delete);
        open_btn = (Button) mMenuView.findViewById(R.id.net_pop_open);
        choose_btn = (Button) mMenuView.findViewById(R.id.net_pop_choose);
        dismiss_btn = (Button) mMenuView.findViewById(R.id.net_pop_dismiss);
        dismiss_btn.setOnClickListener(new View.OnClickListener() {  
            
            @Override  
            public void onClick(View v) {  
                 
                //销毁弹出框  
                dismiss();  
            }  
        });  
        //设置按钮监听  
        up_btn.setOnClickListener(itemsOnClick);  
        down_btn.setOnClickListener(itemsOnClick);  
        delete_btn.setOnClickListener(itemsOnClick);  
        open_btn.setOnClickListener(itemsOnClick);
        // These clicks go only to the caller's listener and do not close the window.
        choose_btn.setOnClickListener(itemsOnClick);
        //设置SelectPicPopupWindow的View  
        this.setContentView(mMenuView);  
        //设置SelectPicPopupWindow弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        //设置SelectPicPopupWindow弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
        //设置SelectPicPopupWindow弹出窗体可点击  
        this.setFocusable(true);  
        //设置SelectPicPopupWindow弹出窗体动画效果  
        this.setAnimationStyle(R.style.my_popup_bottom);  
        //实例化一个ColorDrawable颜色为透明  
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        //设置SelectPicPopupWindow弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
        
        //点击菜单区域以上时关闭弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: if net_pop_lin's top is 400 and the finger lifts at y 250, then 250 <
				// 400 and the window closes; a release at 500 leaves it open.
				int height = mMenuView.findViewById(R.id.net_pop_lin).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, so only the
				// release is acted on and presses and moves do nothing.
				return true;
			}
		});
        
    }
    public void setVisible(Button button){
    	button.setVisibility(View.VISIBLE);
    }
    /**
     * GONE removes the button and also frees its space in the layout; setVisible brings it back.
     */
    public void setInVisible(Button button){
    	button.setVisibility(View.GONE);
    }
}
