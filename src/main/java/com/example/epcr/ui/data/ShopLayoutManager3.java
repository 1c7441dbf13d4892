/*
 * Lays out adapter items as a grid of equal cells, each about a third of the view's width and
 * height, which can be panned both horizontally and vertically. onLayoutChildren sizes the cells
 * from the first item and picks column and row counts from the item count. It then builds a table
 * of cell rectangles in content coordinates, clamps the scroll offset and attaches views for cells
 * whose centers fall inside the viewport. The two scroll callbacks clamp and store the offset,
 * move each child to its cell minus the offset, then fill the edge being exposed and recycle views
 * on the opposite side. Those helpers infer the on-screen block of rows and columns from the first
 * and last child, so children must stay in row-major position order. With four or fewer items a
 * fixed, centred arrangement is used, and scrolling only nudges it by half or one cell.
 */
package com.example.epcr.ui.data;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

//单个 item 的高宽可以相同也可以不同, 但数据item的数量或位置发生变化时需要更新
// ① 数据视图数量小于9时, 仅3*3视图能在显示完全, 其他条件下只能显示部分
public class ShopLayoutManager3 extends RecyclerView.LayoutManager {
    /**
     * Exact MeasureSpecs for the current cell size, built in onLayoutChildren and reused for every
     * child measure, so they only hold after a layout pass that had at least one item.
     */
    int heightSpec ,widthSpec;
    /**
     * Full grid extent in content pixels, columns times cell width and rows times cell height; the
     * scroll clamps use it to decide how far the viewport may travel.
     */
    int totalItemsWidth,totalItemsHeight;
    float visibleWPercent = 1.0f, visibleHPercent =1.0f;//占整个宽度百分比
    /**
     * Viewport size copied from the RecyclerView's full width and height on each layout pass;
     * padding isn't subtracted.
     */
    int visibleWidth = 0, visibleHeight = 0;
    /**
     * Offset of the viewport inside the RecyclerView, added when mapping content to screen; since
     * visibleWidth and visibleHeight are set from getWidth() and getHeight(), both work out to 0.
     */
    int visibleX = 0,  visibleY = 0;
    /**
     * Cell size starts at a third of the viewport and is then replaced by the first item's
     * decorated size; the two distances are diagonals derived from it in onLayoutChildren.
     */
    int itemWidth = 0, itemHeight = 0, angleItemDistance = 0, angleVisibleRectDistance = 0;//item数据的宽度，高度
    /**
     * Position p sits at row p / itemHCount and column p % itemHCount; every lookup from a child
     * back to its cell uses this mapping.
     */
    int itemHCount = 0, itemVCount = 0;//水平方向的item数量, 垂直方向的item数量

