/*
 * Lays out adapter items as a two-dimensional grid that can be dragged in both directions, and
 * scales, tilts and fades each item by how far its cell's center is from the center of a visible
 * window. onLayoutChildren sizes cells to a third of that window, picks the row and column counts,
 * builds one Rect per cell in grid coordinates and attaches the items whose centers fall inside
 * the window. Each scroll call clamps the offset and adds it to screenDX/screenDY, moves every
 * attached child to its cell minus that offset, then adds cells that now intersect the window and
 * recycles cells that have left it. The edge add and recycle helpers assume the attached children
 * form a rectangular block of cells, stored row by row in ascending position order, and compute
 * child indices from that. With four or fewer items a fixed arrangement is used instead, and child
 * index equals adapter position.
 */
package com.example.epcr.ui.data;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cell rects in itemRects and the rect from getVisibleRect share one grid coordinate space whose
 * origin is the top-left of cell [0][0]. A cell is drawn on screen at its rect shifted by
 * (visibleX - screenDX, visibleY - screenDY).
 */
public class ShopLayoutManager2 extends RecyclerView.LayoutManager {

    /**
     * Fractions of the RecyclerView width that size the visible window; they are read only when
     * onLayoutChildren next runs.
     */
    float visibleWPercent = 1.0f;
    float visibleHPercent = 1.0f;

    /**
     * Window size in pixels. getHorizontalSpace and getVerticalSpace return these, so cell size,
     * scroll limits and the scale falloff all derive from them.
     */
    int visibleWidth = 0;
    int visibleHeight = 0;

    /**
     * Offset that centers the window inside the RecyclerView, e.g. width 1080 with a 900 window
     * gives visibleX = 90; it is added to every cell when laying it out.
     */
    int visibleX = 0;
    int visibleY = 0;

    /**
     * Cell size: a third of the window in each direction, then replaced by the decorated measured
     * size of the item at position 0.
     */
    int itemWidth = 0;
    int itemHeight = 0;

    int angleItemDistance = 0;
    int angleVisibleRectDistance = 0;

    /**
     * Number of grid columns (H) and rows (V); position p sits at row p / itemHCount, column p %
     * itemHCount.
     */
    int itemHCount = 0;
    int itemVCount = 0;
    /**
     * One rect per cell in grid coordinates, indexed [row][column]. Cells past the last item stay
     * null, and the layout and scroll loops skip or stop at a null.
     */
    Rect[][] itemRects = null;

    /**
     * Grid extent in pixels (columns or rows times cell size), used for the far scroll limits.
     */
    int totalItemsWidth;
    int totalItemsHeight;

    /**
     * EXACTLY specs of the cell size, reused to measure every child added later.
     */
    int widthSpec;
    int heightSpec;

