/*
 * Lays out adapter items as a row-major grid whose cells are each a third of the padded width and
 * height, so one screen shows 3x3 cells, and scrolls it both ways once there are more than nine
 * items. onLayoutChildren sizes the cells, picks the column and row counts, stores each cell's
 * content-space rectangle in itemRects and attaches the cells whose centre is visible. Scrolling
 * clamps the step, moves screenDX or screenDY, re-places the attached children from itemRects,
 * then fills and recycles edge cells. The fill and recycle steps assume the children form a
 * rectangular block kept in row-major child order.
 */
package com.example.epcr.ui.data;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.extra.GongJu;

import java.util.ArrayList;
import java.util.List;

public class ShopLayoutManager extends RecyclerView.LayoutManager {
    int totalItemsWidth;        //Item宽度的总和
    int totalItemsHeight;       //Item高度的总和
    /**
     * Exact-size measure specs built in onLayoutChildren when the cell size changes; every child
     * added later is measured with them, so a layout must run before any scroll fills cells.
     */
    int widthSpec;
    int heightSpec;
    /**
     * Decorated size of one cell in pixels, zero until the first layout; it is compared with a
     * third of the padded space to decide whether to re-measure.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    int itemHCount = 0;         //每行放置的个数
    int itemVCount = 0;         //每列放置的个数
    /**
     * Cell rectangles indexed [row][column] in content coordinates, where position p sits at row p
     * / itemHCount and column p % itemHCount; cells past the last item stay null, which happens
     * only at the end of the last row.
     */
    Rect[][] itemRects = null;

