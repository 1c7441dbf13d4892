/*
 * Popup of ten numbered choices shown just above an anchor view in a caller-supplied PopupWindow.
 * Each of t1 to t10 passes its own number, 1 to 10, to the IntCB set by SetOnIntSelected; choosing
 * a number does not close the popup. SetLauncher and GetLauncher let the caller store and read
 * back one int alongside the popup, which is -1 until set.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntCB;

public class PopIntSelector
{
    View root;

    TextView t1,t2,t3,t4,t5,t6,t7,t8,t9,t10;

    /**
     * Read when a choice is tapped, so it may be set at any time; while it is null, taps do
     * nothing.
     */
    IntCB onIntSelected = null;
    int launcher = -1;

    PopupWindow popupWindow;
    Activity activity;

    public PopIntSelector(PopupWindow popupWindow, Activity activity) {
        this.activity = activity;
        this.popupWindow = popupWindow;

        viewInit();
    }

    private void viewInit()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_int_selector,null);

        t1 = (TextView) root.findViewById(R.id.tx_t1) ;
        t2 = (TextView) root.findViewById(R.id.tx_t2) ;
        t3 = (TextView) root.findViewById(R.id.tx_t3) ;
        t4 = (TextView) root.findViewById(R.id.tx_t4) ;
        t5 = (TextView) root.findViewById(R.id.tx_t5) ;
        t6 = (TextView) root.findViewById(R.id.tx_t6) ;
        t7 = (TextView) root.findViewById(R.id.tx_t7) ;
        t8 = (TextView) root.findViewById(R.id.tx_t8) ;
        t9 = (TextView) root.findViewById(R.id.tx_t9) ;
        t10 = (TextView) root.findViewById(R.id.tx_t10) ;

        // The value sent is fixed in each listener, not read from the view's text, so relabelling
        // a view in the layout does not change what it sends.
        t1.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(1);
        });
        t2.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(2);
        });
        t3.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(3);
        });
        t4.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(4);
        });
        t5.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(5);
        });
        t6.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(6);
        });
        t7.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(7);
        });
        t8.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(8);
        });
        t9.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(9);
        });
        t10.setOnClickListener(v -> {
            if (onIntSelected !=null) onIntSelected.Call(10);
        });
    }

    public void Show(View btViewAnchor)
    {
        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(root);

        // Zero measure specs mean UNSPECIFIED, which gives the natural height the offset below
        // needs.
        root.measure(0,0);
        int h = root.getMeasuredHeight();

        // Shifts the popup up by its own height plus the anchor height, so its bottom meets the
        // anchor's top with no gap. With h=300 and an anchor 40 tall, the offset is -340.
        popupWindow.showAsDropDown(btViewAnchor,0, -h - btViewAnchor.getHeight());
    }
    public void Hidden()
    {
        popupWindow.dismiss();
    }
    public void SetOnIntSelected(IntCB cb)
    {
        onIntSelected = cb;
    }
    public void SetLauncher(int launcherNum) {    launcher = launcherNum;  }
    public int GetLauncher() {   return launcher;    }
}
