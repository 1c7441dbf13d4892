/*
 * Shows a shop's suggestions and questions in one vertical list and lets the customer write a new
 * suggestion. The row order comes from record_data: each SQARecord carries a type code (31 for a
 * suggestion, 32 for a question) and an index into suggest_data or question_data. The adapter uses
 * that code as the view type to pick the layout and to decide which list to read when binding. A
 * new suggestion is read from PopSuggestEditor, stamped with the shop ID from the start bundle and
 * sent as a CustomerCreateSuggest action. Tapping a question row opens PageQuestion for that
 * question's ID.
 */
package com.example.epcr.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerCreateSuggest;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Question;
import com.example.epcr.job.actor.SQARecord;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.Suggest;
import com.example.epcr.ui.element.PopSuggestEditor;
import com.example.epcr.ui.element.RecyclerHolder;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class PageYiJianWenJuanList extends __Activity {

    ImageView bt_back,bt_add_suggest;
    RecyclerView ls_yi_jian_wen_juan;

    PopupWindow popupWindow;
    /**
     * Built in onCreate before viewInit runs, because viewInit registers the create callback on
     * it.
     */
    PopSuggestEditor popSuggestEditor;

    String shopID = null;
    Shop shop = null;
    /**
     * Rows to display, in order; the same record object may appear more than once, and each
     * record's index must be valid for the list its type selects.
     */
    List<SQARecord> record_data = new ArrayList<>();
    List<Suggest> suggest_data = new ArrayList<>();
    List<Question> question_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_yi_jian_wen_juan);
        Code.UI.SetStatusBarMode(this, true);

        // Full-screen, focusable window with clipping off, so the editor can cover the whole
        // screen and take keyboard input.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popSuggestEditor = new PopSuggestEditor(popupWindow, this);

        Bundle bundle = Code.UI.GetStartBundle(this);
        // The default of null gives a null shop ID when the starter left the key out; GetShop then
        // decides the shop from that.
        shopID = bundle.getString("ShopID", null);
        shop = Customer.Er().GetShop(shopID);

        viewInit();

        // Fills the lists after the adapter is attached; getItemCount reads record_data.size()
        // each time it is asked, so the rows appear once the list lays out.
        useTestData();
    }

    protected void viewInit(){
        bt_back = findViewById(R.id.bt_back_3);
        bt_add_suggest = findViewById(R.id.bt_add_suggest);
        ls_yi_jian_wen_juan = findViewById(R.id.ls_yi_jian_wen_juan);

        bt_back.setOnClickListener(cv -> finish());
        bt_add_suggest.setOnClickListener(cv -> {
            GongJu.Log("clicked...");
            popSuggestEditor.Show();
        });
        popSuggestEditor.SetOnCreateComplete(() -> {
            GongJu.Log("on create suggest...");
            Suggest suggest = popSuggestEditor.GetInputSuggest();
            // The editor's suggestion does not know its shop, so the page's shop ID is set before
            // the create action is dispatched.
            suggest.SetShopID(shopID);
            CustomerCreateSuggest action = new CustomerCreateSuggest(suggest, this);
            Customer.Er().Do(action, (IntStrCB) (o, s) -> {

            });
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ls_yi_jian_wen_juan.setLayoutManager(layoutManager);
        adapter = new Adapter();
        ls_yi_jian_wen_juan.setAdapter(adapter);
    }

    Adapter adapter;
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 31){
                View root = LayoutInflater.from(PageYiJianWenJuanList.this)
                        .inflate(R.layout.item_suggest_in_vpage_gai_lan,parent,false);
                return new SuggestHolder(root);
            }
            else if(viewType == 32){
                View root = LayoutInflater.from(PageYiJianWenJuanList.this)
                        .inflate(R.layout.item_question_in_vpage_gai_lan,parent,false);
                return new QuestionHolder(root);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, int position) {
            // The holder was created for this same record's type, so the casts below match. For
            // example, record (31, 0) binds suggest_data.get(0).
            SQARecord record = record_data.get(position);
            if(record.GetType() == 31){
                SuggestHolder suggestHolder = (SuggestHolder)holder;
                Suggest suggest = suggest_data.get(record.GetIndex());
                Glide.with(PageYiJianWenJuanList.this)
                        .load(R.drawable.ic_tou_xiang_nv)
                        .into(suggestHolder.ic_customer_picture);
                suggestHolder.tx_customer_name.setText(suggest.GetCustomerName());
                suggestHolder.tx_suggest_date.setText(suggest.GetDate());
                // Two full-width spaces are put in front of the text to indent its first line.
                suggestHolder.tx_content.setText("　　" + suggest.GetContent());
            }
            else if(record.GetType() == 32){
                QuestionHolder questionHolder = (QuestionHolder)holder;
                // Question rows only get a picture here; what a tap does is set in QuestionHolder.
                Code.UI.SetRandomImageUseDrawable(questionHolder.ic_shop_picture,PageYiJianWenJuanList.this);
            }
        }

        @Override
        public int getItemViewType(int position) {
            SQARecord record = record_data.get(position);
            return record.GetType();
        }

        @Override
        public int getItemCount() {
            return record_data.size();
        }

        /**
         * Holds the avatar, name, date and content views for one suggestion row; getType returns
         * the same code 31 that selects it.
         */
        class SuggestHolder extends RecyclerHolder{

            ShapeableImageView ic_customer_picture;
            TextView tx_customer_name,tx_suggest_date,tx_content;

            public SuggestHolder(View itemView) {
                super(itemView);
                viewInit();
            }

            private void viewInit(){
                ic_customer_picture = itemView.findViewById(R.id.ic_customer_picture);
                tx_customer_name = itemView.findViewById(R.id.tx_customer_name);
                tx_suggest_date = itemView.findViewById(R.id.tx_suggest_date);
                tx_content = itemView.findViewById(R.id.tx_content);
            }

            @Override
            public int getType() {
                return 31;
            }
        }

        class QuestionHolder extends RecyclerHolder{

            ShapeableImageView ic_shop_picture;

            public QuestionHolder(View itemView) {
                super(itemView);
                viewInit();
            }

            private void viewInit(){
                ic_shop_picture = itemView.findViewById(R.id.ic_shop_picture);
                // The position is read when the row is clicked, not when it is bound, so a
                // recycled holder always opens the question it currently shows. For example,
                // position 1 holds record (32, 0), so question_data.get(0) is opened.
                itemView.setOnClickListener(cv -> {
                    int position = getAdapterPosition();
                    int index = record_data.get(position).GetIndex();
                    Question question = question_data.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putString("QuestionID",question.GetID());
                    // Request code 1; the result reaches onActivityResult below, which only passes
                    // it to the base class.
                    Code.UI.StartActivityForResult(PageYiJianWenJuanList.this,
                            PageQuestion.class,
                            1,
                            bundle);
                });
            }

            @Override
            public int getType() {
                return 32;
            }
        }
    }

    /**
     * Loads one suggestion and one question, then adds the two records twice, giving four rows
     * that alternate suggestion, question, suggestion, question; both suggestion rows point to
     * index 0, as do both question rows.
     */
    private void useTestData(){
        Suggest suggest = new Suggest();
        suggest.SetCustomerName("奔跑的蜗牛");
        suggest.SetDate("2023-01-05");
        suggest.SetContent("不被感染基本不可能,临时的培训防护很难到位,高浓度的阳性患者接触,而且你做好防护了和你一个房间的感染了你也很容易被感染,但是想开点感染也没啥,进内场继续能打工还不用换衣服了.");
        suggest_data.add(suggest);

        Question question = new Question();
        question.SetID("1234567890123456");
        question_data.add(question);

        int suggest_size = suggest_data.size();
        int question_size = question_data.size();

        SQARecord record1 = new SQARecord(31, 0);
        record_data.add(record1);
        SQARecord record2 = new SQARecord(32, 0);
        record_data.add(record2);

        record_data.add(record1);
        record_data.add(record2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
