/*
 * Only inflates activity_page_suggest as its content view, with no fields, listeners or state of
 * its own.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;

import com.example.epcr.R;

public class PageSuggest extends __Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_suggest);
    }
}