    /**
     * Accumulated scroll offset in grid pixels; zero is the unscrolled position, and
     * onLayoutChildren resets both to zero.
     */
    int screenDX = 0;
    int screenDY = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children are measured directly with the exact cell specs, so these params do not set the
        // cell size.
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    /**
     * Nothing here requests a layout, so the new fractions apply only when onLayoutChildren runs
     * again.
     */
    public void SetVisiblePercent(float wP, float hP){
        visibleWPercent = wP;
        visibleHPercent = hP;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();

        // With an empty adapter every attached view goes to scrap and nothing else is computed, so
        // cell state from the last non-empty layout is kept.
        if (getItemCount() <= 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        visibleWidth = (int)(getWidth()*visibleWPercent);
        visibleHeight = (int)(getWidth()*visibleHPercent);

        visibleX = (getWidth() - visibleWidth)/2;
        visibleY = (getHeight() - visibleHeight)/2;

        // Each cell is a third of the window, so the unscrolled window holds a 3 by 3 block of
        // cells.
        int newItemWidth = getHorizontalSpace()/3;
        int newItemHeight = getVerticalSpace()/3;

        // The probe view is fetched and measured only when the computed size changes, and its
        // decorated measured size becomes the cell size. Position 0 exists here because the empty
        // case returned above.
        if (newItemWidth != itemWidth || newItemHeight != itemHeight){
            itemWidth = newItemWidth;
            itemHeight = newItemHeight;

            angleItemDistance = (int) Math.sqrt(itemWidth*itemWidth + itemHeight*itemHeight);
            angleVisibleRectDistance = (int) Math.sqrt(visibleWidth*visibleWidth/4 + visibleHeight*visibleHeight/4);

            View scrap = recycler.getViewForPosition(0);
            widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
            scrap.measure(widthSpec, heightSpec);
            itemWidth = getDecoratedMeasuredWidth(scrap);
            itemHeight = getDecoratedMeasuredHeight(scrap);
        }
        // Every child is scrapped so the passes below can re-add them from the recycler in
        // position order.
        detachAndScrapAttachedViews(recycler);

        // Grid shape by item count. For 9 to 12 items and for 16 or more, the grid uses
        // floor(sqrt(n)) columns and adds rows until the items fit: 10 gives 3 columns by 4 rows,
        // 20 gives 4 by 5. Fewer than 9 use 3 columns, so 5 gives 3 by 2 and 1 gives 3 by 1.
        // Counts of 13 to 15 use 4 by 4.
        if (itemCount <= 12 || itemCount >= 16) {
            if (itemCount >= 9){
                itemHCount = itemVCount = (int)Math.sqrt(itemCount);
                for(;;){
                    if (itemHCount*itemVCount < itemCount) ++itemVCount;
                    else break;
                }
            }else{
                itemHCount = 3;
                itemVCount = itemCount / itemHCount;
                for(;;){
                    if (itemHCount*itemVCount < itemCount) ++itemVCount;
                    else break;
                }
            }
        }else{
            itemHCount = itemVCount =  4;
            for(;;){
                if (itemHCount*itemVCount < itemCount) ++itemVCount;
                else break;
            }
        }

        totalItemsWidth = itemHCount * itemWidth;
        totalItemsHeight = itemVCount * itemHeight;

        //初始化可视区域参数
        initVisibleRect();
        // The window starts at the grid's top-left on every layout, which matches the zero scroll
        // offset assumed when placing cells below.
        screenDX = screenDY = 0;

        //集合item数量很小的布局
        if (itemCount <= 4) {
            // addAndLayoutSpecialItems adds children in position order, and reLayoutSpecialItems
            // later relies on that order.
            addAndLayoutSpecialItems(recycler, itemCount);
            return;
        }

        // Window center in grid coordinates, the reference point for every item's scale, tilt and
        // alpha.
        Rect visibleRect = getVisibleRect();
        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);

        // Cells are visited row by row, and only those whose center lies strictly inside the
        // window are added. With 300-pixel cells and a 900 window, centers 150, 450 and 750 are
        // inside and 1050 is not, so the first layout attaches the top-left 3 by 3 block.
        // Appending in this order keeps children in row-major position order.
        int position = 0;
        View scrap;
        for (int i=0; i<itemVCount; i++){
            for (int j=0; j<itemHCount; j++){
                position = i * itemHCount + j;
                // A null rect marks the end of the items in the last row, so the rest of that row
                // is skipped.
                if (itemRects[i][j] == null) break;
                if (isItemCenterInVisibleRect(itemRects[i][j], visibleRect)) {
                    scrap = recycler.getViewForPosition(position);
                    addView(scrap);
                    scrap.measure(widthSpec, heightSpec);
                    layoutDecoratedWithMargins(scrap,
                            itemRects[i][j].left + visibleX,
                            itemRects[i][j].top + visibleY,
                            itemRects[i][j].right + visibleX,
                            itemRects[i][j].bottom + visibleY);
                    resetItemStyle(scrap, itemRects[i][j], screenCenter);
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        if (itemCount <= 0) return dy;

        //集合item数量很小的布局
        if (itemCount <= 4) {
            // A small arrangement moves at most half a cell up or down from rest, so screenDY
            // stays in [-itemHeight/2, itemHeight/2]. For example, itemHeight 300, screenDY 100
            // and dy 80 give a travel of 50.
            int maxScrollY = itemHeight/2;

            int travelY = dy;
            if (screenDY + dy < -maxScrollY){
                travelY = -screenDY - maxScrollY;
            }else if (screenDY + dy > maxScrollY){
                travelY = maxScrollY - screenDY;
            }
            screenDY += travelY;

            // The returned travel, not dy, tells RecyclerView how much was consumed.
            reLayoutSpecialItems(itemCount);
            return travelY;
        }

        int travelY = dy;

        // screenDY is kept within one cell of overscroll past either edge, from -itemHeight to
        // totalItemsHeight - visibleHeight + itemHeight. With 4 rows of 300 and a 900 window, that
        // allows -300 to 600.
        if (screenDY + dy < -itemHeight){
            travelY = -screenDY - itemHeight;
        }else if (screenDY + dy > totalItemsHeight - getVerticalSpace() + itemHeight){
            travelY = totalItemsHeight - getVerticalSpace() - screenDY + itemHeight;
        }
        screenDY += travelY;

        Log.d(">>>>", "travelY: " + travelY);

        // After the offset is applied, attached children are moved and restyled. Then moving down
        // adds cells below and recycles cells above, and moving up does the reverse. Each helper
        // re-reads the first and last child, so the recycle pass works on the block that already
        // includes the views just added.
        Rect visibleRect = getVisibleRect();
        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);
        //view内容随布局动作
        for (int i =0; i<getChildCount(); i++){
            View scrap = getChildAt(i);
            int position = getPosition(scrap);  //>>>>> 这个方法不能错 <<<<<<<
            // Row and column come from the child's adapter position. The rect is non-null because
            // only existing positions are ever attached.
            int v = position/itemHCount;
            int h = position%itemHCount;
            Rect rect = itemRects[v][h];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
        }

        //上翻
        if (travelY > 0){
            //添加下侧orErase上侧items
            layoutBottomItems(visibleRect, recycler);

            //回收上侧items
            recycleTopItems(visibleRect, recycler);
            //-------------------------------------------------------------------------//
        }else if (travelY < 0){
            //添加上侧orErase下侧items
            layoutTopItems(visibleRect,recycler);

            //回收下侧items
            recycleBottomItems(visibleRect, recycler);
        }else{
            // No travel means the offset is already at a limit, so no views change and zero is
            // reported.
            return 0;
        }
        return travelY;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        if (itemCount <= 0) return dx;

        //集合item数量很小的布局
        if (itemCount <= 4) {
            // Two or three items sit in one row spanning two or three cells, and they get a full
            // cell of horizontal travel each way. One or four items get half a cell.
            int maxScrollX = itemWidth/2;
            if(itemCount==2 || itemCount==3) maxScrollX = itemWidth;

            int travelX = dx;
            if (screenDX + dx < -maxScrollX){
                travelX = -screenDX - maxScrollX;
            }else if (screenDX + dx > maxScrollX){
                travelX = maxScrollX - screenDX;
            }
            screenDX += travelX;

            reLayoutSpecialItems(itemCount);
            return travelX;
        }

        //-----------------------------------------------------//
        int travelX = dx;

        // The same one-cell overscroll rule applies horizontally: screenDX stays from -itemWidth
        // to totalItemsWidth - visibleWidth + itemWidth. With 5 columns of 300 and a 900 window,
        // that allows -300 to 900.
        if (screenDX + dx < -itemWidth){
            travelX = -screenDX - itemWidth;
        }else if (screenDX + dx > totalItemsWidth - getHorizontalSpace() + itemWidth){
            travelX = totalItemsWidth - getHorizontalSpace() - screenDX+itemWidth;
        }
        screenDX += travelX;

        Log.d(">>>>", "travelX: " + travelX);

        Rect visibleRect = getVisibleRect();
        PointF scrollCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);
        // Children are moved and restyled first. Then moving right adds columns on the right and
        // recycles on the left, and moving left does the opposite.
        for (int i =0; i<getChildCount(); i++){
            View scrap = getChildAt(i);
            int position = getPosition(scrap);  //>>>>> 这个方法不能错 <<<<<<<
            int v = position/itemHCount;
            int h = position%itemHCount;
            layoutDecoratedWithMargins(scrap,
                    itemRects[v][h].left + visibleX - screenDX,
                    itemRects[v][h].top + visibleY - screenDY,
                    itemRects[v][h].right + visibleX - screenDX,
                    itemRects[v][h].bottom + visibleY- screenDY);
            resetItemStyle(scrap, itemRects[v][h], scrollCenter);
        }

        //travel
        if (travelX > 0){
            //添加右侧orErase左侧items
            layoutRightItems(visibleRect,recycler);
            //回收左侧items
            recycleLeftItems(visibleRect, recycler);
            //-------------------------------------------------------------------------//
        }else if (travelX < 0){
            //添加左侧orErase右侧items
            layoutLeftItems(visibleRect,recycler);
            //回收右侧items
            recycleRightItems(visibleRect, recycler);
        }else{
            return 0;
        }
        return travelX;
    }

    /////////////////////////////////////////////////
    //四象限视图的4个特殊情况
    private void addAndLayoutSpecialItems(RecyclerView.Recycler recycler, int itemCount){
        // Places up to three items in row 0 of itemRects and a fourth at [1][0], adding them in
        // position order so child index equals adapter position. The current scroll offset is
        // applied, and it is zero when called from onLayoutChildren.
        Rect visibleRect = getVisibleRect();
        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);
        View scrap;

        int count = itemCount;
        if (count > 3) count = 3;
        for (int i=0; i<count; i++){
            scrap = recycler.getViewForPosition(i);
            Rect rect = itemRects[0][i];
            addView(scrap);
            scrap.measure(widthSpec, heightSpec);
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
        }
        if (itemCount == 4){
            scrap = recycler.getViewForPosition(3);
            Rect rect = itemRects[1][0];
            addView(scrap);
            scrap.measure(widthSpec, heightSpec);
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
        }
    }

