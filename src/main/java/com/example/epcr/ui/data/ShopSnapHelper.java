/*
 * Finds the child whose centre is nearest the middle of the visible area in a grid, and gives the
 * scroll needed to centre it. findSnapView works out the grid shape from child rects,
 * findTargetSnapPosition reuses that choice for flings, and calculateDistanceToFinalSnap turns the
 * chosen view into an x/y offset. All geometry is read from the stored ShopLayoutManager3 rather
 * than from the layout manager passed in.
 */
package com.example.epcr.ui.data;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class ShopSnapHelper extends SnapHelper
{
    RecyclerView recyclerView;
    ShopLayoutManager3 manager;

    public ShopSnapHelper(RecyclerView recyclerView, ShopLayoutManager3 manager)
    {
        this.recyclerView = recyclerView;
        this.manager = manager;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.findTargetSnapPosition.velocityX,velocityY: "+velocityX+" "+velocityY);
        // Velocity plays no part, so a fling targets the same child that an idle snap would pick.
        View view = findSnapView(manager);
        if (view == null) return RecyclerView.NO_POSITION;
        int pos = manager.getPosition(view);
        return pos;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.findSnapView...");
        int childCount = manager.getChildCount();
        if (childCount <= 0) return null;

        Rect rect = manager.GetVisibleRect();
        Point refPoint = new Point((rect.right + rect.left)/2, (rect.bottom + rect.top)/2);
        // Children sharing the first child's row give the column count
        int columnCount = 1;
        Rect rt0 = manager.GetItemRect(0);
        for(var i=1; i<childCount; i++)
        {
            Rect rtN = manager.GetItemRect(i);
            if(rtN.top <= rt0.top) ++columnCount;
            else break;
        }
        // Integer division drops a partly filled last row, so only full rows are searched; for
        // example, 8 children in 3 columns give 2 rows.
        int rowCount = childCount/columnCount; 

        // Starting at refPoint.x means a column replaces column 0 only when its centre is closer
        // than that distance; the first row's rects stand in for every column.
        int nMinDX = refPoint.x, nColumnIndex = 0;
        for (var i = 0; i < columnCount; i++)
        {
            Rect itemRect = manager.GetItemRect(i);
            int nCenterCur = (itemRect.right + itemRect.left)/2;
            int nDX = Math.abs(nCenterCur - refPoint.x);
            if (nDX < nMinDX)
            {
                nMinDX = nDX;
                nColumnIndex = i;
            }
        }
        int nMinDY = refPoint.y, nRowIndex = 0;
        // Each row is measured by its first child, at index i*columnCount.
        for (var i = 0; i < rowCount; i++)
        {
            Rect itemRect = manager.GetItemRect(i*columnCount);
            int nCenterCur = (itemRect.bottom + itemRect.top)/2;
            int nDY = Math.abs(nCenterCur - refPoint.y);
            if (nDY < nMinDY)
            {
                nMinDY = nDY;
                nRowIndex = i;
            }
        }

        // For example, row 1 and column 2 in a 3-column grid give child 5.
        int childIndex = nRowIndex*columnCount + nColumnIndex;
        View view = manager.getChildAt(childIndex);
        return view;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.calculateDistanceToFinalSnap...");
        int[] fullDistance = new int[2];


        Rect rect = manager.GetItemRect(targetView);
        Point centerTarget = new Point((rect.right + rect.left)/2, (rect.bottom+rect.top)/2);

        rect = manager.GetVisibleRect();
        Point centerVisible = new Point((rect.right + rect.left) / 2, (rect.bottom + rect.top) / 2);

        // Positive values scroll right or down, which brings the target's centre onto the visible
        // centre.
        fullDistance[0] = (int)(centerTarget.x - centerVisible.x);
        fullDistance[1] = (int)(centerTarget.y - centerVisible.y);
        return fullDistance;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.onFling.velocityX,velocityY: "+velocityX+" "+velocityY);
        return super.onFling(velocityX, velocityY);
    }
}
