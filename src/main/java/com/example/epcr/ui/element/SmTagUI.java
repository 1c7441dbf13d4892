/*
 * Custom ViewGroup that stacks a bold title above a DynamicTagUI of checkable SmUtUI items.
 * Measuring gives the title its natural size and the items the width left after lsMargin, then
 * sums the heights with their margins. Layout places the title inside titleMargin and the items
 * below it. Each item added by AddSmUt flips its own check state on click and then passes its
 * index to the single IntCB from SetOnItemClicked. GetChecked reads that state back by index.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.epcr.base.struct.IntCB;
import com.example.epcr.extra.GongJu;

public class SmTagUI extends ViewGroup {

    TextView tx_title;
    DynamicTagUI ls_smitems;

    /**
     * Filled by measureSelf and passed to setMeasuredDimension.
     */
    int uiWidth = 0;
    int uiHeight = 0;
    /**
     * Title margins in px, filled by SetTitleMargins; they start at zero.
     */
    Rect titleMargin = new Rect();

    Activity activity;

    IntCB onItemClicked = null;

    Rect lsMargin = new Rect();

    public SmTagUI(@NonNull Context context) {
        super(context);

        // context must be an Activity, or the cast throws.
        activity = (Activity) context;
        initView();
    }

    public SmTagUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        activity = (Activity) context;
        initView();
    }

    private void initView() {
        tx_title = new TextView(activity);
        // Placeholder until SetTitle replaces it.
        tx_title.setText("'标题'");
        tx_title.setTextColor(Color.BLACK);
        tx_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tx_title.setTypeface(null, Typeface.BOLD);
        addView(tx_title);

        ls_smitems = new DynamicTagUI(activity);
        addView(ls_smitems);
    }

    public boolean GetChecked(int pos) {
        // pos must be in 0..childCount-1. getChildAt returns null outside that range, and the call
        // then throws NullPointerException.
        SmUtUI ui = (SmUtUI) ls_smitems.getChildAt(pos);
        return ui.GetChecked();
    }

    public void SetTitle(String title) {
        // Prefixes a bullet: "Size" becomes "• Size".
        tx_title.setText("• " + title);
    }

    public void SetShowTitle(boolean showTitle) {
        if (showTitle)
            tx_title.setVisibility(VISIBLE);
        else
            tx_title.setVisibility(GONE);
    }

    public void SetOnItemClicked(IntCB callback) {
        onItemClicked = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the sizes are used. The width is taken as given, and the height is computed from
        // the children.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // re-measure on every pass, so items, title or margins changed at the same width count
        measureSelf(widthSize, heightSize);
        setMeasuredDimension(uiWidth, uiHeight);
    }

    private void measureSelf(int width, int height) {
        uiWidth = width;
        uiHeight = 0;

        int widthSize;
        int widthMode;
        int heightSize;
        int heightMode;

        // A 0 spec is UNSPECIFIED, so the title takes its natural size whatever the width.
        // measureChild measures it even when GONE, but then it and its margins do not count.
        measureChild(tx_title, 0, 0);
        int item_width = tx_title.getMeasuredWidth();
        int item_height = tx_title.getMeasuredHeight();
        if (tx_title.getVisibility() != GONE)
            uiHeight = uiHeight + titleMargin.top + item_height + titleMargin.bottom;

        // The items may be at most the width minus the side margins; for 1080 px with 30 px
        // margins that is 1020.
        widthSize = width - lsMargin.left - lsMargin.right;
        widthMode = MeasureSpec.AT_MOST;
        heightSize = height - item_height;
        // UNSPECIFIED lets the items take their full height, so heightSize is only a hint.
        heightMode = MeasureSpec.UNSPECIFIED;
        measureChild(ls_smitems, MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        item_width = ls_smitems.getMeasuredWidth();
        item_height = ls_smitems.getMeasuredHeight();
        // Example: a visible title of 50 px with 10 px margins gives 70, then items of 200 px with
        // 5 px margins add 210, for 280 in total.
        uiHeight = uiHeight + item_height + lsMargin.top + lsMargin.bottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left;
        int top;
        int right;
        int buttom;
        int item_width;
        int item_height;

        // Example: a title measured 100x40 with margins 8,4,8,4 is laid out at (8, 4, 116, 48).
        item_width = tx_title.getMeasuredWidth() + titleMargin.left + titleMargin.right;
        item_height = tx_title.getMeasuredHeight() + titleMargin.top + titleMargin.bottom;
        tx_title.layout(titleMargin.left, titleMargin.top, item_width, item_height);
        // A GONE title takes no room, so the items start at lsMargin.top.
        if (tx_title.getVisibility() == GONE)
            item_height = 0;

        left = lsMargin.left;
        top = lsMargin.top + item_height;
        // Example: items 1020 wide with 30 px side margins get right = 1080.
        right = ls_smitems.getMeasuredWidth() + lsMargin.left + lsMargin.right;
        buttom = item_height + ls_smitems.getMeasuredHeight() + lsMargin.top + lsMargin.bottom;
        ls_smitems.layout(left, top, right, buttom);
    }

    /**
     * Values in dp, converted to px. Set these before the first measure, or they wait for the next
     * one.
     */
    public void SetTitleMargins(int leftDip, int topDip, int rightDip, int bottomDip) {
        titleMargin.left = GongJu.dpToPx(activity, leftDip);
        titleMargin.top = GongJu.dpToPx(activity, topDip);
        titleMargin.right = GongJu.dpToPx(activity, rightDip);
        titleMargin.bottom = GongJu.dpToPx(activity, bottomDip);
    }

    /**
     * Same dp-to-px conversion and measure timing as SetTitleMargins.
     */
    public void SetItemsMargins(int leftDip, int topDip, int rightDip, int bottomDip) {
        lsMargin.left = GongJu.dpToPx(activity, leftDip);
        lsMargin.top = GongJu.dpToPx(activity, topDip);
        lsMargin.right = GongJu.dpToPx(activity, rightDip);
        lsMargin.bottom = GongJu.dpToPx(activity, bottomDip);
    }

    public void AddSmUt(String text, int priceADD, boolean check) {
        SmUtUI ui = new SmUtUI(activity);
        ui.SetChecked(check);
        ui.SetText(text);
        ui.SetPriceADD(priceADD);
        ls_smitems.AddItem(ui);

        // The index is the child count minus one, taken right after AddItem; for the third item
        // added it is 2. It stays correct only while items are appended and never removed or
        // reordered.
        int pos = ls_smitems.getChildCount() - 1;
        ui.SetOnClicked(() -> {
            // The state flips before the callback, so the callback sees the new value through
            // GetChecked(pos).
            if (ui.GetChecked()) {
                ui.SetChecked(false);
            } else {
                ui.SetChecked(true);
            }

            if (onItemClicked != null)
                onItemClicked.Call(pos);
        });
    }
}
