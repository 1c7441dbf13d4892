/*
 * Shows a randomly generated question set as a list of numbered questions with tappable answer
 * items. The Question held in question is the single source of data: the adapter reads its size
 * and QA entries, and item taps write checked states back into it. Reset swaps in a new random
 * Question and rebinds the whole list. Back, give up and submit all just close the page. onCreate
 * wires the views first and assigns question last.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Question;
import com.example.epcr.ui.element.RecyclerHolder;

public class PageQuestion extends __Activity
{
    View bt_back, bt_give_up, bt_reset, bt_submit;
    ConstraintLayout ae_target_goods;
    RecyclerView recyclerView;
    Adaper adaper;

    /**
     * Stays null until dataInit runs. getItemCount dereferences it, so it must be set before the
     * list is first laid out.
     */
    Question question = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_page_question );
        Code.UI.SetStatusBarMode( this, true );

        Code.UI.GetStartBundle( this ).getString( "QuestionID" );

        // The order matters: viewFind creates the adapter and finds the views that viewInit then
        // attaches listeners and the adapter to.
        viewFind();
        viewInit();
        dataInit();
    }

    private void viewFind()
    {
        bt_back = findViewById( R.id.bt_back_3 );
        ae_target_goods = findViewById( R.id.ae_target_goods );
        recyclerView = findViewById( R.id.ls_questions );
        adaper = new Adaper();
        bt_give_up = findViewById( R.id.bt_fang_qi );
        bt_reset = findViewById( R.id.bt_chong_zhi );
        bt_submit = findViewById( R.id.bt_ti_jiao );
    }

    private void viewInit()
    {
        bt_back.setOnClickListener( v -> finish() );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        linearLayoutManager.setOrientation( RecyclerView.VERTICAL );

        recyclerView.setLayoutManager( linearLayoutManager );
        recyclerView.setAdapter( adaper );

        bt_give_up.setOnClickListener( v -> finish() );

        bt_reset.setOnClickListener( v -> {

            // Replacing the object discards every checked state from the previous set, and
            // notifyDataSetChanged makes the adapter rebuild all rows from the new question.
            question = Code.Test.RandomQuestion();
            adaper.notifyDataSetChanged();
        });

        bt_submit.setOnClickListener( v -> finish() );
    }

    private void dataInit()
    {
        question = Code.Test.RandomQuestion();
    }

    class Adaper extends RecyclerView.Adapter<RecyclerHolder>
    {
        @Override
        public RecyclerHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {
            View view = LayoutInflater
                    .from( PageQuestion.this )
                    .inflate( R.layout.item_qa_in_page_question, parent, false );

            return new QuestionHolder(view);
        }

        @Override
        public void onBindViewHolder( RecyclerHolder holder, int position )
        {
            QuestionHolder questionHolder = (QuestionHolder) holder;
            Question.QA qa = question.GetQA( position );

            // Java evaluates this left to right, so position + 1 is an integer sum before the
            // string join; position 0 shows as "1. " followed by the text.
            questionHolder.tx_qa_text.setText( position + 1 + ". " + qa.GetText() );

            // Rows are recycled, so the answer item views from an earlier binding are removed
            // before this QA's items are inflated again.
            questionHolder.ls_qa_items.removeAllViews();
            int size = qa.Size();
            for( int i=0; i<size; i++ )
            {
                String item = qa.GetItem( i );

                View view = LayoutInflater.from( PageQuestion.this )
                        .inflate( R.layout.item_qa_items_in_page_question, null );

                ImageView icon_xuan_ze = view.findViewById( R.id.ic_xuan_ze );
                TextView tx_item = view.findViewById( R.id.tx_qa_item_text );

                // Each item view is newly inflated, so unchecked items keep the icon that the
                // layout declares and only checked ones need an explicit image.
                if( qa.GetChecked( i ) )
                {
                    icon_xuan_ze.setImageResource( R.drawable.ic_dan_xuan_zhong );
                }

                tx_item.setText( item );
                questionHolder.ls_qa_items.addView( view );

                final int index = i;
                // The listener captures this QA and index and flips the stored checked flag as
                // well as the icon, so the choice survives when the row is rebound.
                view.setOnClickListener( v -> {
                    if( qa.GetChecked( index ) )
                    {
                        qa.SetChecked( index, false );
                        icon_xuan_ze.setImageResource( R.drawable.ic_dan_xuan_mei_zhong );
                    }
                    else
                    {
                        qa.SetChecked( index, true );
                        icon_xuan_ze.setImageResource( R.drawable.ic_dan_xuan_zhong );
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            // The list has one row per QA in the current question.
            return question.Size();
        }

        class QuestionHolder extends RecyclerHolder
        {
            TextView tx_qa_text;
            LinearLayout ls_qa_items;

            public QuestionHolder( View itemView )
            {
                super( itemView );

                tx_qa_text = itemView.findViewById( R.id.tx_qa_text );
                ls_qa_items = itemView.findViewById( R.id.ls_qa_items );
            }
        }
    }
}
