package com.valsaza.valsaza.utils.dailog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valsaza.valsaza.R;

/**
 * Small menu next to the "more" button: copy and cancel, both sent to the given listener, which
 * tells them apart by view id.
 */
public class MorePopupWindow extends PopupWindow {

    public Button copy_btn;
    public Button dismiss_btn;
    private View mMenuView;

    public MorePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_more_popup, null);
        copy_btn = (Button) mMenuView.findViewById(R.id.popup_copy);
        dismiss_btn = (Button) mMenuView.findViewById(R.id.popup_dismiss);
        //设置按钮监听
        copy_btn.setOnClickListener(itemsOnClick);
        dismiss_btn.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes touches and the back key and can be dismissed by them.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.my_popup_bottom);
        // A background is needed for a touch outside to close the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Screen position for showAtLocation with Gravity.START | Gravity.TOP: right edge lined up with
     * the anchor's right edge, below the anchor when there is room under it, otherwise above it.
     */
    public int[] calculatePopWindowPos(View anchor) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        DisplayMetrics dm = anchor.getContext().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // The view is not laid out yet, so it is measured with UNSPECIFIED to get its wanted size.
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int windowHeight = mMenuView.getMeasuredHeight();
        int windowWidth = mMenuView.getMeasuredWidth();
        // Right edges line up: anchor x 600 and width 100 with a 300 px window give x 400.
        windowPos[0] = anchorLoc[0] + anchor.getWidth() - windowWidth;
        // Space below the anchor: screen 1920, anchor top 1700 and height 100 leave 120. A 200 px
        // window therefore opens above, at y 1500.
        if (screenHeight - anchorLoc[1] - anchor.getHeight() < windowHeight) {
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[1] = anchorLoc[1] + anchor.getHeight();
        }
        return windowPos;
    }
}
