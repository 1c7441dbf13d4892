/*
 * Snaps a grid to the child nearest the visible centre, with special handling for small item
 * counts and a short last row. findSnapView picks the child and records in isTargetUp whether it
 * had to step up a row. calculateDistanceToFinalSnap reads that flag, so it must run after
 * findSnapView for the same view. With four or fewer items the first child is chosen, and the
 * distance just undoes the manager's current screen offsets.
 */
package com.example.epcr.ui.data;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class ShopSnapHelper2 extends SnapHelper
{
    RecyclerView recyclerView;
    ShopLayoutManager2 manager;
    /**
     * Written by findSnapView and read by calculateDistanceToFinalSnap; when true, the target is
     * aimed above the visible centre.
     */
    boolean isTargetUp = false;

    public ShopSnapHelper2(RecyclerView recyclerView, ShopLayoutManager2 manager)
    {
        this.recyclerView = recyclerView;
        this.manager = manager;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.findTargetSnapPosition.velocityX,velocityY: "+velocityX+" "+velocityY);
        View view = findSnapView(manager);
        // A fling lands on the same child as an idle snap; the result is NO_POSITION when there
        // are no children.
        int pos = view == null ? RecyclerView.NO_POSITION : manager.getPosition(view);
        return pos;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.findSnapView...");
        int childCount = manager.getChildCount();
        if (childCount <= 0) return null;

        int itemCount = manager.getItemCount();
        // Four or fewer items always snap to the first laid-out child.
        if (itemCount <= 4)
        {
            return manager.getChildAt(0);
        }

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
        // Row count rounded up so a partly filled last row is included
        int rowCount = childCount/columnCount;
        // For example, 8 children in 3 columns: 8/3 gives 2, then the loop adds one for the
        // two-item row, giving 3.
        for(var i=rowCount; i*columnCount<childCount; i++) ++rowCount; 

        // A column beats column 0 only when its centre is nearer than refPoint.x.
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

        int childIndex = nRowIndex*columnCount + nColumnIndex;
        // If the nearest cell lies past the end of a short last row, step up one row and mark it.
        // For example, 8 children, 3 columns, row 2 and column 2 give 8, which becomes 5.
        if(childIndex > (childCount-1))
        {
            childIndex -= columnCount;
            isTargetUp = true;
        }
        else if(childIndex<=columnCount && childCount<=columnCount)
            isTargetUp = true;
        else isTargetUp = false;
        View view = manager.getChildAt(childIndex);
        return view;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.calculateDistanceToFinalSnap...");
        int[] fullDistance = new int[2];

        var itemCount = manager.getItemCount();
        if(itemCount <= 4)
        {
            Rect rect0 = manager.GetItemRect(0);
            Point centerTarget0 = new Point((rect0.right + rect0.left)/2, (rect0.bottom+rect0.top)/2);

            Point centerVisible = calculateSpecialDistanceToFinalSnap();

            // Scrolls back by exactly the manager's current screen offsets, whatever view was
            // passed in.
            fullDistance[0] = -manager.GetScreenDX();
            fullDistance[1] = -manager.GetScreenDY();
            return fullDistance;
        }

        Rect rect = manager.GetItemRect(targetView);
        Point centerTarget = new Point((rect.right + rect.left)/2, (rect.bottom+rect.top)/2);

        rect = manager.GetVisibleRect();
        Point centerVisible = new Point((rect.right + rect.left) / 2, (rect.bottom + rect.top) / 2);
        // Aims the target a third of the visible height above centre; for example, a
        // 900-pixel-tall area moves the aim point up by 300.
        if (isTargetUp) centerVisible.y -=(rect.bottom - rect.top)/3;

        fullDistance[0] = (int)(centerTarget.x - centerVisible.x);
        fullDistance[1] = (int)(centerTarget.y - centerVisible.y);
        return fullDistance;
    }

    /**
     * Returns a point offset from the visible centre by item size. It is unchanged for 1 item,
     * half a width left for 2, a full width left for 3, and half a width left and half a height up
     * for 4; any other count gives (0,0). For example, with width 300 and centre x 540, two items
     * give x 390.
     */
    private Point calculateSpecialDistanceToFinalSnap()
    {
        Point result = new Point();
        Rect rect = manager.GetVisibleRect();
        Point centerVisible = new Point((rect.right + rect.left) / 2, (rect.bottom + rect.top) / 2);

        var itemCount = manager.getItemCount();
        if(itemCount == 1)
        {
            result = centerVisible;
         }
         else if(itemCount == 2)
          {
              result.x = (int)(centerVisible.x - manager.GetItemWidth()/2);
              result.y = centerVisible.y;
          }
        else if(itemCount == 3)
        {
            result.x = (int)(centerVisible.x -  manager.GetItemWidth());
            result.y = centerVisible.y;
        }
        else if(itemCount == 4)
        {
            result.x = (int)(centerVisible.x -  manager.GetItemWidth()/2);
            result.y = (int)(centerVisible.y - manager.GetItemHeight()/2);
        }
        return result;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.onFling.velocityX,velocityY: "+velocityX+" "+velocityY);
        return super.onFling(velocityX, velocityY);
    }
}
