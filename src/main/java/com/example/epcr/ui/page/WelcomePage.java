/*
 * Runs the welcome screen. If the privacy policy was already accepted, it tries a password login
 * and falls back to the carrier one-key flow. Otherwise it waits for the user to accept the policy
 * popup. Every branch ends by posting a message to pageHandler, which on message 1 either opens
 * the main page or reveals the SMS-code login box, depending on isJumpToMainPage. That flag is
 * shared state that each success path sets to true before posting. The login box path needs a
 * non-empty code and the agreement checkbox ticked, and on success posts message 2, which opens
 * the main page without reading the flag.
 */
package com.example.epcr.ui.page;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;
import com.example.epcr.job.action.OneKeyLogin;
import com.example.epcr.job.action.PasswordLogin;
import com.example.epcr.job.action.SCodeLogin;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.ui.element.LoginBox;
import com.example.epcr.ui.element.PopPrivacyPolicy;

import org.json.JSONObject;

public class WelcomePage extends __Activity {
    static final int JumpTo_Regist_Or_MainPage = 1;
    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity;
     * posting here puts navigation on that thread whichever thread a login or SDK callback ran on.
     */
    private Handler pageHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JumpTo_Regist_Or_MainPage:
                    // Reads the flag set by a success path; every failure path leaves it false, so
                    // the same message shows the registration layout instead.
                    if(isJumpToMainPage){
                        jumpToMainPage();
                    }else{
                        showRegistLayout();
                    }
                    break;
                // Sent only by the SMS-code login success, and jumps whatever isJumpToMainPage
                // holds.
                case 2:
                    jumpToMainPage();
                    break;
                default:
                    break;
            }

        }
    };
    private boolean isJumpToMainPage = false;
    public Handler GetHandler() {
        return pageHandler;
    }
    private ConstraintLayout root;
    private ImageView rect_middle_image; //垫图
    private LoginBox loginBox;  //手机号登录矩形区域
    private ConstraintLayout cly_tong_yi;
    ImageView ic_tong_yi; //同意按钮
    TextView tx_tong_yi; //文字
    View bt_tong_yi; //按钮
    PopupWindow popupWindow; //隐私政策窗体
    PopPrivacyPolicy popPrivacyPolicy;
    /**
     * Starts false, so the checkbox must be tapped once before the SMS-code login is allowed;
     * bt_tong_yi toggles it.
     */
    boolean isTongYi = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_page);
        Code.UI.SetStatusBarMode(this,true);
        findView();
        // Without prior consent nothing here runs; the login chain is started later from the
        // popup's agree callback instead.
        if(App.GetPrivacyPolicy()){//已经同意隐私政策则走此方法，为了点击隐私政策后获得即时反馈

            JVerifyUIConfig config = new JVerifyUIConfig.Builder()
                    .setStatusBarHidden(true)	//状态栏隐藏是非必须的。
                    .setNavHidden(true)	//导航栏隐藏是非必须的。
                    .setLogoWidth(100)//app logo 宽度 dp单位
                    .setLogoHeight(100)//app logo 高度	dp单位
                    .setNumberColor(Color.argb(224, 0, 0, 0))//设置手机号码字体颜色
                    .setNumberSize(30) //设置手机号码字体大小
                    .setLogBtnOffsetY(350)//设置授权登录按钮相对标题栏底部偏移y值
                    .setLogBtnHeight(50) //设置登录按钮高度
                    .setLogBtnTextSize(16)//设置登录按钮字体大小
                    .setPrivacyMarginL(20)//设置隐私条款相对于屏幕左侧边距		dp单位
                    .setPrivacyTextSize(12) //设置隐私条款字体大小 dp
                    .setPrivacyCheckboxSize(12)//设置隐私条款对应的checkbox的大小 dp
                    .build();


            // Applied before any loginAuth call, so the SDK's authorization page uses this
            // styling.
            JVerificationInterface.setCustomUIWithConfig(config);
            PasswordLogin login = new PasswordLogin(WelcomePage.this);
            Customer.Er().Do(login, new IntJsonCB() {
                @Override
                public void Call(int i, JSONObject jo) {
                    // 1 is the success result from Customer.Er().Do; any other value falls through
                    // to the SDK pre-login.
                    if (i == 1) {
                        GongJu.Log("PasswordLogin.OK...");
                        // Must be set before the message is posted, since the handler reads it
                        // when message 1 arrives.
                        isJumpToMainPage = true;
                        Snippet.SyncALL(jo, WelcomePage.this,null);
                        GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage, pageHandler, 0);
                    }else{//失败继续走一键登录
                        JVerificationInterface.preLogin(WelcomePage.this,3000, new PreLoginListener() {
                            @Override
                            public void onResult(int i, String s) {
                                GongJu.Log("JVerify.preLogin.onResult i: "+i+" s: "+s);

                                // Any pre-login result other than 7000 skips the authorization
                                // page and sends message 1 with the flag still false, showing the
                                // registration layout.
                                if (i == 7000){

                                    JVerificationInterface.loginAuth(WelcomePage.this, true, new VerifyListener() {
                                                @Override
                                                public void onResult(int i1, String s1, String s2) {
                                                    GongJu.Log("@@ onResult i: "+i1+" s: "+s1+" s1: "+s2);
                                                    // Only result 6000 hands s1 to OneKeyLogin. Other
                                                    // results send message 1 with the flag false, which
                                                    // shows the registration layout.
                                                    if (i1 == 6000){
                                                        OneKeyLogin login =new OneKeyLogin(s1,WelcomePage.this);
                                                        // A failed one-key login also posts message 1 with
                                                        // the flag false, so the user lands on the SMS-code
                                                        // login box.
                                                        Customer.Er().Do(login, (IntJsonCB) (i, jo) -> {
                                                            if(i==1){
                                                                isJumpToMainPage = true;
                                                                Snippet.SyncALL(jo,WelcomePage.this,null);
                                                                GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage, pageHandler, 0);
                                                            }else{
                                                                GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage, pageHandler, 0);
                                                            }
                                                        });
                                                    }else{
                                                        GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage, pageHandler, 0);
                                                    }
                                                }}, new AuthPageEventListener() {
                                                @Override
                                                public void onEvent(int i, String s) {
                                                    GongJu.Log("@@ onEvent i: "+i+" s: "+s);
                                                }
                                            });}else{
                                    GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage, pageHandler, 0);
                                }
                            }});
                    }
                }
            });

        }

    }
    private void findView(){
        root = findViewById(R.id.welcome_page_root);
        rect_middle_image = findViewById(R.id.img_middle);
        loginBox = findViewById(R.id.rect_login_box);
        cly_tong_yi = findViewById(R.id.rect_tong_yi);
        ic_tong_yi = findViewById(R.id.ic_tong_yi);
        tx_tong_yi = findViewById(R.id.tx_tong_yi);
        bt_tong_yi = findViewById(R.id.bt_tong_yi);

        //初始化同意界面
        popupWindow = new PopupWindow();
        // Full-screen popup with clipping disabled; it is not focusable, so it does not take key
        // focus from the activity.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams. MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popPrivacyPolicy = new PopPrivacyPolicy(popupWindow,WelcomePage.this);
        // Agreeing starts SDK init and, when that reports 1, a one-key login; any other result at
        // either step posts message 1 with the flag false. The consent is stored and the popup
        // dismissed once InitSDK returns, whatever its callback later reports.
        popPrivacyPolicy.SetOnTongYiClicked(()->{
            //执行初始化SDK
            App.InitSDK((i)->{
                if(i==1){
                    //SDK初始化成功，尝试一键登陆
                    Code.UI.OneKeyLogin(WelcomePage.this,(i2)->{
                        if(i2==1){
                            //登陆成功，跳转到主页面
                            isJumpToMainPage = true;
                            GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage,pageHandler,0);
                        }else{
                            //登陆失败，进入注册页面
                            GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage,pageHandler,0);
                        }
                    });
                }else{
                    //SDK初始化失败，进入注册页面
                    GongJu.SendMessageToHandler(JumpTo_Regist_Or_MainPage,pageHandler,0);
                }
            });
            //同意用户服务协议和隐私政策，存储缓存并关闭PopWindow
            App.SetPrivacyPolicy(true);
            popPrivacyPolicy.Dismiss();
        });
        // Declining closes the page, and no login is attempted.
        popPrivacyPolicy.SetOnBuTongYiClicked(()->{
            //用户不同意
            finish();
        });

        // LinkMovementMethod routes taps to the ClickableSpans below; highlight color 0 is
        // transparent, so a tapped link shows no background.
        tx_tong_yi.setMovementMethod(LinkMovementMethod.getInstance());
        tx_tong_yi.setHighlightColor(0);

        //这里对提示信息进行样式处理,将“用户服务协议”和“隐私政策”两个词变橙色并设置超链接
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("未注册手机号登录将自动生成账号，且代表你已阅读并同意《用户服务协议》和《隐私政策》。");

        // Opens the user service agreement in PageWebView through the URL extra; updateDrawState
        // colors the link orange with no underline.
        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle data = new Bundle();
                String URL = "http://www.app.example/Files/UserPolicy.html";
                data.putString("URL",URL);
                Code.UI.StartActivity(WelcomePage.this,PageWebView.class,data);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }
        };
        // Same as the span above, but for the privacy policy page.
        ClickableSpan yinsiClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle data = new Bundle();
                data.putString("URL","http://www.app.example/Files/PrivacyPolicy.html");
                Code.UI.StartActivity(WelcomePage.this,PageWebView.class,data);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }
        };
        // Offsets are character indices into the sentence: 26 to 34 covers 《用户服务协议》 with both
        // brackets, and 35 to 41 covers 《隐私政策》, leaving out 和 at 34 and the final 。 at 41. Editing
        // the sentence means moving these.
        spannable.setSpan(userClickableSpan,26,34,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(yinsiClickableSpan,35,41,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tx_tong_yi.setText(spannable);
        // Each tap flips isTongYi and swaps the checkbox icon to match.
        bt_tong_yi.setOnClickListener((v)->{
            if(!isTongYi){
                ic_tong_yi.setBackgroundResource(R.drawable.ic_duo_xuan_zhong);
                isTongYi = true;
            }else{
                ic_tong_yi.setBackgroundResource(R.drawable.ic_xuan_kuang);
                isTongYi = false;
            }
        });
        loginBox.SetOnLoginClicked(()->{
           String sCode = loginBox.GetInputSCode();
           // Checks run in order: an empty code shows a prompt before agreement is looked at, then
           // the agreement must be ticked before SCodeLogin is sent.
           if(!sCode.isEmpty()){
               if(!isTongYi){
                   Code.UI.MakeToast("请阅读并同意《用户服务协议》和《隐私政策》.",WelcomePage.this);
               }else{
                   SCodeLogin login = new SCodeLogin(sCode,WelcomePage.this);
                   Customer.Er().Do(login, new IntJsonCB() {
                       @Override
                       public void Call(int i, JSONObject jo) {
                           if(i==1){//验证码正确
                               // Message 2 goes to the main page without touching
                               // isJumpToMainPage; here posting comes before SyncALL, unlike the
                               // other success paths.
                               GongJu.SendMessageToHandler(2,GetHandler());
                               Snippet.SyncALL(jo,WelcomePage.this,null);
                           }else{
                               // Any result other than 1 shows the toast and leaves the login box
                               // visible for another try.
                               Toast.makeText(WelcomePage.this,"网络拥堵!",Toast.LENGTH_SHORT).show();
                           }
                       }
                   });
               }
           }else{
               Toast.makeText(WelcomePage.this,"请输入验证码.",Toast.LENGTH_SHORT).show();
           }
        });
    }

    private void jumpToMainPage(){
        // overridePendingTransition right after starting the activity applies the zoom animation
        // to this switch; finish drops the welcome page from the back stack.
        Code.UI.StartActivity(this,PageMain.class);
        // 放大效果
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        finish();
    }
    /**
     * Swaps the placeholder image for the SMS-code login box and the agreement row; only message 1
     * with the flag false leads here.
     */
    private void showRegistLayout(){
        rect_middle_image.setVisibility(ImageView.INVISIBLE);
        loginBox.setVisibility(LoginBox.VISIBLE);
        cly_tong_yi.setVisibility(ConstraintLayout.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs each time the window gains focus, so the popup is shown again on every return to
        // this page until consent is stored; waiting for focus means the window exists for the
        // popup to attach to.
        if(!hasFocus)return;
        if(!App.GetPrivacyPolicy()){//如果没有用户同意隐私政策，则显示该气泡
            //显示隐私协议PopupWindow
            popPrivacyPolicy.Show();
        }
    }

}
