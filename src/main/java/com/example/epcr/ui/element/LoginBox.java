/*
 * A login form with phone and code inputs, a clear button, a send-code button and a login button.
 * Every constructor runs findView and then initView, and that order matters because initView
 * attaches listeners to the views findView looks up. Sending a code runs a SendCode job through
 * Customer.Er(); on success the button stays disabled through a 6-second countdown. The login
 * button only runs a Runnable set by SetOnLoginClicked, and outside code reads the inputs with
 * GetInputPhone and GetInputSCode.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.SendCode;
import com.example.epcr.job.actor.Customer;

// 登录组件
public class LoginBox extends ConstraintLayout {

    private ConstraintLayout root;
    private View bt_clear;
    private View bt_login;

    private TextView bt_send_code;
    private CountDownTimer countDownTimer;

    private EditText in_phone;
    private EditText in_scode;

    private Activity activity;

    public LoginBox(Context context) {
        super(context);
        activity=(Activity) context;
        findView();
        initView();
    }

    public LoginBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity) context;
        findView();
        initView();
    }

    public LoginBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity=(Activity) context;
        findView();
        initView();
    }


    /*
    逻辑:
    查询 全局的对象 是否已经登录 ? 用这些值预初始化..
    输入框内的 几个按钮逻辑
    发送手机号登录的逻辑
     */

    private void findView(){
        GongJu.Log("LoginBox.FindView...");
        LayoutInflater.from(activity).inflate(
                R.layout.ele_login_box, this, true);
        // Later lookups search from root, the top view of the inflated layout.
        root=findViewById(R.id.login_box_root);

        bt_clear=root.findViewById(R.id.bt_delete_1);

        in_phone = root.findViewById(R.id.ed_phone);
        in_scode=root.findViewById(R.id.ed_scode);

        bt_send_code = root.findViewById(R.id.tx_send_code);
        bt_login = root.findViewById(R.id.bt_login);
    }

    private void initView(){
        // A phone already known to Customer.Er() fills the input; null leaves it empty.
        String mphone = Customer.Er().GetPhone();
        if (mphone!=null) {
            in_phone.setText(mphone);
        }
        // 给取消输入 bt 绑定点击
        bt_clear.setOnClickListener(v->{
            GongJu.Log("@@ bt clicked...");
            in_phone.setText(null);
        });

        // 给发验证码 bt 绑定点击..
        bt_send_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                GongJu.Log("bt_send_code clicked...");
                // 发送验证码
                SendCode nJob =
                        new SendCode(in_phone.getText().toString(),activity);
                Customer.Er().Do(nJob,
                        new IntStrCB(){
                            @Override
                            public void Call(int resultCode, String message) {
                                // Only resultCode 1 counts as sent: it disables and grays the
                                // button and starts the countdown, while any other code shows a
                                // failure toast.
                                if(resultCode==1){
                                    bt_send_code.setClickable(false);
                                    bt_send_code.setTextColor(getResources().getColor(R.color.gray));
                                    // countDownTimer is assigned later in initView, but this only
                                    // runs on a click after initView has returned, so the field is
                                    // set by then.
                                    countDownTimer.start();
                                }else{
                                    Toast.makeText(activity,"发送失败!",Toast.LENGTH_SHORT ).show();
                                }
                            }
                        });
            }
        });


        // 6秒倒计时 timer;
        countDownTimer=new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 5990 ms remaining shows 5S.
                long second=l/1000;
                bt_send_code.setText(second+"S");
            }
            @Override
            public void onFinish() {
                // Restores the clickable state, label and green color that the successful send
                // changed.
                bt_send_code.setClickable(true);
                bt_send_code.setText("发送验证码");
                bt_send_code.setTextColor(getResources().getColor(R.color.green));
            }
        };

        // 登录bt
        bt_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, a click does nothing.
                if(onLoginClicked!=null){     onLoginClicked.run();   }
            }
        });
    }


    public String GetInputPhone(){
        // Returns the raw text, which can be empty.
        return in_phone.getText().toString();
    }

    public String GetInputSCode(){
        return in_scode.getText().toString();
    }

    // 当登录按钮被使用了 ..  在功能实现外面实现输入逻辑
    // 这里只是引发...
    private Runnable onLoginClicked=null;
    public void SetOnLoginClicked(Runnable cb){
        this.onLoginClicked=cb;
    }

    // 登录成功 常量
    public static final int LoginOK=2;
}
