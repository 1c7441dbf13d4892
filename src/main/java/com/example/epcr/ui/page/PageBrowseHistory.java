/*
 * Shows the customer's stored browse history in three swipeable tabs: all entries, entries not
 * collected, and collected entries. dataInit fills three lists once in onCreate, before viewInit
 * builds the ViewPager2, so the adapters read filled lists from the start. PageAdapter supplies
 * three fixed pages, and each page's RecyclerView uses an ItemAdapter tied to one list by page
 * index; page position, view type and the UI_SHOW_* constants share the values 0 to 2. Selecting a
 * page restyles the tab titles, and attaching a page updates the count hint and empty image.
 * Tapping an item opens PageShop for that shop.
 */
package com.example.epcr.ui.page;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.ui.element.RecyclerHolder;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

/** 查看用户本地的浏览记录 */
public class PageBrowseHistory extends __Activity {
    /**
     * Tab indices; ItemAdapter switches on these while PageAdapter uses positions 0, 1, 2, so the
     * values must match the order of the tab titles.
     */
    public static final int UI_SHOW_QUAN_BU = 0;
    public static final int UI_SHOW_NOT_COLLECT = 1;
    public static final int UI_SHOW_HAS_COLLECTED = 2;

    /** 界面控件资源对象 */
    View bt_back;
    TextView tx_quan_bu, tx_not_collect, tx_has_collected;
    TextView tx_count_hint;
    ViewPager2 ls_content;
    /** 内容适配器 */
    PageAdapter pageAdapter;
    /** 数据 */
    int uiState = UI_SHOW_QUAN_BU;
    /**
     * Every entry placed in the other two lists is also added here in browse order, so its size is
     * their sum. For example, 5 browse entries with 2 collected, 2 not collected and 1 found
     * nowhere give sizes 4, 2 and 2.
     */
    List<Shop> data_quan_bu = new ArrayList<>();
    List<Shop> data_not_collect = new ArrayList<>();
    List<Shop> data_has_collected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Code.UI.SetStatusBarMode(this, true);
        setContentView(R.layout.activity_page_browse_history);