    /**
     * Cell rectangles in content coordinates, indexed [row][column]. For five or more items,
     * entries past the last item stay null. For four or fewer, they hold the fixed arrangement
     * indexed by position rather than by place on screen.
     */
    Rect[][] itemRects  = null;
    /**
     * Scroll offset, i.e. the viewport's top-left in content coordinates. Each layout draws a cell
     * at its rect minus this offset, and the value survives relayouts, clamped again on each pass.
     */
    int screenDX = 0,screenDY = 0;//当前屏幕显示区域左上角的坐标值

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;

    }
    @Override
    public boolean canScrollVertically() {
        return true;
    }
    public void SetVisiblePercent(float widthP,float heightP) {
        visibleWPercent = widthP; visibleHPercent = heightP;
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        // With an empty adapter all children are scrapped, and the sizes, counts, table and offset
        // from the last pass are left as they were.
        if(itemCount<=0){
            detachAndScrapAttachedViews(recycler);
            return;
        }
        //下面是初始的状态, 第一次填充时要使用
        visibleWidth  = getWidth();
        visibleHeight = getHeight();
        visibleX = (getWidth()-visibleWidth)/2;
        visibleY = (getHeight()-visibleHeight)/2;
        //新的item尺寸
        int nw = getHorizontalSpace()/3;
        int nh = getVerticalSpace()/3;
        //下面是初始的状态, 第一次填充时要使用
        if((nw!=itemWidth)||(nh!=itemHeight)){
            itemWidth  = nw;
            itemHeight = nh;
            // Diagonal of one cell and half-diagonal of the viewport, truncated to int. With 360 x
            // 640 cells the first is sqrt(539200) ≈ 734. With a 1080 x 1920 viewport the second is
            // sqrt(291600 + 921600) ≈ 1101.
            int itemXX = itemWidth*itemWidth + itemHeight*itemHeight;
            angleItemDistance = (int)Math.sqrt(itemXX);
            int vr = visibleWidth*visibleWidth/4 + visibleHeight*visibleHeight/4;
            angleVisibleRectDistance = (int)Math.sqrt(vr);
            // Only position 0 is measured. Its decorated size, the measured size plus
            // item-decoration insets, becomes the cell size for every item, so 8 px insets on each
            // side turn a 360 cell into 376.
            View vi = recycler.getViewForPosition(0);
            widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
            heightSpec= View.MeasureSpec.makeMeasureSpec(itemHeight,View.MeasureSpec.EXACTLY);
            vi.measure(widthSpec, heightSpec);
            // measure值有可能被修改了, 矫正一下
            itemWidth  = getDecoratedMeasuredWidth(vi);
            itemHeight = getDecoratedMeasuredHeight(vi);
        }
        // Runs on every pass so the previous children are cleared before views are added again
        // below; inside the size check, it would leave the old children attached whenever the size
        // stayed the same.
        detachAndScrapAttachedViews(recycler);//不能放在上面的 if 中
        //根据数据总数量, 计算行数和列数, 可能出现的情况是: v的数量>h的数量
        if((itemCount<=12)||(itemCount>=16)){
            if(itemCount>=9){//开平方并+1
                itemHCount = (int)Math.sqrt((double)(itemCount));
                itemVCount = itemHCount;
                while (itemHCount*itemVCount<itemCount)itemVCount++;
            }else{
                itemHCount = 3;//itemCount < 9
                itemVCount = itemCount/3;
                while (itemHCount*itemVCount<itemCount)itemVCount++;
            }
        }else{//itemCount in(12,16)
            itemHCount = 4;
            itemVCount = 4;
            while (itemHCount*itemVCount<itemCount)itemVCount++;
        }
        // For example, 4 columns of 360 px give a content width of 1440.
        totalItemsWidth = itemHCount*itemWidth ;
        totalItemsHeight= itemVCount*itemHeight ;
        //显示区域一直是个大矩形, 在里面添加 View 即可
        initVisibleRect();
        // A relayout, including a data change, keeps the scroll offset within the range that scrolling allows.
        if(itemCount<=4){
            // With two or three items, horizontal travel is a full cell each way, otherwise half a
            // cell; vertical travel is always half a cell. These are the same bounds the two
            // scroll methods enforce for these counts.
            int likeX = ((itemCount==2)||(itemCount==3))? itemWidth : itemWidth/2;
            screenDX = Math.max(-likeX, Math.min(screenDX, likeX));
            screenDY = Math.max(-itemHeight/2, Math.min(screenDY, itemHeight/2));
        }else{
            // Larger grids allow one cell of overscroll at each end; with 4 columns of 360 px in a
            // 1080 viewport, screenDX stays within -360..720.
            screenDX = Math.max(-itemWidth, Math.min(screenDX, totalItemsWidth - getHorizontalSpace() + itemWidth));
            screenDY = Math.max(-itemHeight, Math.min(screenDY, totalItemsHeight - getVerticalSpace() + itemHeight));
        }
        //①项目不超过4个, 固定位置
        if(itemCount<=4){
            // The fixed arrangement bypasses the grid loop, and since the scroll methods return
            // early for these counts, no child is added or removed until the next layout pass.
            addAndLayoutSpecialItems(recycler, itemCount); return;
        }
        //②按顺序添加到子项到显示区域中
        Rect visibleRect = getVisibleRect();
        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f,(visibleRect.bottom+visibleRect.top)/2.0f);
        //垂直方向
        for(int v = 0; v<itemVCount ; v++){
            //水平方向
            for(int h = 0; h<itemHCount  ; h++){
                // Only the last row can be partly filled, so a null cell means the rest of that
                // row holds no items.
                Rect itemRect = itemRects[v][h];// 组合出item的位置与尺寸
                if(itemRect==null)break;
                //item的中点坐标在显示区域内, 需要显示
                if(isItemCenterInVisibleRect(itemRect, visibleRect)) {
                    // Children are added in this row-major position order, which the scroll
                    // helpers depend on when they read the first and last child to recover the
                    // block of rows and columns on screen.
                    int position = v * itemHCount + h;
                    View vi = recycler.getViewForPosition(position);//从回收器中获取
                    addView(vi);//将 view 添加到 RecycleView 并测量
                    vi.measure(widthSpec, heightSpec);
                    // The scroll offset is subtracted to map the content rect to the screen.
                    int ll = visibleX + itemRect.left-screenDX;
                    int tt = visibleY + itemRect.top-screenDY;
                    int rr = visibleX + itemRect.right-screenDX;
                    int bb = visibleY+ itemRect.bottom-screenDY;

                    layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
                }
            }
        }
    }
    //处理滑动
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        // With no items the requested distance is returned unchanged and nothing moves.
        if(itemCount<=0)return dy;
        // For up to four items, travel is limited to half a cell either way. With 640 px cells,
        // screenDY 300 and dy 50 sum to 350, past 320, so dy becomes 20 and screenDY ends at 320.
        if(itemCount<=4){//少量数据, 只是偏移半个位置
            int like = itemHeight/2;
            if(screenDY + dy<0-like){
                dy = -screenDY- like;
            }else if(screenDY + dy>like){
                dy = like- screenDY;
            }
            screenDY += dy;
            // Child i is relaid at the rect for position i, which matches because in this case
            // onLayoutChildren added the children through addAndLayoutSpecialItems in position
            // order.
            reLayoutSpecialItems(itemCount);
            // Returning the clamped dy tells RecyclerView how much was consumed, so a shortfall
            // shows up at the edge.
            return dy;
        }
        //边缘处理
        int like = totalItemsHeight - getVerticalSpace();
        if(screenDY + dy<0-itemHeight){//过长的滑动
            dy = -screenDY - itemHeight;
        }else if(screenDY + dy>like + itemHeight){//过长的滑动
            dy = like+itemHeight- screenDY;
        }
        //重新计算屏幕显示区域的新位置
        screenDY += dy; Log.d(">>>>","travelY: " + dy);
        Rect visibleRect = getVisibleRect();
        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f, (visibleRect.bottom+visibleRect.top)/2.0f);
        //移动每个View
        for (int i = 0; i < getChildCount(); i++) {
            View vi = getChildAt(i);
            int itemPosition = getPosition(vi);
            int v = itemPosition/itemHCount;
            int h = itemPosition%itemHCount;
            Rect itemRect = itemRects[v][h];
            int ll = itemRect.left + visibleX-screenDX;
            int tt = itemRect.top  + visibleY-screenDY;
            int rr = itemRect.right+ visibleX-screenDX;
            int bb = itemRect.bottom+ visibleY-screenDY;

            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
        }
        //填充屏幕边缘与测量边缘
        if(dy > 0){
            layoutBottomItems(visibleRect, recycler);
            recycleTopItems(visibleRect, recycler);
        } else  if(dy < 0){
            layoutTopItems(visibleRect, recycler);
            recycleBottomItems(visibleRect, recycler);
        }else return  0;
        return dy;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        if(itemCount<=0)return dx;
        if(itemCount<=4){//少量数据, 只是偏移半个位置
            int like = itemWidth/2;
            // Two or three items sit in one row and get a full cell of horizontal travel; one or
            // four get half. With 360 px cells and three items, screenDX ranges over -360..360.
            if((itemCount==2)||(itemCount==3))like = itemWidth;
            if(screenDX + dx<0-like){
                dx = -screenDX- like;
            }else if(screenDX + dx>like){
                dx = like- screenDX;
            }
            screenDX += dx;
            reLayoutSpecialItems(itemCount);
            return dx;
        }
        //边缘处理
        int like = totalItemsWidth - getHorizontalSpace();
        if(screenDX + dx<0-itemWidth){//过长的滑动
            dx = -screenDX - itemWidth;
        }else if(screenDX + dx>like + itemWidth){//过长的滑动
            dx = like+itemWidth- screenDX;
        }
        //重新计算屏幕显示区域的新位置
        screenDX += dx; Log.d(">>>>","travelX: " + dx);
        Rect visibleRect = getVisibleRect();
        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f, (visibleRect.bottom+visibleRect.top)/2.0f);
        //移动每个View
        for (int i = 0; i < getChildCount(); i++) {
            View vi = getChildAt(i);
            int itemPosition = getPosition(vi);
            int v = itemPosition/itemHCount;
            int h = itemPosition%itemHCount;
            Rect itemRect = itemRects[v][h];
            int ll = itemRect.left + visibleX-screenDX;
            int tt = itemRect.top  + visibleY-screenDY;
            int rr = itemRect.right+ visibleX-screenDX;
            int bb = itemRect.bottom+ visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
        }

        // Moving right exposes columns on the right, so those are filled and columns that left the
        // viewport on the left are recycled; moving left does the reverse.
        if(dx > 0){
            layoutRightItems(visibleRect, recycler);
            recycleLeftItems(visibleRect, recycler);
        } else  if(dx < 0){
            layoutLeftItems(visibleRect, recycler);
            recycleRightItems(visibleRect, recycler);
        }else return  0;
        return dx;
    }

    //处理item总数不超过4的情况, 固定排列位置
    private void addAndLayoutSpecialItems(RecyclerView.Recycler recycler, int itemCount){
        Rect visibleRect = getVisibleRect();
        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f, (visibleRect.bottom+visibleRect.top)/2.0f);
        // Positions 0 to 2 take table entries [0][0..2] and position 3 takes [1][0], the same row
        // and column a 3-column grid gives each position, so GetItemRect finds them. For four
        // items, [0][2] holds the lower-left cell of the 2 x 2 block even though it is stored in
        // table row 0.
        int minItemCount = (itemCount<=3)? itemCount : 3;
        for (int i = 0; i<minItemCount; i++) {
            // Adding in position order makes child index equal position, which
            // reLayoutSpecialItems relies on.
            View vi = recycler.getViewForPosition(i);//从回收器中获取
            //只处理第一行的3个
            Rect itemRect = itemRects[0][i];
            addView(vi);//将 view 添加到 RecycleView 并测量
            vi.measure(widthSpec, heightSpec);
            int ll = visibleX + itemRect.left-screenDX;
            int tt = visibleY + itemRect.top-screenDY;
            int rr = visibleX + itemRect.right-screenDX;
            int bb = visibleY+ itemRect.bottom-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
        }
        //第四个
        if(itemCount==4){
            // The fourth item always comes from table entry [1][0], the lower-right cell of the 2
            // x 2 block.
            View vi = recycler.getViewForPosition(3);//从回收器中获取
            Rect itemRect = itemRects[1][0];
            addView(vi);//将 view 添加到 RecycleView 并测量
            vi.measure(widthSpec, heightSpec);
            int ll = visibleX + itemRect.left-screenDX;
            int tt = visibleY + itemRect.top-screenDY;
            int rr = visibleX + itemRect.right-screenDX;
            int bb = visibleY+ itemRect.bottom-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
        }
    }

    /**
     * Moves the attached children to their fixed rects minus the current offset. Child i must show
     * position i with exactly itemCount children attached, as addAndLayoutSpecialItems leaves
     * them; counts above four fall through without any change.
     */
    private void reLayoutSpecialItems(int itemCount){
        Rect visibleRect = getVisibleRect();
        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f,(visibleRect.bottom+visibleRect.top)/2.0f);
        if(itemCount==1){//处理一个项目的情况
            View vi = getChildAt(0);
            Rect itemRect = itemRects[0][0];
            int  ll = itemRect.left + visibleX-screenDX;
            int  tt = itemRect.top + visibleY-screenDY;
            int  rr = itemRect.right + visibleX-screenDX;
            int  bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            return;
        }else if(itemCount==2){//处理二个项目的情况
            View vi = getChildAt(0);
            Rect itemRect = itemRects[0][0];
            int  ll = itemRect.left + visibleX-screenDX;
            int  tt = itemRect.top + visibleY-screenDY;
            int  rr = itemRect.right + visibleX-screenDX;
            int  bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            //第二个----
            vi = getChildAt(1);
            itemRect = itemRects[0][1];
            ll = itemRect.left + visibleX-screenDX;
            tt = itemRect.top + visibleY-screenDY;
            rr = itemRect.right + visibleX-screenDX;
            bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            return;
        }else if(itemCount==3){//处理三个项目的情况
            View vi = getChildAt(0);
            Rect itemRect = itemRects[0][0];
            int  ll = itemRect.left + visibleX-screenDX;
            int  tt = itemRect.top + visibleY-screenDY;
            int  rr = itemRect.right + visibleX-screenDX;
            int  bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            //第二个----
            vi = getChildAt(1);
            itemRect = itemRects[0][1];
            ll = itemRect.left + visibleX-screenDX;
            tt = itemRect.top + visibleY-screenDY;
            rr = itemRect.right + visibleX-screenDX;
            bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            //第三个-----
            vi = getChildAt(2);
            itemRect = itemRects[0][2];
            ll = itemRect.left + visibleX-screenDX;
            tt = itemRect.top + visibleY-screenDY;
            rr = itemRect.right + visibleX-screenDX;
            bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            return;
        }else if(itemCount==4){//处理四个项目的情况
            View vi = getChildAt(0);
            Rect itemRect = itemRects[0][0];
            int  ll = itemRect.left + visibleX-screenDX;
            int  tt = itemRect.top + visibleY-screenDY;
            int  rr = itemRect.right + visibleX-screenDX;
            int  bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            //第二个----
            vi = getChildAt(1);
            itemRect = itemRects[0][1];
            ll = itemRect.left + visibleX-screenDX;
            tt = itemRect.top + visibleY-screenDY;
            rr = itemRect.right + visibleX-screenDX;
            bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            //第三个-----
            vi = getChildAt(2);
            itemRect = itemRects[0][2];
            ll = itemRect.left + visibleX-screenDX;
            tt = itemRect.top + visibleY-screenDY;
            rr = itemRect.right + visibleX-screenDX;
            bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            //第四个------
            vi = getChildAt(3);
            // Position 3 maps to [1][0] with three columns, the entry that holds the lower-right
            // cell of the 2 x 2 block.
            itemRect = itemRects[1][0];
            ll = itemRect.left + visibleX-screenDX;
            tt = itemRect.top + visibleY-screenDY;
            rr = itemRect.right + visibleX-screenDX;
            bb = itemRect.bottom + visibleY-screenDY;
            layoutDecoratedWithMargins(vi, ll, tt, rr, bb);
            return;
        }
    }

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
     * Looks up by child index, so the rect belongs to whichever position that child currently
     * shows; child indices shift as scrolling adds and removes children.
     */
    public Rect GetItemRect(int childIndex){
        View vi = getChildAt(childIndex);
        return GetItemRect(vi);
    }
    /**
     * Returns the cell in content coordinates, not where it is drawn; subtract GetScreenDX and
     * GetScreenDY to get the screen place. The Rect is the one held in the table, so changing it
     * changes later layouts.
     */
    public Rect GetItemRect(View vi){

        int itemPosition = getPosition(vi);
        int v = itemPosition/itemHCount;
        int h = itemPosition%itemHCount;
        Rect itemRect = itemRects[v][h];
        return itemRect;
    }
    /**
     * A new Rect in content coordinates on each call.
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


    /**
     * Width recorded at the last layout pass, including any padding.
     */
    private int getHorizontalSpace() {
        return visibleWidth;
    }
    private int getVerticalSpace() {
        return visibleHeight;
    }
    //计算当前的显示区域
    private Rect getVisibleRect() {
        // Viewport in content coordinates; for example, screenDX 100 and screenDY 200 in a 1080 x
        // 1920 view give (100,200,1180,2120).
        Rect visibleRect = new Rect();
        visibleRect.left = screenDX;
        visibleRect.top = screenDY;
        visibleRect.right= screenDX + getHorizontalSpace();
        visibleRect.bottom = screenDY+ getVerticalSpace();
        return visibleRect;
    }
    /**
     * Reallocates the table from itemVCount and itemHCount, so it must run after onLayoutChildren
     * has set both counts.
     */
    private void initVisibleRect(){
        Rect itemRect = null;
        int itemCount = getItemCount();
        itemRects = new Rect[itemVCount][itemHCount];//顺序搜索, 分配空间及赋值
        if(itemCount==1){//处理一个项目的情况
            // One item fills the middle of a 3 x 3 viewport: (360,640,720,1280) with 360 x 640
            // cells.
            itemRect= new Rect(itemWidth*1,itemHeight*1,itemWidth*2,itemHeight*2);
            itemRects[0][0] = itemRect;
        }else if(itemCount==2){//处理二个项目的情况
            // Two items share the middle row, shifted half a cell so the pair is centred:
            // (180,640,540,1280) and (540,640,900,1280) with 360 x 640 cells.
            itemRect= new Rect(itemWidth/2            ,itemHeight*1,itemWidth/2       +itemWidth,itemHeight*2);
            itemRects[0][0] = itemRect;
            itemRect= new Rect(itemWidth*1/2  +itemWidth,itemHeight*1,itemWidth*1/2 + itemWidth*2,itemHeight*2);
            itemRects[0][1] = itemRect;
        }else if(itemCount==3){//处理三个项目的情况
            // Three items span the middle row across all three cell widths.
            itemRect= new Rect(itemWidth*0,itemHeight*1,itemWidth*1,itemHeight*2);
            itemRects[0][0] = itemRect;
            itemRect= new Rect(itemWidth*1,itemHeight*1,itemWidth*2,itemHeight*2);
            itemRects[0][1] = itemRect;
            itemRect= new Rect(itemWidth*2,itemHeight*1,itemWidth*3,itemHeight*2);
            itemRects[0][2] = itemRect;
        }else if(itemCount==4){//处理四个项目的情况
            // Four items form a 2 x 2 block offset half a cell from the top-left, covering
            // (180,320) to (900,1600) with 360 x 640 cells, which is centred when cells are
            // exactly a third of the viewport.
            itemRect= new Rect(itemWidth/2          ,itemHeight/2            ,itemWidth/2      +itemWidth,itemHeight/2 +itemHeight);
            itemRects[0][0] = itemRect;
            itemRect= new Rect(itemWidth/2  +itemWidth ,itemHeight/2            ,itemWidth/2 + itemWidth*2,itemHeight/2 +itemHeight);
            itemRects[0][1] = itemRect;
            itemRect= new Rect(itemWidth/2           ,itemHeight/2+itemHeight,itemWidth/2       +itemWidth,itemHeight/2 + itemHeight*2);
            itemRects[0][2] = itemRect;
            itemRect= new Rect(itemWidth/2 + itemWidth ,itemHeight/2+itemHeight,itemWidth/2  + itemWidth*2,itemHeight/2 + itemHeight*2);
            itemRects[1][0] = itemRect;
        }else {
            //双重循环计算尺寸
            for (int v = 0; v < itemVCount; v++) {
                for (int h = 0; h < itemHCount; h++) {
                    // Positions at or past itemCount stay null and end that row's loop; 10 items
                    // in 3 columns leave [3][1] and [3][2] null.
                    if (itemHCount * v + h < itemCount) {
                        itemRects[v][h] = new Rect(h * itemWidth, v * itemHeight, (h + 1) * itemWidth, (v + 1) * itemHeight);
                    } else break;
                }
            }
        }
    }

    //计算可见子项的最后一列
    private int getVisibleHorizontalEnd(int lastChildPosition, int pvs, int pve, int phs){
        int phe = 0;
        // The last block row holds (last column minus first column plus one) children, and the
        // remaining children divided by the other rows give children per full row. With 5 columns
        // and 9 children over rows 1..3 from column 1, last position 18 gives 18 % 5 - 1 + 1 = 3,
        // then (9 - 3) / 2 = 3, so phe = 1 + 3 - 1 = 3. This holds only while children form a
        // row-major rectangle starting at phs in each row.
        int lastChildRemainder = lastChildPosition % itemHCount - phs + 1;

        int hEyeCount = 0;
        // When the block spans a single row, the division is skipped and column 2 is returned.
        if(pve - pvs != 0)hEyeCount = (getChildCount() - lastChildRemainder)/(pve - pvs);
        else return 2;

        phe = phs + hEyeCount - 1;
        String rr = String.format("lP: %d,pvs: %d,pve: %d,phs: %d,phe: %d,lEC: %d,hEyeCount: %d",
                lastChildPosition, pvs, pve, phs, phe, lastChildRemainder, hEyeCount);
        Log.d(">>>>","@@ getVisibleHEnd..." + rr);
        return phe;
    }
    //判断item的中心点坐标是否在显示区域内
    private boolean isItemCenterInVisibleRect(Rect itemRect, Rect visibleRect) {
        // Integer midpoint compared strictly, so a center lying exactly on an edge counts as
        // outside; cell (360,0,720,640) has center (540,320), inside viewport (0,0,1080,1920).
        int x = (itemRect.left+itemRect.right)/2;
        int y = (itemRect.top+itemRect.bottom)/2;
        boolean isLeftNear  = (visibleX + x)>visibleRect.left;
        boolean isRightNear = x < visibleRect.right;
        boolean isTopNear    = y > visibleRect.top;
        boolean isBottomNear = y < visibleRect.bottom;
        return (isLeftNear&&isRightNear&&isTopNear&&isBottomNear);
    }
    //itemRect与显示区域rVisible是否相交
    private boolean isItemTouchVisibleRect(Rect itemRect, Rect visibleRect) {
        // The viewport is widened by 10 px on every side before the overlap test, so a right edge
        // of 5 against a viewport left of 0 still passes, since 5 > -10.
        int likeValue = 10;//避免缝隙，扩大矩形相交的范围
        boolean isLeftNear  = itemRect.right   > visibleRect.left - likeValue;
        boolean isRightNear = itemRect.left    < (visibleRect.right   + likeValue);
        boolean isTopNear    = itemRect.bottom > (visibleRect.top  - likeValue);
        boolean isBottomNear = itemRect.top    < visibleRect.bottom+ likeValue;
        return (isLeftNear&&isRightNear&&isTopNear&&isBottomNear);
    }

    //计算item的缩放比例
    private float[] getScaleValue(PointF itemCenterP, PointF screenCenterP){
        float dx  = itemCenterP.x - screenCenterP.x;
        float dy  = itemCenterP.y - screenCenterP.y;
        double distance = Math.sqrt(dx*dx + dy*dy);
        // Scale falls linearly with distance from the viewport center: 1.02 at the center, then
        // 0.12 less per half viewport width, floored at 0.7. With width 1080, 540 px gives 0.90,
        // and from 1440 px on it stays 0.7; both axes get the same value.
        float scale = -0.12f/ (getHorizontalSpace()/2.0f) *(float)distance + 1.02f;
        if(scale<0.7f)scale = 0.7f;
        return new float[]{scale, scale};
    }
    //计算item的旋转比例
    private float[] getRotationValue(PointF itemCenterP, PointF screenCenterP){
        float dx = itemCenterP.x - screenCenterP.x;
        // Center minus item, so items above the center get a positive rotationX.
        float dy = screenCenterP.y - itemCenterP.y;
        //按item尺寸归一化
        float rotationX = 6.0f / itemHeight * dy / 3.0f;
        float rotationY = 6.0f / itemWidth * dx / 3.0f;
        return new float[]{rotationX, rotationY};
    }
    //计算item的透明比例
    private float getAlphaValue(Rect itemRect, PointF itemCenterP, PointF screenCenterP){
        float k = 0.0f, b = 0.0f, alphaY = 1.0f;
        // Within one cell of the center on an axis, that axis keeps 1; beyond it, the value drops
        // by 1 per cell and reaches 0 two cells away. With 640 px cells and center y 960, an item
        // at y 0 gets 1 - (960 - 640 - 0) / 640 = 0.5.
        if(itemCenterP.y < (screenCenterP.y-itemHeight)){
            b = 1.0f-(screenCenterP.y - itemHeight)/ (float)itemHeight;//(1-(y-itemHeight)/itemHeight) + (1/itemHeight)*y
            k = 1.0f/ (float)itemHeight;
            alphaY = k*itemCenterP.y + b;//处于顶部=0
        } else if(itemCenterP.y > (screenCenterP.y+itemHeight)){//处于底部=0
            // Mirror of the upper case, alpha = 1 - (y - cy - itemHeight) / itemHeight, written as
            // slope and intercept.
            b = (screenCenterP.y + itemHeight)/(float)itemHeight + 1.0f;
            k = -(1.0f/ (float)itemHeight);
            alphaY = k*itemCenterP.y + b;
        }
        float alphaX = 1.0f;
        if(itemCenterP.x < (screenCenterP.x-itemWidth)){
            float b1 = 1.0f-(screenCenterP.x - itemWidth)/ (float)itemWidth;
            float k1 = 1.0f/ (float)itemWidth;
            alphaX = k1*itemCenterP.x + b1;
        } else if(itemCenterP.x > (screenCenterP.x+itemWidth)){
            float b1 = (screenCenterP.x + itemWidth)/(float)itemWidth + 1.0f;
            float k1 = -(1.0f/ (float)itemWidth);
            alphaX = k1*itemCenterP.x + b1;
        }
        // The smaller axis value wins, so an item far away on either axis fades.
        if(alphaY<alphaX) alphaX = alphaY;
        return alphaX;
    }

    //回收顶部的子项
    private void recycleTopItems(Rect visibleRect,  RecyclerView.Recycler recycler){
        // The block on screen comes from the first and last child: the first position gives top
        // row pvs and left column phs, the last gives bottom row pve, and getVisibleHorizontalEnd
        // gives right column phe.
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ recycleTopItems.pvs,pve,phs,phe: " + rr);

        boolean emptyColumn = false;
        List<View> hideChilds = new ArrayList<View>();
        // Rows are scanned from the top, and a row whose scanned cells all meet the viewport ends
        // the scan; when scrolling down, rows below it lie closer to the viewport.
        for (int v=pvs;v<=pve;v++) {
            emptyColumn = false;
            for(int h=phs;h<=phe;h++) {//单行遍历
                if(itemRects[v][h] == null) continue;

                // Rect.intersects uses strict comparisons, so a cell whose edge only touches the
                // viewport counts as outside.
                if(Rect.intersects(visibleRect,itemRects[v][h])){
                    //不需要更新
                }else{
                    emptyColumn = true;
                    //最后一行内的item可能不一定都填充了子View
                    int childIndex = (v-pvs)*(phe-phs+1)+(h-phs);
                    hideChilds.add(getChildAt(childIndex));
                    rr = String.format("%d,%d,%d",v,h,childIndex);
                    Log.d(">>>>","@@ recycleTopItems.v,h,childIndex: " +   rr);
                }
            }
            if(!emptyColumn)break;
        }
        //统一删除算了
        for (int i = 0; i < hideChilds.size(); i++ ){
            View vi = hideChilds.get(i);
            removeAndRecycleView(vi, recycler);
        }
    }
    //回收左边的子项
    private void recycleLeftItems(Rect visibleRect,  RecyclerView.Recycler recycler){
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ recycleLeftItems.pvs,pve,phs,phe: " + rr);
        List<View> hideChilds = new ArrayList<View>();
        // Each row is walked from the block's left column toward phe, collecting cells until the
        // first one that meets the viewport; unlike the top and bottom cases, every row is
        // visited.
        for (int v=pvs;v<=pve;v++) {
            for (int h = phs; h < phe; h++) {//第一列遍历
                if(itemRects[v][h] == null) continue;

                if(Rect.intersects(visibleRect,itemRects[v][h])){
                    //检测到不需要更新
                    break;
                }else{
                    //最后一行内的item可能不一定都填充了子View
                    int childIndex = (v-pvs)*(phe-phs+1)+(h-phs);
                    hideChilds.add(getChildAt(childIndex));
                    String rh = String.format("%d,%d,%d",v,h,childIndex);
                    Log.d(">>>>","@@ recycleLeftItems.v,h,childIndex: " +   rh);
                }
            }
        }
        //统一删除算了
        for (int i = 0; i < hideChilds.size(); i++ ){
            View vi = hideChilds.get(i);
            removeAndRecycleView(vi, recycler);
        }
    }
    //回收底部的子项
    private void recycleBottomItems(Rect visibleRect, RecyclerView.Recycler recycler){
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ recycleBottomItems.pvs,pve,phs,phe: " + rr);

        boolean emptyColumn = false;
        List<View> hideChilds = new ArrayList<View>();
        // Mirror of the top case, from the bottom row upward and right to left, stopping at the
        // first row with no cell outside.
        for (int v=pve;v>=pvs;v--) {//最后一行开始遍历
            emptyColumn = false;
            for (int h = phe; h >= phs; h--) {//行遍历
                if(itemRects[v][h] == null) continue;

                if(Rect.intersects(visibleRect,itemRects[v][h])){
                    //不需要更新
                }else{
                    emptyColumn = true;
                    //最后一行内的item可能不一定都填充了子View
                    int childIndex = (v-pvs)*(phe-phs+1)+(h-phs);
                    hideChilds.add(getChildAt(childIndex));
                    String rh = String.format("%d,%d,%d",v,h,childIndex);
                    Log.d(">>>>","@@ recycleBottomItems.v,h,childIndex: " +   rh);
                }
            }//检测下一行
            if(!emptyColumn)break;
        }
        //统一删除算了
        for (int i = 0; i < hideChilds.size(); i++ ){
            View vi = hideChilds.get(i);
            removeAndRecycleView(vi, recycler);
        }
    }
    //回收右边的子项
    private void recycleRightItems(Rect visibleRect,  RecyclerView.Recycler recycler){
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ recycleRightItems.pvs,pve,phs,phe: " + rr);
        List<View> hideChilds = new ArrayList<View>();
        // Every cell of the block is checked with no early stop, and each one that misses the
        // viewport is collected.
        for (int v = pve; v >= pvs; v--) {
            for (int h = phe; h >= phs; h--) {//方向: 右->左
                if(itemRects[v][h] == null) continue;

                if(!Rect.intersects(visibleRect,itemRects[v][h])){
                    //最后一行内的item可能不一定都填充了子View
                    int childIndex = (v-pvs)*(phe-phs+1)+(h-phs);
                    hideChilds.add(getChildAt(childIndex));
                    String rh = String.format("%d,%d,%d",v,h,childIndex);
                    Log.d(">>>>","@@ recycleRightItems.v,h,childIndex: " +   rh);
                }
            }
        }
        //统一删除算了
        for (int i = 0; i < hideChilds.size(); i++ ){
            View vi = hideChilds.get(i);
            removeAndRecycleView(vi, recycler);
        }
    }
    //填充右边的子项
    private void layoutRightItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ layoutRightItems.pvs,pve,phs,phe: " + rr);
        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f, (visibleRect.bottom+visibleRect.top)/2.0f);

        // Rows go bottom-up so inserting into a lower row doesn't shift the insert index already
        // computed for rows above it.
        for (int v = pve; v >= pvs; v--) {
            // Columns past phe are tried from the far right inward, each inserted at the same slot
            // after the row's existing children, so each later, more leftward view lands before
            // the earlier one and the row stays in column order.
            for (int h = itemHCount-1; h > phe; h--) {//方向: 右->左
                if(itemRects[v][h] == null) continue;//越界检测
                if(!Rect.intersects(visibleRect,itemRects[v][h]))continue;
                int position = h + v*itemHCount;
                View vi = recycler.getViewForPosition(position);//从回收器中获取
                int columnCursor = phe - phs;
                // For example, with block width 3 in the second block row, 1 * 3 + 3 = 6, the slot
                // just after that row's three children.
                int childIndex = (v-pvs)*(columnCursor+1)+(columnCursor+1);//添加到该行末尾
                String rh = String.format("%d,%d,%d,%d.",v,h,position,childIndex);
                Log.d(">>>>","@@ layoutRightItems.v,h,position,childIndex: " +   rh);
                addView(vi, childIndex);
                // The view is measured and laid out at its cell right away.
                vi.measure(widthSpec, heightSpec);
                layoutDecoratedWithMargins(vi,
                        itemRects[v][h].left + visibleX-screenDX, itemRects[v][h].top + visibleY-screenDY,
                        itemRects[v][h].right + visibleX-screenDX, itemRects[v][h].bottom + visibleY-screenDY);
            }
        }
    }
    //填充底部的子项
    private void layoutBottomItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);//判断范围内的最后列
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ layoutBottomItems.pvs,pve,phs,phe: " + rr);

        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f, (visibleRect.bottom+visibleRect.top)/2.0f);

        // New rows below the block are appended at the end, which keeps row-major order; only
        // block columns phs..phe are tried, and a row that adds nothing ends the loop.
        for (int v = pve + 1; v < itemVCount; v++) {//下一行
            boolean emptyLayout = false;
            for (int h = phs; h <=  phe; h++) {//方向: 左->右
                if(itemRects[v][h] == null) continue;//越界检测
                if(!Rect.intersects(visibleRect,itemRects[v][h])) continue;
                emptyLayout = true;
                int position = h + v*itemHCount;
                View vi = recycler.getViewForPosition(position);//从回收器中获取
                String rh = String.format("%d,%d,%d",v,h,position);
                Log.d(">>>>","@@ layoutBottomItems.v,h,position: " + rh);

                addView(vi);
                vi.measure(widthSpec, heightSpec);
                layoutDecoratedWithMargins(vi,
                        itemRects[v][h].left + visibleX-screenDX, itemRects[v][h].top + visibleY-screenDY,
                        itemRects[v][h].right + visibleX-screenDX, itemRects[v][h].bottom + visibleY-screenDY);
            }
            if(!emptyLayout)break;
        }
    }
    //填充顶部的子项
    private void layoutTopItems(Rect visibleRect, RecyclerView.Recycler recycler) {
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        String rt = String.format("%d,%d,%d,%d.", pvs, pve, phs, pLast);
        Log.d(">>>>","@@ layoutTopItems.pvs,pve,phs,position: " + rt);

        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ layoutTopItems.pvs,pve,phs,phe: " + rr);
        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f, (visibleRect.bottom+visibleRect.top)/2.0f);

        for (int v = pvs - 1; v >= 0; v--) {//上一行
            boolean emptyLayout = false;
            // Rows above the block go upward and each row runs right to left, each view inserted
            // at index 0. Inserting in reverse leaves the front in row-major order: columns 2 then
            // 1 of a row end up as 1, 2.
            for (int h = phe; h >= phs; h--) {//方向: 右->左
                if(itemRects[v][h] == null) continue;//越界检测
                if(!Rect.intersects(visibleRect,itemRects[v][h])) continue;
                emptyLayout = true;
                int position = h + v*itemHCount;
                View vi = recycler.getViewForPosition(position);//从回收器中获取

                String rh = String.format("%d,%d,%d",v,h,position);
                Log.d(">>>>","@@ layoutTopItems.v,h,position: " + rh);

                addView(vi, 0);
                vi.measure(widthSpec, heightSpec);
                layoutDecoratedWithMargins(vi,
                        itemRects[v][h].left + visibleX-screenDX, itemRects[v][h].top + visibleY-screenDY,
                        itemRects[v][h].right + visibleX-screenDX, itemRects[v][h].bottom + visibleY-screenDY);
            }
            if(!emptyLayout)break;
        }
    }
    //填充左边的子项
    private void layoutLeftItems(Rect visibleRect,  RecyclerView.Recycler recycler){
        View childFirst = getChildAt(0);
        View childLast = getChildAt(getChildCount()-1);
        int pFirst = getPosition(childFirst);
        int pvs = pFirst/itemHCount;
        int phs = pFirst%itemHCount;

        int pLast = getPosition(childLast);
        int pve = pLast/itemHCount;
        int phe = getVisibleHorizontalEnd(pLast, pvs, pve, phs);
        String rr = String.format("%d,%d,%d,%d.",pvs,pve,phs,phe);
        Log.d(">>>>","@@ layoutLeftItems.pvs,pve,phs,phe: " + rr);

        PointF screenCenterP = new PointF((visibleRect.right+visibleRect.left)/2.0f, (visibleRect.bottom+visibleRect.top)/2.0f);

        // Bottom-up rows keep the insert indices of upper rows valid. Within a row, columns left
        // of phs are walked leftward and each is inserted at the row's first index, so they end up
        // in ascending order; the walk stops at the first cell that misses the viewport.
        for (int v = pve; v >= pvs; v--) {
            for (int h = phs - 1; h >= 0; h--) {//方向: 右->左
                if(itemRects[v][h] == null) continue;//越界检测
                //与显示区域不相交时停止
                if(!Rect.intersects(visibleRect,itemRects[v][h]))break;

                int position = h + v*itemHCount;
                View vi = recycler.getViewForPosition(position);//从回收器中获取
                int childIndex = (v-pvs)*(phe-phs+1);//插入该行第一个
                String rh = String.format("%d,%d,%d,%d.",v,h,position,childIndex);
                Log.d(">>>>","@@ layoutLeftItems.v,h,position,childIndex: " + rh);

                addView(vi, childIndex);
                vi.measure(widthSpec,heightSpec);
                layoutDecoratedWithMargins(vi,
                        itemRects[v][h].left + visibleX-screenDX, itemRects[v][h].top + visibleY-screenDY,
                        itemRects[v][h].right + visibleX-screenDX, itemRects[v][h].bottom + visibleY-screenDY);
            }
        }
    }
}
