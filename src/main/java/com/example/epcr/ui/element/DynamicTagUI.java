/*
 * Lays its children out in rows of three equal columns, giving each child one, two or three
 * columns according to the width it asks for when unconstrained. MeasureChildren computes every
 * child's rect into rects by child index and sets the group's own size. onLayout then just places
 * each child at its stored rect, so a measure pass must come before layout. AddItem appends a
 * child and reports clicks on it through the IntCB, using the index it had when added.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.example.epcr.base.struct.IntCB;
import com.example.epcr.extra.GongJu;

public class DynamicTagUI extends ViewGroup
{
    int uiWidth = 0;
    int uiHeight = 0;

    Activity activity;

    /**
     * Maps each child index to its rect in this view's coordinates and is rebuilt on each
     * MeasureChildren call. onLayout expects an entry for every child.
     */
    SparseArray<Rect> rects = new SparseArray<>();
    IntCB onItemClicked;

    public DynamicTagUI(Context context)
    {
        super(context);
        // The context is cast to Activity, so this view can only be built from an Activity
        // context.
        activity = (Activity)context;
    }

    public DynamicTagUI(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        activity = (Activity)context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int pWidth = MeasureSpec.getSize(widthMeasureSpec);
        int pHeight = MeasureSpec.getSize(heightMeasureSpec);
        GongJu.Log("pWidth: " + pWidth + " pHeight: " + pHeight);
        // Rows are recomputed on every pass, so an item added at the same width gets its rect; the
        // height spec is ignored.
        MeasureChildren(pWidth);
        setMeasuredDimension(DynamicTagUI.this.uiWidth, DynamicTagUI.this.uiHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        for (int index=0; index<count; ++index)
        {
            View child = getChildAt(index);
            Rect rect = rects.get(index);
            // Rects are used as computed, from the group's top-left, with no padding offset.
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    protected void measureChildSpecifyWidth(View child, int specifyWidth)
    {
        // With the MATCH_PARENT params set in AddItem, an EXACTLY parent spec becomes an exact
        // child width, less this view's horizontal padding. Height stays unspecified.
        measureChild(child, MeasureSpec.makeMeasureSpec(specifyWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void MeasureChildren(int width)
    {
        GongJu.Log("In MeasureChildren...");

        rects.clear();

        uiWidth = width;

        // This is the column width: width 300 gives 100, and width3 * 3 can fall short of width by
        // up to 2 pixels. Example: natural widths 80, 150 and 250 give [0,100] and [100,300] on
        // row one, then [0,300] on row two.
        int width3 = width / 3;
        int count = getChildCount();

        int x = 0;
        int y = 0;
        for(int i=0; i<count; i++)
        {
            View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so w and h are the child's natural size.
            measureChild(child, 0, 0);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            Rect rect = new Rect(x, y, x + w, y + h);
            rects.put(i, rect);

            // x is always 0, width3 or width3 * 2, recording how many columns of the current row
            // are used.
            if (x == 0)
            {
                // At a row start, a child no wider than one column takes one column and one no
                // wider than two takes two. A wider child takes the full row and starts the next.
                if (w <= width3 * 2)
                { // 一定在左边方块的local
                    if (w > width3)
                    {
                        measureChildSpecifyWidth(child, width3 * 2);
                        rects.put(i, new Rect(0, y, width3 * 2, y + h));
                        x = width3 * 2;
                    }
                    else
                    {
                        measureChildSpecifyWidth(child, width3);
                        rects.put(i, new Rect(0, y, width3, y + h));
                        x = width3;
                    }
                }
                else
                {
                    measureChildSpecifyWidth(child, width3 * 3);
                    rects.put(i, new Rect(0, y, width3 * 3, y + h));
                    x = 0;
                    y += h;
                }
            }
            else if (x == width3 * 2)
            {
                // With one column left, a wider child goes to the next row, offset by its own
                // height, and y moves down. A two-column child leaves x at width3 * 2, so that new
                // row continues. A narrow child fills the last column and closes the row.
                if (w > width3 * 2)
                {
                    measureChildSpecifyWidth(child, width3 * 3);
                    rects.put(i, new Rect(0, y + h, width3 * 3, y + h + h));
                    x = 0;
                    y += h + h;
                }
                else if (w > width3)
                {
                    measureChildSpecifyWidth(child, width3 * 2);
                    rects.put(i, new Rect(0, y + h, width3 * 2, y + h + h));
                    y += h;
                }
                else
                {
                    measureChildSpecifyWidth(child, width3);
                    rect.right = x + width3;
                    rects.put(i, new Rect(x, y, width3 * 3, y + h));
                    x = 0;
                    y += h;
                }
            }
            else
            { // 如果是中间方块
                // In the middle column, a two-column child fills the rest of the row and a
                // one-column child moves x to the last column. A wider child goes full width on
                // the next row.
                if (w > width3 * 2)
                {
                    measureChildSpecifyWidth(child, width3 * 3);
                    rects.put(i, new Rect(0, y + h, width3 * 3, y + h + h));
                    x = 0;
                    y += h + h;
                }
                else if (w > width3)
                {
                    measureChildSpecifyWidth(child, width3 * 2);
                    rects.put(i, new Rect(width3, y, width3 * 3, y + h));
                    x = 0;
                    y += h;
                }
                else
                {
                    measureChildSpecifyWidth(child, width3);
                    rects.put(i, new Rect(x, y, x + width3, y + h));
                    x += width3;
                }
            }
        }

        // If the last row is partly filled, y has not yet counted it, so the last child's measured
        // height is added. With no children, the height is 0.
        if (x == 0)
        {
            uiHeight = y;
        }
        else
        {
            View child = getChildAt(getChildCount() - 1);
            uiHeight = y + child.getMeasuredHeight();
        }
    }
    
    public void AddItem(View item)
    {
        // The index is captured before addView, so it equals the new child's position at that
        // moment and stays fixed in the click listener.
        int index = getChildCount();
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        item.setOnClickListener((v) -> {
            if (onItemClicked != null)
                onItemClicked.Call(index);
        });
    }

    public void SetOnItemClicked(IntCB cb)
    {
        // A null callback is allowed, and clicks are then ignored.
        onItemClicked = cb;
    }

}
