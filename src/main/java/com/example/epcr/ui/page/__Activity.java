/*
 * Shared base for pages: its onCreate hides the bottom UI, makes the status bar transparent and
 * locks portrait, and it keeps a plain integer page state.
 */
package com.example.epcr.ui.page;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;

public class __Activity extends AppCompatActivity {
    //页面状态
    protected int pageState = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GongJu.HideBottomUIMenu(this);
        Code.UI.MakeStatusBarTransparent(this);
        //竖屏模式
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * GetState is final, while SetState can be overridden.
     */
    public final int GetState(){return pageState;}
    public void SetState(int ps){pageState = ps;}
}