    /**
     * Moves the fixed children to their rects minus the scroll offset. It reads children by index,
     * so it relies on child k holding position k, as addAndLayoutSpecialItems arranges.
     */
    private void reLayoutSpecialItems(int itemCount){
        Rect visibleRect = getVisibleRect();
        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);
        //view内容随布局动作
        View scrap;
        if (itemCount == 1){
            scrap = getChildAt(0);
            Rect rect = itemRects[0][0];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
        }else if (itemCount == 2){
            scrap = getChildAt(0);
            Rect rect = itemRects[0][0];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
            scrap = getChildAt(1);
            rect = itemRects[0][1];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
        }else if (itemCount == 3){
            scrap = getChildAt(0);
            Rect rect = itemRects[0][0];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
            scrap = getChildAt(1);
            rect = itemRects[0][1];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
            scrap = getChildAt(2);
            rect = itemRects[0][2];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
        }else if (itemCount == 4){
            scrap = getChildAt(0);
            Rect rect = itemRects[0][0];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
            scrap = getChildAt(1);
            rect = itemRects[0][1];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
            scrap = getChildAt(2);
            rect = itemRects[0][2];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
            scrap = getChildAt(3);
            rect = itemRects[1][0];
            layoutDecoratedWithMargins(scrap,
                    rect.left + visibleX - screenDX,
                    rect.top + visibleY - screenDY,
                    rect.right + visibleX - screenDX,
                    rect.bottom + visibleY - screenDY);
            resetItemStyle(scrap, rect, screenCenter);
        }
    }
    /////////////////////////////////////////////////
    //获取布局数据
    public int GetItemWidth(){
        return itemWidth;
    }

    public int GetItemHeight(){
        return itemHeight;
    }

    public int GetItemVCount(){
        return itemVCount;
    }

    public int GetItemHCount(){
        return itemHCount;
    }

    /**
     * Looks up the child at this child index and returns its cell rect in grid coordinates,
     * without the scroll or centering offsets.
     */
    public Rect GetItemRect(int index){
        View itemView = getChildAt(index);
        return GetItemRect(itemView);
    }

    /**
     * Maps the view's adapter position to row and column. The Rect returned is the one stored in
     * itemRects, which later layouts also read.
     */
    public Rect GetItemRect(View itemView){
        int position = getPosition(itemView);
        int v = position / itemHCount;
        int h = position % itemHCount;
        return itemRects[v][h];
    }

    /**
     * Returns a new Rect in grid coordinates on each call; it moves with screenDX/screenDY.
     */
    public Rect GetVisibleRect(){
        return getVisibleRect();
    }

    public int GetScreenDX(){
        return screenDX;
    }

    public int GetScreenDY(){
        return screenDY;
    }
    /////////////////////////////////////////////////
    private int getHorizontalSpace() {
        // Returns the window size, not the RecyclerView's width minus padding, so "space"
        // throughout this class means the visible window.
        return visibleWidth;
    }

    private int getVerticalSpace() {
        return visibleHeight;
    }

    /**
     * Window in grid coordinates, shifted by the scroll offset, with padding added only to the
     * left and top edges. For example, no padding, a 900 window and screenDX 150 give left 150 and
     * right 1050.
     */
    private Rect getVisibleRect(){
        int left = getPaddingLeft() + screenDX;
        int top = getPaddingTop() + screenDY;
        int right = getHorizontalSpace() + screenDX;
        int bottom = getVerticalSpace() + screenDY;
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }

    /**
     * Rebuilds itemRects for the current shape and cell size. It must run after itemHCount,
     * itemVCount, itemWidth and itemHeight are set, as onLayoutChildren does.
     */
    private void initVisibleRect(){
        int itemCount = getItemCount();
        itemRects = new Rect[itemVCount][itemHCount];

        // One item fills the middle cell of a 3 by 3 layout; with 300-pixel cells that is (300,
        // 300, 600, 600).
        if (itemCount == 1) {
            itemRects[0][0] = new Rect(1 * itemWidth, 1 * itemHeight,
                    2 * itemWidth, 2 * itemHeight);
        }else if (itemCount == 2) {
            // Two items sit in the middle row, shifted half a cell right so the pair is centered.
            // With 300-pixel cells they span 150 to 450 and 450 to 750.
            itemRects[0][0] = new Rect(itemWidth/2, 1 * itemHeight,
                    itemWidth/2+itemWidth, 2 * itemHeight);
            itemRects[0][1] = new Rect(1 * itemWidth/2+itemWidth, 1 * itemHeight,
                    1 * itemWidth/2+itemWidth*2, 2 * itemHeight);
        }else if (itemCount == 3) {
            // Three items fill the middle row from left to right.
            itemRects[0][0] = new Rect(0 * itemWidth, 1 * itemHeight,
                    1 * itemWidth, 2 * itemHeight);
            itemRects[0][1] = new Rect(1 * itemWidth, 1 * itemHeight,
                    2 * itemWidth, 2 * itemHeight);
            itemRects[0][2] = new Rect(2 * itemWidth, 1 * itemHeight,
                    3 * itemWidth, 2 * itemHeight);
        }else if (itemCount == 4) {
            // Four items form a 2 by 2 block offset half a cell in each direction. They are stored
            // at [0][0], [0][1], [0][2] and [1][0] to fit the 3-column by 2-row array shape, not
            // by their visual row and column.
            itemRects[0][0] = new Rect(itemWidth/2, itemHeight/2,
                    itemWidth/2 + itemWidth, itemHeight/2+itemHeight);
            itemRects[0][1] = new Rect(1 * itemWidth/2+itemWidth, itemHeight/2,
                    itemWidth/2 + itemWidth*2, itemHeight/2+itemHeight);
            itemRects[0][2] = new Rect(itemWidth/2, itemHeight/2+itemHeight,
                    itemWidth/2 + itemWidth, itemHeight/2+itemHeight*2);
            itemRects[1][0] = new Rect(1 * itemWidth/2+itemWidth, itemHeight/2+itemHeight,
                    itemWidth/2 + itemWidth*2, itemHeight/2+itemHeight*2);
        }else {
            // Position p gets column p % itemHCount and row p / itemHCount; cells beyond the last
            // item stay null.
            for (int i = 0; i < itemVCount; i++){
                for (int j = 0; j < itemHCount; j++){
                    int pos = i * itemHCount + j;
                    if (pos >= itemCount) break;
                    itemRects[i][j] = new Rect(j * itemWidth, i * itemHeight,
                            itemWidth * (j + 1), itemHeight * (i + 1));
                }
            }
        }
    }

    /**
     * Finds the last attached column from the attached block, which covers rows pvs to pve and
     * starts at column phs. Every row except the last is taken to span the same columns, so the
     * per-row count is (children minus those in the last row) divided by the number of earlier
     * rows. Example: 9 children in rows 1 to 3, columns 1 to 3, of a 5-column grid. Last position
     * 18 is in column 3, so the last row holds 3, each earlier row holds (9 - 3) / 2 = 3, and the
     * end column is 1 + 3 - 1 = 3.
     */
    private int getVisibleHorizontalEnd(int lastChildPosition, int pvs, int pve, int phs){
        int visibleV = pve - pvs;
        // With a single attached row there is nothing to divide by, so column 2 is returned as the
        // end.
        if (visibleV == 0) return 2;

        int lastChildH = lastChildPosition % itemHCount;
        int lineHCount = lastChildH - phs + 1;
        int eyeH = (getChildCount() - lineHCount) / visibleV;
        int phe = phs + eyeH - 1;

        Log.d(">>>>", "@@ getVisibleHEnd..." + String.format("lP: %d,pvs: %d,pve: %d,phs: %d,phe: %d,lEC: %d,hEyeCount: %d",
                lastChildPosition, pvs, pve,
                phs, phe, lineHCount, eyeH));
        return phe;
    }

    /**
     * Uses strict comparisons, so a center exactly on an edge counts as outside. Only
     * onLayoutChildren uses this test; the scroll helpers use Rect.intersects.
     */
    private boolean isItemCenterInVisibleRect(Rect itemRect, Rect visibleRect){
        int itemCenterX = (itemRect.left + itemRect.right)/2;
        int itemCenterY = (itemRect.top + itemRect.bottom)/2;
        if (itemCenterX > visibleRect.left
                && itemCenterX < visibleRect.right
                && itemCenterY > visibleRect.top
                && itemCenterY < visibleRect.bottom) return true;
        return false;
    }

    private boolean isItemTouchVisibleRect(Rect itemRect, Rect visibleRect){
        int interval = 10;
        if (itemRect.right <= visibleRect.left - interval) return false;
        if (itemRect.left >= visibleRect.right + interval) return false;
        if (itemRect.bottom <= visibleRect.top - interval) return false;
        if (itemRect.top >= visibleRect.bottom + interval) return false;
        return true;
    }

    /**
     * Scale falls linearly from 1.02 at the window center by 0.12 per half window width of
     * distance, with a floor of 0.70. With a 900 window, distance 450 gives 0.90, and any distance
     * from 1200 on gives 0.70. Both axes get the same value.
     */
    private float[] getScaleValue(PointF itemCenter, PointF screenCenter){
        float[] scaleValue = new float[]{1.0f, 1.0f};
        //计算比例 (0.7 - 1.02)
        float centerDistance = (float) Math.sqrt(
                (itemCenter.x - screenCenter.x)*(itemCenter.x - screenCenter.x)
                        +(itemCenter.y - screenCenter.y)*(itemCenter.y - screenCenter.y)
        );
        scaleValue[0] = scaleValue[1] = -0.12f/(getHorizontalSpace()/2.0f)*centerDistance + 1.02f;

        if (scaleValue[0] < 0.70f){
            scaleValue[0] = scaleValue[1] = 0.70f;
        }
        return scaleValue;
    }

    /**
     * Tilt is 2 degrees per cell of offset. rotationX grows as the item sits further above the
     * center, and rotationY as it sits further right; an item one cell right and level gets
     * rotationY 2 and rotationX 0.
     */
    private float[] getRotationValue(PointF itemCenter, PointF screenCenter){
        float[] rotationValue = {0.0f, 0.0f};
        float x = itemCenter.x - screenCenter.x;
        float y = screenCenter.y - itemCenter.y;
        rotationValue[0] = 6.0f/itemHeight*y/3.0f;
        rotationValue[1] = 6.0f/itemWidth*x/3.0f;
        return rotationValue;
    }

    /**
     * Each axis keeps full alpha within one cell of the center, then falls linearly to 0 at two
     * cells and below zero beyond that; the lower of the two axis values is returned. Example:
     * cell height 300, window center y 450 and item center y 0 put the item 150 past one cell, so
     * alpha is 1 - 150/300 = 0.5.
     */
    private float getAlphaValue(Rect itemRect, PointF itemCenter, PointF screenCenter){
        float alphaV = 1.0f;
        if (itemCenter.y < screenCenter.y - itemHeight){
            alphaV = 1.0f/itemHeight*itemCenter.y + (1.0f-(screenCenter.y - itemHeight)/itemHeight);
        }else if (itemCenter.y > screenCenter.y + itemHeight){
            alphaV = -1.0f/itemHeight*itemCenter.y + (1.0f+(screenCenter.y + itemHeight)/itemHeight);
        }

        float alphaH = 1.0f;
        if (itemCenter.x < screenCenter.x - itemWidth){
            alphaH = 1.0f/itemWidth*itemCenter.x + (1.0f-(screenCenter.x - itemWidth)/itemWidth);
        }else if (itemCenter.x > screenCenter.x + itemWidth){
            alphaH = -1.0f/itemWidth*itemCenter.x + (1.0f+(screenCenter.x + itemWidth)/itemWidth);
        }

        return alphaV<alphaH?alphaV:alphaH;
    }

    /**
     * Item and window centers are both in grid coordinates, so the styling depends on the scroll
     * offset but not on visibleX or visibleY.
     */
    private void resetItemStyle(View itemView, Rect rect, PointF screenCenter){
        PointF itemCenter = new PointF(
                (rect.right + rect.left) / 2.0f,
                (rect.bottom + rect.top) / 2.0f);
        float[] scaleValues = getScaleValue(itemCenter, screenCenter);
        itemView.setScaleX(scaleValues[0]);
        itemView.setScaleY(scaleValues[1]);
        // Z follows the scale, so items nearer the center draw above their neighbors.
        itemView.setZ(scaleValues[0]);

        float alphaValue = getAlphaValue(rect, itemCenter, screenCenter);
        itemView.setAlpha(alphaValue);
        // Views at alpha 0.25 or below are hidden. All others are set back to VISIBLE, because a
        // reused view keeps whatever visibility it was last given.
        if (alphaValue <= 0.25f) {
            itemView.setVisibility(View.INVISIBLE);
        }else{
            itemView.setVisibility(View.VISIBLE);
        }

        float[] rotationXYValue = getRotationValue(itemCenter, screenCenter);
        itemView.setRotationX(rotationXYValue[0]);
        itemView.setRotationY(rotationXYValue[1]);
    }

    /**
     * Removes attached cells above the window. Rows are scanned downward from the first attached
     * row across the attached columns, each cell outside the window is collected, and the scan
     * stops at the first row that loses nothing.
     */
    private void recycleTopItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;
        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ recycleTopItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        // Views are collected first and removed afterwards, because each cIndex assumes the child
        // list is unchanged; removing inside the loop would shift later indices.
        List<View> removeViews = new ArrayList<>();
        for (int i = pvs; i <= pve; i++){
            boolean recycled = false;
            for (int j = phs; j <= phe; j++){
                if (itemRects[i][j] != null && !Rect.intersects(visibleRect, itemRects[i][j])){
                    // Child index of cell (i, j) within the row-major block. For a block of rows 1
                    // to 3 and columns 1 to 3, cell (2, 3) is child (2-1)*3 + (3-1) = 5.
                    int cIndex = (i-pvs) * (phe-phs+1) + (j-phs);
                    removeViews.add(getChildAt(cIndex));
                    Log.d(">>>>", "@@ recycleTopItems.v,h,childIndex: " + String.format("%d,%d,%d", i,j,cIndex));
                    recycled = true;
                }
            }
            if (!recycled) break;
        }

        for (int i=0; i<removeViews.size(); i++){
            removeAndRecycleView(removeViews.get(i), recycler);
        }
    }

    /**
     * Removes cells left of the window. In each attached row, columns are scanned rightward from
     * the first attached column, and the scan stops at the first cell that still intersects the
     * window.
     */
    private void recycleLeftItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;
        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ recycleLeftItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        List<View> removeViews = new ArrayList<>();
        for (int i = pvs; i <= pve; i++){
            for (int j = phs; j < phe; j++){
                if (itemRects[i][j] == null) continue;
                if (Rect.intersects(visibleRect, itemRects[i][j])) break;

                int cIndex = (i-pvs) * (phe-phs+1) + (j-phs);
                removeViews.add(getChildAt(cIndex));
                Log.d(">>>>", "@@ recycleLeftItems.v,h,childIndex: " + String.format("%d,%d,%d", i,j,cIndex));
            }
        }

        for (int i=0; i<removeViews.size(); i++){
            removeAndRecycleView(removeViews.get(i), recycler);
        }
    }

    /**
     * Removes cells below the window, scanning rows upward from the last attached row and columns
     * right to left. Intersecting cells are skipped, and the scan ends at the first row with
     * nothing removed.
     */
    private void recycleBottomItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;
        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ recycleBottomItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        List<View> removeViews = new ArrayList<>();
        for (int i = pve; i >= pvs; i--){
            boolean recycled = false;
            for (int j = phe; j >= phs; j--){
                if (itemRects[i][j] == null) continue;
                if (Rect.intersects(visibleRect, itemRects[i][j])) continue;

                int cIndex = (i-pvs) * (phe-phs+1) + (j-phs);
                removeViews.add(getChildAt(cIndex));
                Log.d(">>>>", "@@ recycleBottomItems.v,h,childIndex: " + String.format("%d,%d,%d", i,j,cIndex));
                recycled = true;
            }
            if (!recycled) break;
        }

        for (int i=0; i<removeViews.size(); i++){
            removeAndRecycleView(removeViews.get(i), recycler);
        }
    }

    /**
     * Removes every attached cell that no longer intersects the window, scanning all attached rows
     * and columns from the bottom-right. Unlike the top and bottom passes, it has no early stop.
     */
    private void recycleRightItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;
        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ recycleRightItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        List<View> removeViews = new ArrayList<>();
        for (int i = pve; i >= pvs; i--){
            for (int j = phe; j >= phs; j--){
                if (itemRects[i][j] == null) continue;
                if (Rect.intersects(visibleRect, itemRects[i][j])) continue;

                int cIndex = (i-pvs) * (phe-phs+1) + (j-phs);
                removeViews.add(getChildAt(cIndex));
                Log.d(">>>>", "@@ recycleRightItems.v,h,childIndex: " + String.format("%d,%d,%d", i,j,cIndex));
            }
        }

        for (int i=0; i<removeViews.size(); i++){
            removeAndRecycleView(removeViews.get(i), recycler);
        }
    }

    /**
     * Adds cells that have come into view on the right. For each attached row, the columns past
     * the last attached one are checked from the far right inward, and each intersecting cell is
     * inserted.
     */
    private void layoutRightItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;
        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ layoutRightItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);

        // Rows go bottom to top, so an insertion never shifts the block positions of rows not yet
        // processed. Within a row, each further-left cell is inserted at the same index and pushes
        // the earlier one right, leaving columns in ascending order.
        for (int i = pve; i >= pvs; i--){
            for (int j = itemHCount-1; j > phe; j--){
                if (itemRects[i][j] == null) continue;
                if (!Rect.intersects(visibleRect, itemRects[i][j])) continue;

                int tmpPos = itemHCount * i + j;
                View scrap = recycler.getViewForPosition(tmpPos);
                // Inserts just after the row's existing cells, using the block width from before
                // this pass. For a block starting at row 1 with columns 1 to 3, row 2 inserts at
                // (2-1)*3 + 3 = 6.
                int cIndex = (i-pvs) * (phe-phs+1) + ((phe-phs)+1);
                Log.d(">>>>", "@@ layoutRightItems.v,h,position,childIndex: " + String.format("%d,%d,%d,%d.", i,j,tmpPos,cIndex));
                addView(scrap, cIndex);
                scrap.measure(widthSpec, heightSpec);
                layoutDecoratedWithMargins(scrap,
                        itemRects[i][j].left + visibleX - screenDX,
                        itemRects[i][j].top + visibleY - screenDY,
                        itemRects[i][j].right + visibleX - screenDX,
                        itemRects[i][j].bottom + visibleY - screenDY);
                resetItemStyle(scrap, itemRects[i][j], screenCenter);
            }
        }
    }

    /**
     * Appends cells from rows below the last attached row, over the attached columns and left to
     * right, so the block stays row-major. It stops at the first row with no intersecting cell.
     */
    private void layoutBottomItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;
        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ layoutBottomItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);

        for (int i = pve+1; i < itemVCount; i++){
            boolean layouted = false;
            for (int j = phs; j <= phe; j++){
                if (itemRects[i][j] == null) continue;
                if (Rect.intersects(visibleRect, itemRects[i][j])) {
                    int tmpPos = itemHCount * i + j;
                    View scrap = recycler.getViewForPosition(tmpPos);
                    Log.d(">>>>", "@@ layoutBottomItems.v,h,position: " + String.format("%d,%d,%d", i,j,tmpPos));
                    addView(scrap);
                    scrap.measure(widthSpec, heightSpec);
                    layoutDecoratedWithMargins(scrap,
                            itemRects[i][j].left + visibleX - screenDX,
                            itemRects[i][j].top + visibleY - screenDY,
                            itemRects[i][j].right + visibleX - screenDX,
                            itemRects[i][j].bottom + visibleY - screenDY);
                    resetItemStyle(scrap, itemRects[i][j], screenCenter);
                    layouted = true;
                }
            }
            if (!layouted) break;
        }
    }

    /**
     * Prepends rows above the first attached row, walking rows upward and columns right to left,
     * and inserts each cell at index 0. The top-left cell is inserted last and ends up first, so
     * row-major order holds.
     */
    private void layoutTopItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;

        Log.d(">>>>", "@@ layoutTopItems.pvs,pve,phs,position: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,position));

        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ layoutTopItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);

        for (int i = pvs - 1; i >= 0; i--){
            boolean layouted = false;
            for (int j = phe; j >= phs; j--){
                if (itemRects[i][j] == null) continue;
                if (Rect.intersects(visibleRect, itemRects[i][j])) {
                    int tmpPos = itemHCount * i + j;
                    View scrap = recycler.getViewForPosition(tmpPos);
                    Log.d(">>>>", "@@ layoutTopItems.v,h,position: " + String.format("%d,%d,%d", i,j,tmpPos));
                    addView(scrap, 0);
                    scrap.measure(widthSpec, heightSpec);
                    layoutDecoratedWithMargins(scrap,
                            itemRects[i][j].left + visibleX - screenDX,
                            itemRects[i][j].top + visibleY - screenDY,
                            itemRects[i][j].right + visibleX - screenDX,
                            itemRects[i][j].bottom + visibleY - screenDY);
                    resetItemStyle(scrap, itemRects[i][j], screenCenter);
                    layouted = true;
                }
            }
            if (!layouted) break;
        }
    }

    /**
     * Inserts cells that have come into view on the left. Attached rows are processed bottom to
     * top; in each, columns left of the first attached one are checked from nearest outward,
     * stopping at the first that misses the window.
     */
    private void layoutLeftItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View firstView = getChildAt(0);
        View lastView = getChildAt(getChildCount() - 1);
        int position = getPosition(firstView);
        int pvs = position/itemHCount;
        int phs = position%itemHCount;

        position = getPosition(lastView);
        int pve = position / itemHCount;
        int phe = getVisibleHorizontalEnd(position, pvs, pve, phs);

        Log.d(">>>>", "@@ layoutLeftItems.pvs,pve,phs,phe: " + String.format("%d,%d,%d,%d.", pvs,pve,phs,phe));

        PointF screenCenter = new PointF(
                (visibleRect.right + visibleRect.left) / 2.0f,
                (visibleRect.bottom + visibleRect.top) / 2.0f);

        for (int i = pve; i >= pvs; i--){
            for (int j = phs-1; j >= 0; j--){
                if (itemRects[i][j] == null) continue;
                if (!Rect.intersects(visibleRect, itemRects[i][j])) break;

                int tmpPos = itemHCount * i + j;
                View scrap = recycler.getViewForPosition(tmpPos);
                // Each cell goes at the start of its row's block. Rows above are unaffected
                // because rows go bottom-up, and each further-left cell inserted at the same index
                // lands before the previous one. For a block starting at row 1 that is three
                // columns wide, row 2 inserts at (2-1)*3 = 3.
                int cIndex = (i-pvs) * (phe-phs+1);
                Log.d(">>>>", "@@ layoutLeftItems.v,h,position,childIndex: " + String.format("%d,%d,%d,%d.", i,j,tmpPos,cIndex));
                addView(scrap, cIndex);
                scrap.measure(widthSpec, heightSpec);
                layoutDecoratedWithMargins(scrap,
                        itemRects[i][j].left + visibleX - screenDX,
                        itemRects[i][j].top + visibleY - screenDY,
                        itemRects[i][j].right + visibleX - screenDX,
                        itemRects[i][j].bottom + visibleY - screenDY);
                resetItemStyle(scrap, itemRects[i][j], screenCenter);
            }
        }
    }

    /**
     * Both axes report scrollable for every item count, so small arrangements also receive scroll
     * calls, bounded only by their own limits.
     */
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
