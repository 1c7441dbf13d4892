/*
 * Debug page that shows a numbered list of buttons; tapping one makes an FD print call or, for the
 * last one, sends a local "MSG_ORDER_STATE" broadcast. Labels in data_texts and cases in
 * onItemClicked are matched only by index, so adding or reordering a button means editing both.
 */
package com.example.epcr.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.base.room.FD;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.App;

import java.util.ArrayList;
import java.util.List;

public class PageDataPrint extends __Activity {

    Adapter adapter;
    RecyclerView ls_buttons;
    /**
     * Button labels; the list size sets the row count, and each label's index selects its case in
     * onItemClicked.
     */
    List<String> data_texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Code.UI.SetStatusBarMode(this,true);

        setContentView(R.layout.activity_data);

        initView();
    }

    private void initView() {

        ls_buttons = findViewById(R.id.ls_buttons);

        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        ls_buttons.setLayoutManager(ll);

        adapter = new Adapter();
        ls_buttons.setAdapter(adapter);

        // The list is filled within onCreate, before the list is first laid out, so no notify call
        // is needed.
        addButtons();
    }

    private void addButtons()
    {
        // Labels are display text only; the call that runs is set in onItemClicked. For example,
        // label 0 reads CustomerInfo but runs FD.Customer.PrintInfo.
        data_texts.add("FD.CustomerInfo.Print");
        data_texts.add("FD.CustomerLinks.Print");
        data_texts.add("FD.CommonPlace.Print");

        data_texts.add("FD.ShopGroup.Print");
        data_texts.add("FD.ShopGroupLinks.Print");
        data_texts.add("FD.Shop.PrintInfo");
        data_texts.add("FD.Shop.PrintLinks");

        data_texts.add("FD.Goods.PrintInfo");
        data_texts.add("FD.GoodsGroup.PrintInfo");
        data_texts.add("FD.GoodsGroup.PrintLinks");

        data_texts.add("FD.BrowsedShop.PrintLinks");
        data_texts.add("FD.Order.Print");

        data_texts.add("Test");
    }

    private void onItemClicked(int index)
    {
        // Any index outside 0..12, including the -1 of a holder that has not been bound, matches
        // no case and does nothing.
        switch (index)
        {
            case  0: FD.Customer.PrintInfo();                 break;
            case  1: FD.Customer.PrintLinks();                break;
            case  2: FD.CommonPlace.Print();                  break;
            case  3: FD.ShopGroup.PrintInfo();                break;
            case  4: FD.ShopGroup.PrintLinks();               break;
            case  5: FD.Shop.PrintInfo();                     break;
            case  6: FD.Shop.PrintLinks();                    break;
            case  7: FD.Goods.PrintInfo();                    break;
            case  8: FD.GoodsGroup.PrintInfo();               break;
            case  9: FD.GoodsGroup.PrintLinks();              break;
            case 10: FD.Customer.PrintBrowsedLinks();         break;
            case 11: FD.Order.Print();                        break;
            case 12:{
                // Sent through LocalBroadcastManager, so only receivers registered with it in this
                // app process receive it.
                Intent intent = new Intent("MSG_ORDER_STATE");
                LocalBroadcastManager.getInstance(App.Context()).sendBroadcast(intent);
                break;
            }
        }

    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageDataPrint.this).inflate(R.layout.holder_data_print_button,parent,false);

            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {

            // The click listener is set once in the constructor and reads this field, so a
            // recycled holder clicks as its current row after each bind.
            holder.index = position;
            // Shows the index before the label, e.g. "3.FD.ShopGroup.Print", which matches the
            // case number in onItemClicked.
            String text = String.format("%d.%s",position,data_texts.get(position));
            holder.bt_text.setText(text);
        }

        @Override
        public int getItemCount() {
            return data_texts.size();
        }

        class Holder extends RecyclerView.ViewHolder {

            /**
             * -1 until the first bind, which onItemClicked ignores.
             */
            int index = -1;
            TextView bt_text;

            public Holder(@NonNull View itemView) {
                super(itemView);

                itemView.setOnClickListener( (v) -> onItemClicked(index) );

                bt_text = itemView.findViewById(R.id.bt_print_buttons);
            }

        }

    }
}