    /**
     * Scroll offset of the viewport from the content origin in pixels; the scroll methods keep it
     * between zero and the content size minus the padded view size, and onLayoutChildren keeps it
     * as it is.
     */
    int screenDX = 0;
    int screenDY = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children are measured with the exact specs built in onLayoutChildren, so these sizes do
        // not set the cell size.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollVertically() {
        // With nine or fewer items the grid has three columns and at most three rows, so it fits
        // one screen; exactly nine items still do not scroll.
        return getItemCount() > 9;
    }

    @Override
    public boolean canScrollHorizontally() {
        return getItemCount() > 9;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        GongJu.Log("@@ ShopLayoutManager.onLayoutChildren...");

        // An empty adapter clears every attached view and keeps the sizes and counts from the
        // previous layout.
        if (getItemCount() <= 0){
            detachAndScrapAttachedViews(recycler);
            return;
        }
        // Padded space is split in three each way, e.g. 1080 by 1500 of padded space gives 360 by
        // 500 cells.
        int W = getHorizontalSpace();
        int H = getVerticalSpace();
        //假定一屏放置3x3个元素
        W/=3;
        H/=3;
        // Cells are re-measured only when that third changes; the first item, taken from the
        // recycler but not added, is measured exactly and its decorated measured size becomes the
        // cell size.
        if (W!=itemWidth || H!=itemHeight){
            itemWidth = W;
            itemHeight = H;
            //先移除所有item
            detachAndScrapAttachedViews(recycler);
            View scrap = recycler.getViewForPosition(0);
            widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
            scrap.measure(widthSpec, heightSpec);
            itemWidth = getDecoratedMeasuredWidth(scrap);
            itemHeight = getDecoratedMeasuredHeight(scrap);
        }
        // Every attached child is scrapped so the visible set is rebuilt from scratch below.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // From nine items up, columns are the floor of the square root and rows grow until the
        // grid holds every item: 10 items give 3 columns and 4 rows, 20 give 4 columns and 5 rows.
        if (itemCount >= 9) {
            itemHCount = itemVCount = (int) Math.sqrt(itemCount);
            while (itemHCount * itemVCount < itemCount) itemVCount++;
        } else {
            // Below nine items there are three columns: 7 items give 7 / 3 = 2 rows, grown to 3; 2
            // items give 0 rows, grown to 1.
            itemHCount=3;
            itemVCount=itemCount/3;
            while (itemHCount * itemVCount < itemCount) itemVCount++;
        }
        // Content size in pixels, used by the scroll methods as the upper bound of the offsets.
        totalItemsWidth = itemWidth * itemHCount;
        totalItemsHeight = itemHeight * itemVCount;
        itemRects = new Rect[itemVCount][itemHCount];
        for (int vC = 0; vC < itemVCount; vC++) {
            // The position test stops each row at the last item, leaving the final row's trailing
            // cells null.
            for (int hC = 0; hC < itemHCount && hC+vC*itemHCount < itemCount; hC++) {
                Rect rect = new Rect(hC * itemWidth, vC * itemHeight, (hC + 1) * itemWidth, (vC + 1) * itemHeight);
                itemRects[vC][hC] = rect;
            }
        }
        // Only cells whose centre lies strictly inside the viewport are attached here; cells
        // visible only in part are left to the scroll fill steps.
        Rect visibleRect = getVisibleRect();
        for (int vC = 0; vC < itemVCount; vC++) {
            for (int hC = 0; hC < itemHCount; hC++) {
                Rect itemRect = itemRects[vC][hC];
                // A null cell ends the row; nulls occur only at the end of the last row, so no
                // item is skipped.
                if (itemRect == null)
                    break;
                if (isItemCenterInVisibleRect(itemRect, visibleRect)) {
                    // Views are appended row by row and left to right, giving the row-major child
                    // order that the scroll steps depend on.
                    View item = recycler.getViewForPosition(hC+vC*itemHCount);
                    addView(item);
                    item.measure(widthSpec, heightSpec);
                    // Content rectangles become view coordinates by subtracting the scroll offset.
                    layoutDecoratedWithMargins(item, itemRect.left-screenDX, itemRect.top-screenDY, itemRect.right-screenDX, itemRect.bottom-screenDY);
                }
            }
        }
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing is laid out for an empty adapter, so the full requested distance is reported as
        // consumed.
        if (getItemCount() <= 0) return dy;
        int travelY = dy;
        // The step is clamped to keep screenDY within zero and totalItemsHeight minus the vertical
        // space: with content 2000 high, 1500 of space, screenDY 400 and dy 200, 600 exceeds 500,
        // so travelY becomes 100.
        if (screenDY + travelY < 0) {
            travelY = -screenDY;
        } else if (screenDY + travelY > totalItemsHeight - getVerticalSpace()) {
            travelY = totalItemsHeight - getVerticalSpace() - screenDY;
        }
        screenDY += travelY;
        Log.d(">>>>","travelY: "+travelY);
        // Taken after the offset moves, so it describes the viewport as it is once this scroll is
        // applied.
        Rect visibleRect = getVisibleRect();
        //先遍历在屏幕中看到的View，更新位置，注意，这里不是增减，而是更新位置
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cell is recovered from the adapter position, e.g. position 7 with 3 columns is
            // row 2, column 1.
            int pos = getPosition(child);
            int vC = pos / itemHCount;
            int hC = pos % itemHCount;
            Rect itemRect = itemRects[vC][hC];
            layoutDecoratedWithMargins(child,itemRect.left-screenDX,itemRect.top-screenDY,itemRect.right-screenDX,itemRect.bottom-screenDY);
        }

        if (travelY > 0) {  //向下滚动，向上移除，向下填充
            // Filling runs while the departing cells are still attached; each step re-reads the
            // block bounds from the first and last child, so recycling sees the rows just added.
            layoutBottomItems(visibleRect, recycler);
            recycleTopItems(visibleRect, recycler);
        } else if (travelY < 0) {  //向上滚动，向下移除，向上填充
            layoutTopItems(visibleRect, recycler);
            recycleBottomItems(visibleRect, recycler);
        }
        // The clamped distance is returned so RecyclerView knows how much of dy was consumed,
        // which stops scrolling at either end.
        return travelY;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) return dx;
        int travelX = dx;
        // Same clamp on the horizontal axis: with content 1800 wide, 1080 of space, screenDX 700
        // and dx 50, the limit is 720, so travelX becomes 20.
        if (screenDX + travelX < 0) {
            travelX = -screenDX;
        } else if (screenDX + travelX > totalItemsWidth - getHorizontalSpace()) {
            travelX = totalItemsWidth - getHorizontalSpace() - screenDX;
        }
        screenDX += travelX;
        Log.d(">>>>", "travelX: " + travelX);
        Rect visibleRect = getVisibleRect();
        //先遍历在屏幕中看到的View，更新位置，注意，这里不是增减，而是更新位置
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            int vC = pos / itemHCount;
            int hC = pos % itemHCount;
            Rect itemRect = itemRects[vC][hC];
            layoutDecoratedWithMargins(child,
                    itemRect.left-screenDX,
                    itemRect.top-screenDY,
                    itemRect.right-screenDX,
                    itemRect.bottom-screenDY);
        }
        //判断是向左滑动还是向右滑动
        if (travelX > 0) {
            // Filling precedes recycling here too, so the fill step reads the block as it stood
            // before any view is removed.
            layoutRightItems(visibleRect, recycler);//填充右边
            recycleLeftItems(visibleRect, recycler);
        } else if (travelX < 0) {
            layoutLeftItems(visibleRect, recycler);
            recycleRightItems(visibleRect, recycler);
        }
        return travelX;
    }

    public int GetItemWidth(){return itemWidth ;}
    public int GetItemHeight(){return itemHeight;}
    public int GetItemVCount(){
        return itemVCount;
    }

    public int GetItemHCount(){
        return itemHCount;
    }

    /**
     * Takes a child index, not an adapter position, and returns that child's cell rectangle.
     */
    public Rect GetItemRect(int i){
        View child = this.getChildAt(i);
        return GetItemRect(child);
    }

    /**
     * The rectangle is in content coordinates; subtract screenDX and screenDY to compare it with
     * on-screen positions.
     */
    public Rect GetItemRect( View parent){
        int pos = getPosition(parent);
        int vC = pos / itemHCount;
        int hC = pos % itemHCount;
        return itemRects[vC][hC];
    }

    public Rect  GetVisibleRect(){
        return getVisibleRect();
    }

    //可见区域的上下下左右要减去内边距
    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }
    protected int getHorizontalSpace() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * 获取可见区域的Rect
     */
    private Rect getVisibleRect() {
        // The viewport in content coordinates: the padded area shifted by the scroll offset, built
        // as a new Rect on each call.
        int l = getPaddingLeft() + screenDX;
        int t = getPaddingTop() + screenDY;
        int r = getPaddingLeft() + getHorizontalSpace() + screenDX;
        int b = getPaddingTop() + getVerticalSpace() + screenDY;
        return new Rect(l, t, r, b);
    }

    /**
     * Derives the block's last column from the child count: the last row holds pos % itemHCount -
     * phs + 1 children and the rest divide evenly over the pve - pvs rows before it. For rows 1 to
     * 3, columns 2 to 4 and 5 columns, 9 children with last position 19 give 3 in the last row, (9
     * - 3) / 2 = 3 per row, so phe = 3 + 2 - 1 = 4.
     */
    private int getVisibleHorizontalEnd(int pos,int pvs,int pve,int phs) {
        int startItemHCount=pos%itemHCount-phs+1;
        int V=pve-pvs;
        int phe=(getChildCount()-startItemHCount)/V+phs-1;
        return phe;
    }

    /**
     * 判断item的中心在不在可视范围内
     */
    private boolean isItemCenterInVisibleRect(Rect itemRect, Rect visibleRect) {
        // The centre must lie strictly inside, so a centre exactly on a viewport edge counts as
        // not visible.
        int itemCenterX = (itemRect.left + itemRect.right) / 2;
        int itemCenterY = (itemRect.top + itemRect.bottom) / 2;
        if (itemCenterX > visibleRect.left - 0 && itemCenterX < visibleRect.right + 0) {
            if (itemCenterY > visibleRect.top - 0 && itemCenterY < visibleRect.bottom + 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isItemTouchVisibleRect(Rect itemRect, Rect visibleRect) {
        // Overlap test against the viewport widened by 10 pixels on every side; an item ending
        // exactly at a widened edge does not count.
        boolean r=itemRect.right<=visibleRect.left-10? false: itemRect.left<visibleRect.right+10;
        if (!r) return false;
        r=itemRect.bottom<=visibleRect.top-10? false: itemRect.top<visibleRect.bottom+10;
        return r;
    }

    /**
     * 回收最上边的Item
     * @param visibleRect   可见区域
     */
    private void recycleTopItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ recycleTopItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        // Views are collected first and removed afterwards, because each removal would shift the
        // child indexes that childIndex is computed from.
        List<View> viewCache = new ArrayList<>();
        // Rows are scanned from the top; the first row in which every cell still meets the
        // viewport ends the scan.
        for (int vC = pvs; vC<=pve; vC++){
            boolean b=false;
            for (int hC = phs; hC<=phe; hC++){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect != null) {
                    if (!Rect.intersects(visibleRect, itemRect)) {
                        // Index of the cell in the block's row-major child order: with block
                        // columns 2 to 4, the cell at row pvs + 1, column 3 is child 1 * 3 + 1 =
                        // 4.
                        int childIndex = (vC-pvs)*(phe-phs+1)+(hC-phs);
                        viewCache.add(getChildAt(childIndex));
                        Log.d(">>>>","@@ recycleTopItems.v,h,childIndex: "+String.format("%d,%d,%d",vC,hC,childIndex));
                        b=true;
                    }
                }
            }
            if (b==false) break;
        }
        for (int i = 0; i < viewCache.size(); i++) {
            removeAndRecycleView(viewCache.get(i), recycler);
        }
    }

    /**
     * 回收最左边的Item
     * @param visibleRect   可见区域
     */
    private void recycleLeftItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ recycleLeftItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        List<View> viewCache = new ArrayList<>();
        for (int vC = pvs; vC<=pve; vC++){
            // Each row is scanned from phs up to but not including phe and stops at its first cell
            // still overlapping the viewport, so only a hidden run at the row's left end is
            // collected.
            for (int hC = phs; hC<phe; hC++){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect != null) {
                    if (Rect.intersects(visibleRect, itemRect)) break;
                    int childIndex = (vC-pvs)*(phe-phs+1)+(hC-phs);
                    viewCache.add(getChildAt(childIndex));
                    Log.d(">>>>","@@ recycleLeftItems.v,h,childIndex: "+String.format("%d,%d,%d",vC,hC,childIndex));
                }
            }
        }
        for (int i = 0; i < viewCache.size(); i++) {
            removeAndRecycleView(viewCache.get(i), recycler);
        }
    }

    /**
     * 回收最下边的Item
     * @param visibleRect   可见区域
     */
    private void recycleBottomItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ recycleBottomItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        List<View> viewCache = new ArrayList<>();
        // Rows are scanned from the bottom and columns from the right; the scan ends at the first
        // row with no hidden cell.
        for (int vC = pve; vC >= pvs; vC--){
            boolean b=false;
            for (int hC = phe; hC>=phs; hC--){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect != null) {
                    if (!Rect.intersects(visibleRect, itemRect)) {
                        int childIndex = (vC-pvs)*(phe-phs+1)+(hC-phs);
                        viewCache.add(getChildAt(childIndex));
                        Log.d(">>>>","@@ recycleBottomItems.v,h,childIndex: "+String.format("%d,%d,%d",vC,hC,childIndex));
                        b=true;
                    }
                }
            }
            if (b==false) break;
        }
        for (int i = 0; i < viewCache.size(); i++) {
            removeAndRecycleView(viewCache.get(i), recycler);
        }
    }

    /**
     * 回收最右边的Item
     * @param visibleRect   可见区域
     */
    private void recycleRightItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ recycleRightItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        List<View> viewCache = new ArrayList<>();
        // Every row and column of the block is checked with no early stop, so any hidden cell in
        // the block is collected, not only those at the right edge.
        for (int vC = pve; vC >= pvs; vC--){
            for (int hC = phe; hC>=phs; hC--){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect != null) {
                    if (!Rect.intersects(visibleRect, itemRect)) {
                        int childIndex = (vC-pvs)*(phe-phs+1)+(hC-phs);
                        viewCache.add(getChildAt(childIndex));
                        Log.d(">>>>","@@ recycleRightItems.v,h,childIndex: "+String.format("%d,%d,%d",vC,hC,childIndex));
                    }
                }
            }
        }
        for (int i = 0; i < viewCache.size(); i++) {
            removeAndRecycleView(viewCache.get(i), recycler);
        }
    }

    /**
     * 只考虑一屏都放置的下的情况就行了
     * 填充右边
     */
    private void layoutRightItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ layoutRightItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        // Rows go bottom-up so insertions in a lower row do not shift the child indexes computed
        // for the rows above it.
        for (int vC = pve; vC >= pvs; vC--){
            // Columns beyond phe are tried from the right end inward and each is inserted at the
            // same index, just after the row's last attached child, so each further-left view
            // lands before the earlier one and the row ends up in ascending column order.
            for (int hC = itemHCount-1; hC>phe; hC--){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect != null && Rect.intersects(visibleRect, itemRect)) {
                    pos = vC*itemHCount + hC;
                    View item = recycler.getViewForPosition(pos);
                    // E.g. a block with columns 2 to 4: row pvs + 1 inserts at 1 * 3 + 2 + 1 = 5,
                    // right after that row's three children.
                    int childIndex = (vC-pvs)*(phe-phs+1)+(phe-phs)+1;
                    Log.d(">>>>","@@ layoutRightItems.v,h,position,childIndex: "+String.format("%d,%d,%d,%d.",vC,hC,pos,childIndex));
                    addView(item,childIndex);
                    item.measure(widthSpec, heightSpec);
                    layoutDecoratedWithMargins(item, itemRect.left-screenDX, itemRect.top-screenDY, itemRect.right-screenDX, itemRect.bottom-screenDY);
                }
            }
        }
    }

    /**
     * 填充底部
     */
    private void layoutBottomItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ layoutBottomItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        // Rows below the block are tried in order over the block's columns; new views are
        // appended, which keeps row-major order, and the first row with nothing visible ends the
        // fill.
        for (int vC = pve+1; vC < itemVCount; vC++){
            boolean b=false;
            for (int hC = phs; hC<=phe; hC++){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect != null && Rect.intersects(visibleRect, itemRect)) {
                    b=true;
                    pos = vC*itemHCount + hC;
                    View item = recycler.getViewForPosition(pos);
                    Log.d(">>>>","@@ layoutBottomItems.v,h,position: "+String.format("%d,%d,%d",vC,hC,pos));
                    addView(item);
                    item.measure(widthSpec, heightSpec);
                    layoutDecoratedWithMargins(item, itemRect.left-screenDX, itemRect.top-screenDY, itemRect.right-screenDX, itemRect.bottom-screenDY);
                }
            }
            if (b==false) break;
        }
    }

    private void layoutTopItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ layoutTopItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        // Rows above the block go upward and columns right to left, with each view inserted at
        // index 0, so the reversed insertion leaves the new rows in row-major order ahead of the
        // old block.
        for (int vC = pvs-1; vC>=0; vC--){
            boolean b=false;
            for (int hC = phe; hC>=phs; hC--){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect != null && Rect.intersects(visibleRect, itemRect)) {
                    b=true;
                    pos = vC*itemHCount + hC;
                    View item = recycler.getViewForPosition(pos);
                    Log.d(">>>>","@@ layoutTopItems.v,h,position: "+String.format("%d,%d,%d",vC,hC,pos));
                    addView(item,0);
                    item.measure(widthSpec, heightSpec);
                    layoutDecoratedWithMargins(item, itemRect.left-screenDX, itemRect.top-screenDY, itemRect.right-screenDX, itemRect.bottom-screenDY);
                }
            }
            if (b==false) break;
        }
    }

    /**
     * 只考虑一屏都放置的下的情况就行了
     * 填充左边
     */
    private void layoutLeftItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View firstChild=getChildAt(0);
        View lastChild=getChildAt(getChildCount()-1);
        int pos = getPosition(firstChild);
        int pvs = pos / itemHCount;     //verticalStart
        int phs = pos % itemHCount;     //horizontalStart
        pos = getPosition(lastChild);
        int pve=pos/itemHCount;         //verticalEnd
        int phe=getVisibleHorizontalEnd(pos,pvs,pve,phs);
        Log.d(">>>>","@@ layoutLeftItems.pvs,pve,phs,phe: "+String.format("%d,%d,%d,%d.",pvs,pve,phs,phe));
        for (int vC = pve; vC >= pvs; vC--){
            // Columns left of phs go from phs - 1 toward 0 and stop at the first one outside the
            // viewport; each is inserted at the row's first index, so the leftmost ends up first,
            // and rows go bottom-up so indexes for upper rows stay valid.
            for (int hC = phs-1; hC>=0; hC--){
                Rect itemRect = itemRects[vC][hC];
                if (itemRect!=null) {
                    if (!Rect.intersects(visibleRect, itemRect))
                        break;
                    pos = vC * itemHCount + hC;
                    View item = recycler.getViewForPosition(pos);
                    // E.g. row pvs + 2 of a block three columns wide starts at child 2 * 3 = 6.
                    int childIndex = (vC-pvs)*(phe-phs+1);
                    Log.d(">>>>", "@@ layoutLeftItems.v,h,position,childIndex: " + String.format("%d,%d,%d,%d.", vC, hC, pos, childIndex));
                    addView(item, childIndex);
                    item.measure(widthSpec, heightSpec);
                    layoutDecoratedWithMargins(item, itemRect.left - screenDX, itemRect.top - screenDY, itemRect.right - screenDX, itemRect.bottom - screenDY);
                }
            }
        }
    }
}
