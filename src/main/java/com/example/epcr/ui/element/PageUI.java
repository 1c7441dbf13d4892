/*
 * Builds a paged card from a ViewPager2. It takes tag views added from outside and packs them, in
 * order, into pages that fit the pager's height. One extra detail page always follows the tag
 * pages. A row of numbered indicator buttons mirrors the pages: tapping a button jumps to its
 * page, and the page-change callback moves the highlight. reCountPage, refreshIndicate and
 * notifyDataSetChanged must run in that order whenever the view lists change. They run once on the
 * first pre-draw and again on each NotifyChanged call.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epcr.R;
import com.example.epcr.extra.GongJu;

import java.util.ArrayList;
import java.util.List;

public class PageUI extends ConstraintLayout {
    Adapter adapter = new Adapter();
    TextView tx_title;
    LinearLayout ls_indicate;
    ViewPager2 ls_content;
    Activity activity;                  // 4调用相关
    /**
     * Tag views in display order. The pages do not copy these views; each one is moved into
     * whichever page is binding it.
     */
    List<View> ve_tag_contents = new ArrayList<>();
    /**
     * One pair per tag page: first is the index in ve_tag_contents of the page's first view,
     * second is how many consecutive views that page shows.
     */
    List<Pair<Integer, Integer>> tag_content_counts_pairs = new ArrayList<>(); // 2界面展示
    List<String> ve_detial_data = new ArrayList<>();
    /**
     * Index of the indicator button currently drawn as selected; it changes only through
     * SetCurrentPosition.
     */
    int currentPosition = 0;

    public PageUI(Context context) {
        super(context);
        // The cast requires an Activity as the context; any other context type throws
        // ClassCastException here.
        activity = (Activity) context;
        initView();
    }

    public PageUI(Context _context, AttributeSet attributeSet) {
        super(_context, attributeSet);
        activity = (Activity) _context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.my_page_ui, this);
        tx_title = findViewById(R.id.tx_title);
        ls_indicate = findViewById(R.id.ls_indicate);
        ls_content = findViewById(R.id.ls_content);
        ls_content.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one attached.
        ls_content.setOffscreenPageLimit(3);
        // ViewPager2 holds its pages in an internal RecyclerView as its first child; turning off
        // that view's overscroll removes the edge glow when swiping past the ends.
        View descendant = ls_content.getChildAt(0);
        if(descendant instanceof RecyclerView){
            ((RecyclerView) descendant).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Fires both for swipes and for setCurrentItem calls, so the indicator highlight follows
        // either way.
        ls_content.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                SetCurrentPosition(position);
            }
        });

        // 触发界面更新
        ls_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run only once. By pre-draw the pager and
                // indicator have real sizes, so the measuring works. Returning false cancels this
                // frame, so the next frame draws the rebuilt pages.
                ls_content.getViewTreeObserver().removeOnPreDrawListener(this);
                reCountPage();
                refreshIndicate();
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Greedily packs tag views into pages by height. Example with a pager height of 100 and view
     * heights 40, 40, 40: the first view creates (0,0), which becomes (0,1); the second makes it
     * (0,2) at a total of 80; the third pushes the total to 120, so (2,1) opens a new page. With
     * no tag views the list stays empty and only the detail page remains.
     */
    protected void reCountPage()
    {
        int maxWidth = ls_content.getWidth();
        int maxHeight = ls_content.getHeight();
        // 界面在没有完全绘制的时候会是0
        //ViewPager2的子项, 是先把含文字UI添加进去,然后textView.SetXXX()内部逻辑重新调整底部分页大小而增高.

        LayoutParams layoutParams = (LayoutParams) ls_content.getLayoutParams();
        // The usable width is the pager's width minus its own left and right margins.
        int width = maxWidth - layoutParams.leftMargin - layoutParams.rightMargin;

        // 刷新 tag_content_counts_pairs
        tag_content_counts_pairs.clear();
        // x 展示到第几个
        // y 展示 x起始行的几个
        int resHeight = 0;
        for(int i = 0; i < ve_tag_contents.size(); i++)
        {
            View view = ve_tag_contents.get(i);
            // The width is capped as AT_MOST. A height spec of 0 is UNSPECIFIED, so each view
            // reports its full natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 0);
            int height = view.getMeasuredHeight();

            resHeight += height;
            // A view that would overflow opens a new page, even when it is the very first view or
            // is taller than the pager on its own.
            if(resHeight > maxHeight)
            {
                tag_content_counts_pairs.add(new Pair<>(i, 1));
                // The new page's running height restarts at the height of the view that opened it.
                resHeight = height;
                // i需要使用一遍
            }
            else {
                int index = tag_content_counts_pairs.size();
                // When the first view fits, this creates the first pair as (0,0) so that the
                // increment below can make it (0,1).
                if( index <= 0 ) {
                    tag_content_counts_pairs.add(new Pair<>(0,0));
                    index = 1;
                }

                Pair<Integer, Integer> last = tag_content_counts_pairs.get(index - 1);
                Pair<Integer, Integer> newPair = new Pair<>(last.first, last.second + 1);
                tag_content_counts_pairs.set(index - 1, newPair);
            }
        }
    }

    protected void refreshIndicate()
    {
        // 刷新页面指示条
        int count = tag_content_counts_pairs.size() + 1;

        ls_indicate.removeAllViews();
        // The buttons are square and sized to the indicator row's laid-out height, so this is 0
        // before layout.
        int buttonLength = ls_indicate.getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonLength, buttonLength);
        params.leftMargin = GongJu.dpToPx(activity, 5f);
        params.rightMargin = GongJu.dpToPx(activity, 5f);

        for(int i = 0; i < count; i++)
        {
            View item = LayoutInflater.from(activity).inflate(R.layout.item_pageui_indicate, null);
            final int currentItem = i;
            // Each button captures its own page index, and taps on the page already shown are
            // ignored.
            item.setOnClickListener(t->{
                if( currentItem != ls_content.getCurrentItem() ){
                    ls_content.setCurrentItem(currentItem, true);
                }
            });

            TextView textView = item.findViewById(R.id.tx_number_2);
            textView.setText(String.valueOf(i+1));
            // Only the first button is styled as selected here, because a rebuild starts from page
            // 0.
            if( i == 0 ) {
                item.setBackgroundResource(R.drawable.shape_indicate_xuanzhong); // 初始选中对应背景0
                textView.setTextColor(Color.WHITE);
            }
            ls_indicate.addView(item, params);
        }
    }

    /** 1 lifeCycle **/
    public void NotifyChanged()
    {
        // Rebuilds pages, indicator and adapter after the tag lists change, then returns to the
        // first page without animation.
        reCountPage();
        refreshIndicate();
        adapter.notifyDataSetChanged();
        ls_content.setCurrentItem(0, false);
    }

    /** 2界面展示 **/
    public void SetTitle(String title)
    {
        tx_title.setText(title);
    }

    /** 3使用相关  **/
    public boolean AddGoodsTagView(View view) // 外面 导入的 gongJu标签
    {
        // Only views created with this same Activity instance are accepted; any other view is
        // rejected with false and not stored.
        if( view.getContext() != activity ){
            return false;
        }
        // An added view is not shown until the pages are recounted.
        ve_tag_contents.add(view);
        return true;
    }

    public boolean AddGoodsDetialData(String shopCode)
    {
        ve_detial_data.add(shopCode);
        return true;
    }
    /** 4调用相关  **/
    public void Clear()
    {
        // The page pairs are left untouched, so the old page count stays until NotifyChanged
        // recounts.
        ve_tag_contents.clear();
        ve_detial_data.clear();
    }
    public int GetCurrentPosition()
    {
        return currentPosition;
    }
    public int GetPageCount()
    {
        // The +1 counts the detail page that always follows the tag pages.
        return tag_content_counts_pairs.size() + 1;
    }
    /** 5内部使用  **/
    public boolean SetCurrentPosition(int position)
    {
        // Reselecting the current position succeeds without restyling any button.
        if( currentPosition == position ){
            return true;
        }
        // A position with no indicator button returns false and leaves the highlight and
        // currentPosition unchanged.
        if(position >= ls_indicate.getChildCount()){
            return false;
        }
        View LastView = ls_indicate.getChildAt(currentPosition);
        View nowView = ls_indicate.getChildAt(position);

        // The null checks cover a previous index that no longer exists after the indicator row was
        // rebuilt with fewer buttons.
        if( LastView != null ){
            LastView.setBackgroundResource(R.drawable.shape_indicate_meizhong);
            TextView txNumber = LastView.findViewById(R.id.tx_number_2);
            txNumber.setTextColor(Color.BLACK);
        }
        if( nowView != null ){
            nowView.setBackgroundResource(R.drawable.shape_indicate_xuanzhong);
            TextView txNumber = nowView.findViewById(R.id.tx_number_2);
            txNumber.setTextColor(Color.WHITE);
        }
        currentPosition = position;
        return true;
    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder>{
        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerHolder res = null;
            // The view types 1 and 2 returned by getItemViewType match the HolderNO constants, so
            // each position gets its own holder layout.
            if (viewType == TagHolder.HolderNO) {
                View view = LayoutInflater.from(activity).inflate(R.layout.tag_holder_in_pageui, parent, false);
                res = new TagHolder(view);
            } else if (viewType == DetailHolder.HolderNO) {
                View view = LayoutInflater.from(activity).inflate(R.layout.detail_holder_in_pageui, parent, false);
                res = new DetailHolder(view);
            }
            return res;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            if( holder.getType() == 1 ){
                bindTagHolder(holder, position);
            }
            else if( holder.getType() == 2 ){
                bindDetialHolder(holder, position);
            }
        }
        private void bindTagHolder(RecyclerHolder recyclerHolder, int position) {
            TagHolder tagHolder = (TagHolder) recyclerHolder;
            // The position indexes the pairs directly; only positions below the pair count get
            // type 1 and reach this method.
            Pair<Integer,Integer> countPair = tag_content_counts_pairs.get(position);

            // The holder is emptied before it is filled, so a recycled holder never keeps views
            // from another page.
            tagHolder.ls_linear.removeAllViews();
            for(int i = 0; i < countPair.second; i++){
                int index = countPair.first + i;
                View item = ve_tag_contents.get(index);
                // A view can have only one parent, so a tag view still attached to a previously
                // bound page is detached before it is added here.
                if( item.getParent() instanceof ViewGroup ){
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                tagHolder.ls_linear.addView(item);
            }
        }
        private void bindDetialHolder(RecyclerHolder recyclerHolder, int position) {

        }
        @Override
        public int getItemViewType(int position) {
            int type1Count = tag_content_counts_pairs.size();
            int type2Count = ve_detial_data.size();
            // Positions 0 to pairs-1 are tag pages, and every later position is the detail page.
            if( position < type1Count ){
                return 1;
            }
            else 
                return 2;
        }
        @Override
        public int getItemCount() {
            int count1 = tag_content_counts_pairs.size();
            return count1 + 1;
        }

        class TagHolder extends RecyclerHolder{
            public static final int HolderNO = 1;
            LinearLayout ls_linear;
            public TagHolder(@NonNull View itemView) {
                super(itemView);
                ls_linear = itemView.findViewById(R.id.ls_linear);
            }
            @Override
            public int getType() {
                return HolderNO;
            }

        }
        class DetailHolder extends RecyclerHolder{
            public static final int HolderNO = 2;
            public DetailHolder(@NonNull View itemView) {
                super(itemView);
            }
            @Override
            public int getType() {
                return HolderNO;
            }

        }
    }
}