        // dataInit has to come first, because the adapters created in viewInit count and bind from
        // these lists, which nothing here fills again later.
        dataInit();
        viewInit();
    }

    private void viewInit() {
        bt_back = findViewById(R.id.bt_back_1);
        tx_quan_bu = findViewById(R.id.tx_quan_bu);
        tx_not_collect = findViewById(R.id.tx_not_collect);
        tx_has_collected = findViewById(R.id.tx_has_collected);
        tx_count_hint = findViewById(R.id.tx_count_hint);
        ls_content = findViewById(R.id.ls_content);

        // ViewPager2 holds its pages in a RecyclerView child, and turning off its over-scroll
        // removes the edge glow when swiping past the first or last tab.
        View view = ls_content.getChildAt(0);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }

        bt_back.setOnClickListener(__ -> this.finish());
        pageAdapter = new PageAdapter();
        ls_content.setAdapter(pageAdapter);
        ls_content.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                __changeSelectedTitle(position);
            }
        });
    }

    private void dataInit() {
        // A browse entry is listed as collected when GetShop returns it, otherwise as not collected
        // from the browse data; an entry found in neither is skipped.
        int Size = Customer.Er().BrowseShopSize();
        for(int i = 0; i < Size; ++i){
            String shop_id = Customer.Er().GetBrowseShopID(i);
            Shop browseShop = Customer.Er().GetBrowseShop(shop_id);
            Shop shop = Customer.Er().GetShop(shop_id);
            // GetShop is checked first, so a shop present in both places is listed from the
            // GetShop record, not the browse copy.
            if(shop != null) {
                data_has_collected.add(shop);
                data_quan_bu.add(shop);
            }else if(browseShop != null) {
                data_not_collect.add(browseShop);
                data_quan_bu.add(browseShop);
            }
        }
    }

    /** 选中某一项时的文字样式 */
    private void __changeSelectedTitle(int position) {
        // Every title is first reset to the dim, normal-size, regular style, then only the chosen
        // one is raised to 0.9 alpha, 1.2 scale and bold. For example, swiping to position 1 dims
        // the all tab and highlights the not-collected tab.
        tx_quan_bu.setAlpha(0.3f);
        tx_quan_bu.setScaleX(1f);
        tx_quan_bu.setScaleY(1f);
        tx_quan_bu.setTypeface(null, Typeface.NORMAL);
        tx_not_collect.setAlpha(0.3f);
        tx_not_collect.setScaleX(1f);
        tx_not_collect.setScaleY(1f);
        tx_not_collect.setTypeface(null, Typeface.NORMAL);
        tx_has_collected.setAlpha(0.3f);
        tx_has_collected.setScaleX(1f);
        tx_has_collected.setScaleY(1f);
        tx_has_collected.setTypeface(null, Typeface.NORMAL);

        TextView v;
        if(position == 0) v = tx_quan_bu;
        else if(position == 1) v = tx_not_collect;
        else if(position == 2) v = tx_has_collected;
        else v = null;

        v.setAlpha(0.9f);
        v.setScaleX(1.2f);
        v.setScaleY(1.2f);
        v.setTypeface(null, Typeface.BOLD);
    }

    private void __useTestData__() {
        GongJu.Log("@@ __useTestData__");

        data_quan_bu.add(null);
        data_quan_bu.add(null);
        data_quan_bu.add(null);
        data_quan_bu.add(null);
        data_quan_bu.add(null);
        data_has_collected.add(null);
        data_has_collected.add(null);
    }

    /** ViewPager的适配器：一页 */
    class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageBrowseHistory.this).inflate(R.layout.item_browse_history, parent, false);
            return new PageHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {

        }

        @Override
        public void onViewAttachedToWindow(@NonNull PageHolder holder) {
            // onBindViewHolder does nothing, so the per-page state is set here on attach.
            // tx_count_hint belongs to the activity, so it shows the count of whichever page was
            // attached most recently.
            int position = holder.getAdapterPosition();
            List<Shop> adapterData;
            if(position == 0) adapterData = data_quan_bu;
            else if(position == 1) adapterData = data_not_collect;
            else if(position == 2) adapterData = data_has_collected;
            else adapterData = null;

            // An empty list shows the background image; for example, no collected entries leaves
            // img_background visible on page 2 with the hint 共0条.
            if(adapterData.size() > 0) {
                holder.img_background.setVisibility(View.INVISIBLE);
            } else {
                holder.img_background.setVisibility(View.VISIBLE);
            }

            tx_count_hint.setText(String.format("共%d条", adapterData.size()));
        }

        @Override
        public int getItemCount() {
            // Always three pages, one per UI_SHOW_* constant, whatever the list sizes.
            return 3;
        }

        /**
         * Using the position as view type gives each page its own type, so a holder built for one
         * page is never reused for another. This matters because the page's list is fixed when the
         * holder is created and binding changes nothing.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /** 单页的RecyclerHolder */
        class PageHolder extends RecyclerHolder {
            RecyclerView ls_browse_history;
            ImageView img_background;
            ItemAdapter itemAdapter;

            public PageHolder(@NonNull View itemView, int pageType) {
                super(itemView);
                viewInit(pageType);
            }

            private void viewInit(int pageType) {
                ls_browse_history = itemView.findViewById(R.id.ls_browse_history);
                img_background = itemView.findViewById(R.id.img_background);

                // Reverse layout together with stack-from-end shows the list in reverse index
                // order, anchored at the top, so the last entry added in dataInit appears first.
                LinearLayoutManager layoutManager = new LinearLayoutManager(PageBrowseHistory.this);
                layoutManager.setStackFromEnd(true);
                layoutManager.setReverseLayout(true);
                ls_browse_history.setLayoutManager(layoutManager);
                ItemAdapter itemAdapter = new ItemAdapter(pageType);
                ls_browse_history.setAdapter(itemAdapter);
            }
        }
    }

    /** 内容对应的adapter */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
        /**
         * The page index is fixed per adapter and picks the list that both getItemCount and
         * onBindViewHolder read, so the two agree on size.
         */
        int pageIndex;

        public ItemAdapter(int pageIndex) {
            super();
            this.pageIndex = pageIndex;
        }

        public int GetPageIndex(){
            return pageIndex;
        }

        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageBrowseHistory.this).inflate(R.layout.item_browse_item, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            Shop shop;
            switch(pageIndex) {
                case PageBrowseHistory.UI_SHOW_HAS_COLLECTED:
                    shop = data_has_collected.get(position);
                    break;
                case PageBrowseHistory.UI_SHOW_NOT_COLLECT:
                    shop = data_not_collect.get(position);
                    break;
                case PageBrowseHistory.UI_SHOW_QUAN_BU:
                    shop = data_quan_bu.get(position);
                    break;
                // An unknown page index never reaches this point, since getItemCount reports 0
                // items for it.
                default:
                    return;
            }

            // The picture comes from SetRandomImage rather than from the shop's data.
            Code.UI.SetRandomImage(holder.ic_shop, PageBrowseHistory.this);
            holder.tx_shop_name.setText(shop.GetName());
            holder.tx_shop_position.setText(shop.GetPosition());
        }

        @Override
        public int getItemCount() {
            switch (pageIndex) {
                case PageBrowseHistory.UI_SHOW_QUAN_BU:
                    return data_quan_bu.size();
                case PageBrowseHistory.UI_SHOW_NOT_COLLECT:
                    return data_not_collect.size();
                case PageBrowseHistory.UI_SHOW_HAS_COLLECTED:
                    return data_has_collected.size();
                default:
                    return 0;
            }
        }

        class ItemHolder extends RecyclerHolder {
            ShapeableImageView ic_shop;
            TextView tx_shop_name, tx_shop_position, tx_business_time, tx_shop_service;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                viewInit();
            }

            private void viewInit(){
                ic_shop = itemView.findViewById(R.id.ic_shop_picture);
                tx_shop_name = itemView.findViewById(R.id.tx_shop_name);
                tx_shop_position = itemView.findViewById(R.id.tx_shop_position);
                tx_business_time = itemView.findViewById(R.id.tx_shop_business_time);
                tx_shop_service = itemView.findViewById(R.id.tx_shop_service);

                itemView.setOnClickListener(__ -> {
                    List<Shop> objects;
                    if(pageIndex == PageBrowseHistory.UI_SHOW_QUAN_BU) objects = data_quan_bu;
                    else if(pageIndex == PageBrowseHistory.UI_SHOW_NOT_COLLECT) objects = data_not_collect;
                    else if(pageIndex == PageBrowseHistory.UI_SHOW_HAS_COLLECTED) objects = data_has_collected;
                    else objects = null;
                    // The position is read at click time, so the shop matches the row shown now.
                    int position = getAdapterPosition();
                    Shop shop = objects.get(position);
                    GongJu.Log("pageIndex: " + pageIndex + " position: " + position + " " + shop.GetName());

                    // Shops that GetShop returns open PageShop with only ShopID. Other entries
                    // also pass OpenMode 3, which PageShop reads from the extras. Both paths use
                    // the same zoom transition.
                    if(Customer.Er().GetShop(shop.GetID()) != null) {
                        Bundle b = new Bundle();
                        b.putString("ShopID", shop.GetID());
                        Code.UI.StartActivity(PageBrowseHistory.this, PageShop.class, b);
                        PageBrowseHistory.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

                    } else {
                        Bundle b = new Bundle();
                        b.putString("ShopID", shop.GetID());
                        b.putInt("OpenMode", 3);
                        Code.UI.StartActivity(PageBrowseHistory.this, PageShop.class, b);
                        PageBrowseHistory.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                });
            }
        }
    }
}
