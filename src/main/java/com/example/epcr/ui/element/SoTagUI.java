/*
 * Titled single-choice group: a bold title TextView sits above a DynamicTagUI holding SoUtUI
 * items, and this ViewGroup measures and positions both itself. AddSoUtUi builds each item and
 * wires its tap to SetChecked, which unchecks the previous item before checking the new one. The
 * tapped index is then passed to the IntCB given to SetOnItemClicked. Margins are given in dp and
 * converted when set, but the setters do not request a layout, so they take effect only on the
 * next measure pass.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.epcr.base.struct.IntCB;
import com.example.epcr.extra.GongJu;

// 因为要dp像素转换，所以给该控件添加了Activity
public class SoTagUI extends ViewGroup {
    Activity activity;
    TextView tx_title;
    DynamicTagUI ls_soitems;
    int uiWidth = 0;
    int uiHeight = 0;
    Rect titleMargin =  new Rect();
    IntCB onItemClicked = null;
    /**
     * Index of the checked item in ls_soitems, or -1 while SetChecked has not yet selected
     * anything.
     */
    int checked = -1;
    Rect lsMargin = new Rect();
    public SoTagUI(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }
    public SoTagUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }
    private void initView(){
        tx_title = new TextView(activity);
        tx_title.setText("'标题'");
        tx_title.setTextColor(0xff000000);
        tx_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        tx_title.setTypeface(null, Typeface.BOLD);
        tx_title.setAlpha(0.9f);
        addView(tx_title);


        ls_soitems = new DynamicTagUI(activity);
        addView(ls_soitems);
    }
    public int GetChecked(){ return  checked;}
    public void SetChecked(int nCheck)
    {
        // Indexes past the last item are ignored and leave the current selection unchanged.
        if(nCheck >= ls_soitems.getChildCount())
            return ;
        if(checked >=0)
            ((SoUtUI) ls_soitems.getChildAt(checked)).SetChecked(false);
        ((SoUtUI) ls_soitems.getChildAt(nCheck)).SetChecked(true);
        checked = nCheck;
    }
    public void SetTitle(String ntText)
    {
        tx_title.setText("• "+ntText);
    }

    public void SetShowTitle(boolean b){
        if(b)
            tx_title.setVisibility(VISIBLE);
        else
            tx_title.setVisibility(GONE);
    }

    public void SetOnItemClicked(IntCB act)
    {
        onItemClicked = act;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wmod = View.MeasureSpec.getSize(widthMeasureSpec);
        int hmod = View.MeasureSpec.getSize(heightMeasureSpec);
        // The layout is recomputed on every pass, so margins or items added at the same width are
        // re-measured.
        measureSelf(wmod,hmod);
        setMeasuredDimension(uiWidth,uiHeight);
    }
    /**
     * The width is taken straight from the spec size. The height is the sum of the title block
     * (only when it is visible) and the item list, each with its vertical margins.
     */
    private void measureSelf(int w,int h)
    {
        uiWidth = w;
        uiHeight = 0;

        //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 测量tx_title ↓↓↓↓↓↓
        measureChild(tx_title,0, 0);
        int spY = tx_title.getMeasuredHeight();
        if(tx_title.getVisibility() != GONE)
            uiHeight += titleMargin.top+spY+titleMargin.bottom;

        //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 测量lsItem ↓↓↓↓↓↓
        int lsItemW = w - lsMargin.left - lsMargin.right;
        int lsItemH = h - spY;
        measureChild(ls_soitems,
                MeasureSpec.makeMeasureSpec(lsItemW, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(lsItemH, MeasureSpec.UNSPECIFIED));

        int lsSpY = ls_soitems.getMeasuredHeight();
        uiHeight += lsSpY + lsMargin.top + lsMargin.bottom;

    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int spX = tx_title.getMeasuredWidth() +  titleMargin.left;
        int spY = tx_title.getMeasuredHeight() + titleMargin.top + titleMargin.bottom;
        // A GONE title adds no height, so the list moves up to sit under its own top margin.
        int spH = tx_title.getVisibility() == GONE ? 0 : spY;
        int lsSpX = ls_soitems.getMeasuredWidth() +  lsMargin.left;
        int lsSpY = ls_soitems.getMeasuredHeight() + lsMargin.top;
        // Example: a 50 px title with 10 px top and bottom margins gives spH 70. A 200 px list
        // with an 8 px top margin then spans 78 to 278.
        int lsSpH = spH+lsSpY;
        tx_title.layout(titleMargin.left, titleMargin.top,spX, titleMargin.top + tx_title.getMeasuredHeight());
        ls_soitems.layout(lsMargin.left, spH + lsMargin.top,lsSpX,lsSpH);
    }
    // 设置标题的外部间距
    public void SetTitleMargins(int headLeft,int headTop,int headRight,int headBottom)
    {
        titleMargin.left =  GongJu.dpToPx(activity,headLeft);
        titleMargin.top =   GongJu.dpToPx(activity,headTop);
        titleMargin.right=  GongJu.dpToPx(activity,headRight);
        titleMargin.bottom =GongJu.dpToPx(activity,headBottom);
    }
    // 设置子项的外部间距
    public void SetItemsMargins(int itemsLeft,int itemsTop,int itemsRight,int itemsBottom)
    {
        lsMargin.left =  GongJu.dpToPx(activity,itemsLeft);
        lsMargin.top =   GongJu.dpToPx(activity,itemsTop);
        lsMargin.right=  GongJu.dpToPx(activity,itemsRight);
        lsMargin.bottom = GongJu.dpToPx(activity,itemsBottom);
    }
    public void AddSoUtUi(String ntText ,int addprice,boolean zhong)
    {
        SoUtUI tmp = new SoUtUI(activity);
        tmp.SetChecked  (zhong);
        tmp.SetText     (ntText);
        tmp.SetPriceADD (addprice);
        ls_soitems.AddItem(tmp);

        // The index is read right after AddItem and captured by the click lambda, so each item
        // reports the fixed position it was added at.
        int index = ls_soitems.getChildCount()-1;

        tmp.SetOnClicked (()->{
            SetChecked(index);
            if(onItemClicked !=null)
            {
                onItemClicked.Call(index);
            }
        });
        // Checking the new item through SetChecked clears any earlier checked item and records the
        // index.
        if(zhong) SetChecked(index);
    }
}
