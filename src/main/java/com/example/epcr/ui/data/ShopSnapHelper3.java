/*
 * Snaps a grid by how far its first child has scrolled, rather than by searching for the nearest
 * cell. findSnapView picks one of four children around the first one from the manager's screen
 * offsets. calculateDistanceToFinalSnap then moves the target's centre to the visible centre,
 * shifted back by one item where the target sits less than half an item past the offset. With four
 * or fewer items, the distance simply negates the ShopLayoutManager3's current screen offsets.
 */
package com.example.epcr.ui.data;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.example.epcr.extra.GongJu;

public class ShopSnapHelper3 extends SnapHelper
{
    RecyclerView recyclerView;
    ShopLayoutManager3 manager;


    public ShopSnapHelper3(RecyclerView recyclerView, ShopLayoutManager3 manager)
    {
        this.recyclerView = recyclerView;
        this.manager = manager;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY)
    {
        Log.d(">>>>", "@@ ShopSnapHelper.findTargetSnapPosition.velocityX,velocityY: "+velocityX+" "+velocityY);
        // The snap child does not depend on velocity.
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

        GongJu.Log(String.format("@@ ShopSnapHelper childCount: %d", childCount));
        if (childCount <= 0) return null;

        int itemCount = manager.getItemCount();
        // Small lists snap to the first laid-out child.
        if (itemCount <= 4)
        {
            return manager.getChildAt(0);
        }

        Rect rect = manager.GetVisibleRect();
        Point refPoint = new Point((rect.right + rect.left)/2, (rect.bottom + rect.top)/2);
        // Children sharing the first child's row give the column count
        int screenHCount = 1;
        Rect rt0 = manager.GetItemRect(0);
        for(var i=1; i<childCount; i++)
        {
            Rect rtN = manager.GetItemRect(i);
            if(rtN.top <= rt0.top) ++screenHCount;
            else break;
        }
        // Row count rounded up so a partly filled last row is included
        int screenVCount = childCount/screenHCount;
        // Rounds up: 7 children in 3 columns give 2, then 3.
        for(var i= screenVCount; i*screenHCount<childCount; i++) ++screenVCount; 

        GongJu.Log(String.format("@@ ShopSnapHelper screenHCount,screenVCount: %d,%d", screenHCount, screenVCount));
        // Half an item in each direction is the threshold for moving past the first child.
        int nStartDXFromFirstItem = manager.GetItemWidth()/2;
        int nStartDYFromFirstItem = manager.GetItemHeight()/2;

        // Step to the next column/row once the first child is scrolled more than half out
        var item0Pos = manager.GetItemRect(manager.getChildAt(0));
        // For example, item width 300, GetScreenDX 500 and first-child left 300 give 200, which
        // exceeds 150, so x is 1.
        var x = (manager.GetScreenDX() - item0Pos.left)>nStartDXFromFirstItem ? 1 : 0;
        var y = (manager.GetScreenDY() - item0Pos.top)>nStartDYFromFirstItem ? 1 : 0;
        // The result is 0, 1, screenHCount or screenHCount+1: the first child, its right
        // neighbour, the one below, or the one diagonally below and to the right.
        int childIndex = 0 + screenHCount*y + x;

        GongJu.Log("@@ ShopSnapHelper childIndex: "+childIndex);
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

            // The distance negates the manager's current screen offsets, independent of
            // targetView.
            fullDistance[0] = -manager.GetScreenDX();
            fullDistance[1] = -manager.GetScreenDY();
            return fullDistance;
        }

        var targetPos = manager.getPosition(targetView);

        Rect rect = manager.GetItemRect(targetView);
        Point centerTarget = new Point((rect.right + rect.left)/2, (rect.bottom+rect.top)/2);

        Rect visibleRect = manager.GetVisibleRect();
        Point centerVisible = new Point((visibleRect.right + visibleRect.left) / 2, (visibleRect.bottom + visibleRect.top) / 2);

        // If the target starts less than half an item width past the screen offset, aim one item
        // width left of centre. For example, width 300, left 1000 and offset 900 give 100, which
        // is under 150, so the centre moves 300 left.
        if(rect.left - manager.GetScreenDX() < manager.GetItemWidth()/2) centerVisible.x -= manager.GetItemWidth();
        // The same rule applies vertically, using item height.
        if(rect.top - manager.GetScreenDY() < manager.GetItemHeight()/2) centerVisible.y -= manager.GetItemHeight();

        fullDistance[0] = (int)(centerTarget.x - centerVisible.x);
        fullDistance[1] = (int)(centerTarget.y - centerVisible.y);
        return fullDistance;
    }

    /**
     * Gives a point relative to the visible centre by item count: 1 leaves it unchanged, 2 and 4
     * move it half a width left, 3 moves it a full width left, and 4 also moves it half a height
     * up; other counts give (0,0).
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
        // Logs, then leaves fling handling to SnapHelper, which in turn calls
        // findTargetSnapPosition.
        Log.d(">>>>", "@@ ShopSnapHelper.onFling.velocityX,velocityY: "+velocityX+" "+velocityY);
        return super.onFling(velocityX, velocityY);
    }
}
