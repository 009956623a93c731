/*
 * Login screen that signs a user in with a phone number and password, or through QQ or Sina Weibo,
 * and also sets up JPush. Every path ends in sendLogin, which calls UserManager.login and then
 * either opens HomeActivity or finishes, depending on isNavToHome. The QQ and Weibo paths first
 * register the platform's user id with an empty password through Request.UserQuery.register, and
 * then log in with that same id. Register and find-password screens return a name and password,
 * which are logged in directly. mHandler sets the JPush alias from the stored uid, retries
 * timed-out alias and tag calls, and carries QQ user info back to the main thread.
 */
package com.norbera.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.syrazo.android.R;
import com.syrazo.android.other.login.AppConstant;
import com.syrazo.android.other.login.Util;
import com.norbera.android.core.Intents;
import com.norbera.android.core.UserManager;
import com.norbera.android.jpush.ExampleUtil;
import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.ActivityCtrl;
import com.norbera.android.utils.VerifyUtil;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;
import com.brivezo.widget.resizerlayout.IOnResizeListener;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its root layout's resize events to hide the logo while the layout is smaller. It
 * handles clicks on the two third-party login buttons itself.
 */
public class LoginActivity extends ActivityBase implements IOnResizeListener, View.OnClickListener {
    /**
     * When true in the launching intent, onResume finishes this screen straight away.
     */
    public static final String EXTRA_EXIT = "extra_exit";

    /**
     * Keys under which the register and find-password screens return the credentials to log in
     * with.
     */
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_PASSWORD = "extra_password";
    /**
     * Read in onResume with a default of true. It decides whether a successful login opens
     * HomeActivity or just finishes.
     */
    public static final String EXTRA_NAV_TO_HOME= "extra_nav_to_home";

    public static String TAG = "MainActivity";

    /**
     * Refreshed from getIntent() on every onResume, so it follows the current intent, not only the
     * first one.
     */
    private boolean isNavToHome;

    /**
     * Root layout whose resize callbacks drive onResizeSmaller and onResizeLarger.
     */
    @InjectView(com.brivezo.cropper.R.id.lay_root)
    private ResizeRelativeLayout layRoot;
    @InjectView(R.id.lay_input)
    private LinearLayout layInput;
    @InjectView(R.id.iv_logo)
    private ImageView ivLogo;

    @InjectView(R.id.edt_username)
    private EditText edtUsername;
    @InjectView(R.id.edt_password)
    private EditText edtPassword;
    /**
     * ViewUtils.inject binds clicks to onClickLogin. The Done key on the password keyboard calls
     * the same method.
     */
    @InjectView(R.id.btn_login)
    @OnClick("onClickLogin")
    private Button btnLogin;
    @InjectView(R.id.btn_register)
    @OnClick("onClickRegister")
    private Button btnRegister;
    @InjectView(R.id.btn_find_password)
    @OnClick("onClickFindPassword")
    private Button btnFindPassword;
    //qq登录
    private ImageButton qq_login,sina_login;
    /**
     * Created anew on each QQ login. BaseUiListener reads it later to get the token for the user
     * info request.
     */
    private Tencent mTencent;
    public static QQAuth mQQAuth;
    /**
     * What codes for mHandler. They differ from MSG_QQ_USER_INFO (0) and MSG_QQ_AVATAR (1), so one
     * handler can tell all four apart.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    public static String mAppid;
    /**
     * These fields are static, so their values outlive this activity instance. The QQ login
     * callback sets openidString, and sendRegister and finishResultOk read it.
     */
    public static String nicknameString;
    public static String openidString;
    /**
     * Written by the avatar download thread, which then posts it to mHandler.
     */
    Bitmap bitmap = null;
    private EditText msgText;
    public static boolean isForeground = false;
    /**
     * Broadcast action accepted by MessageReceiver. The KEY_ constants name the extras it reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * this activity exists.
     */
    private MessageReceiver mMessageReceiver;

    private void init() {
        JPushInterface.init(getApplicationContext());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ShareSDK.initSDK(this);
        // Must run after setContentView so the annotated views can be found. layRoot and the other
        // injected fields stay null until then.
        ViewUtils.inject(this);

        layRoot.setIOnResizeListener(this);

        // Pressing Done on the password keyboard logs in like the button does. Returning true
        // consumes that action, and other actions fall through to default handling.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickLogin();
                    result = true;
                }
                return result;
            }
        });

        // initView must come before initData, because initData sets listeners on the buttons that
        // initView looks up.
        initView();
        initData();

        JPushInterface.init(this);
        // Sets the push alias to the stored uid when there is a usable one.
        setAlias();


        registerMessageReceiver();
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored. Extras are appended only when not empty, so message "hi"
            // with no extras gives "message : hi\n".
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }
    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();

        // A high priority makes this receiver run early when this action arrives as an ordered
        // broadcast.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);

        registerReceiver(mMessageReceiver, filter);
    }

    private void setCostomMsg(String msg){
        // Does nothing while msgText is null. Otherwise it shows the text and makes the field
        // visible.
        if (null != msgText) {
            msgText.setText(msg);
            msgText.setVisibility(android.view.View.VISIBLE);
        }
    }

    private static final int MSG_QQ_USER_INFO= 0;
    private static final int MSG_QQ_AVATAR= 1;

    /**
     * Result handler for the alias requests that mHandler makes.
     */
    public final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // Only code 6002 leads to a retry. The same alias is re-posted as MSG_SET_ALIAS
                // after 1000 * 60 = 60000 ms, and only while the device is connected. Every other
                // code, success included, ends here.
                case 6002:
                    // 超时，有网络时一分钟后重试
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // Same retry rule as mAliasCallback, but it re-posts the tag set as MSG_SET_TAGS
                // so that mHandler sets tags instead.
                case 6002:
                    // 超时，有网络时一分钟后重试
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Created during construction on the main thread and bound to its looper. Callbacks post here
     * so that UI work and the next step run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_SET_ALIAS:
                    // Sets the alias only, with null tags, and reports to mAliasCallback so a
                    // timeout can loop back here.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
            // The QQ codes are checked in a separate if after the switch. Since all four values
            // differ, at most one branch acts on a message.
            if (msg.what == MSG_QQ_USER_INFO) {
                JSONObject response = (JSONObject) msg.obj;
                // Registration starts only when the user info has a nickname. Without one, the QQ
                // flow stops here.
                if (response.has("nickname")) {
                    try {
                        nicknameString = response.getString("nickname");
                        sendRegister();
                        Log.e(TAG, "--" + nicknameString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MSG_QQ_AVATAR) {
                Bitmap bitmap = (Bitmap) msg.obj;

            }
        }
    };


    public void setAlias(){
        // Posts to mHandler instead of calling JPush directly, so the first attempt and the
        // 60-second retries take the same path. An empty or invalid uid sets no alias.
        if((!TextUtils.isEmpty(UserManager.getUid("")))&&ExampleUtil.isValidTagAndAlias(UserManager.getUid(""))){
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,UserManager.getUid("")));
        }
    }

    private void initView() {
        qq_login = (ImageButton)findViewById(R.id.qq_login);
        sina_login = (ImageButton)findViewById(R.id.sina_login);
    }

    private void initData() {
        qq_login.setOnClickListener(this);
        sina_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two third-party buttons use this listener. The login, register and
        // find-password buttons are wired by @OnClick.
        switch (v.getId()) {
            case R.id.qq_login:
                LoginQQ();
                break;
            case R.id.sina_login:
                sina();
                break;
        }
    }
    //新浪微博登陆
    public  void sina(){
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        //回调信息，可以在这里获取基本的授权返回的信息，但是注意如果做提示和UI操作要传到主线程handler里去执行
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Errors and cancels only print, and the screen stays as it is.
                if(action == Platform.ACTION_USER_INFOR) {
                    System.out.println("error");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(action == Platform.ACTION_USER_INFOR)
                    System.out.println("cancel");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Uses the Weibo user id that the platform stored after authorization as the
                // account name. The res map is not read.
                wbID =platform.getDb().getUserId();
                sendWeiboRegister();
            }
        });
        plat.SSOSetting(false);  //设置为true是不使用SSO验证，直接提供界面
        plat.showUser(null);//授权并获取用户信息

    }
    //qq登录
    public void LoginQQ() {
        // A fresh Tencent instance is made on each click. Login with scope "all" reports to
        // BaseUiListener.
        mAppid = AppConstant.APP_ID;
        mTencent = Tencent.createInstance(mAppid, getApplicationContext());
        mTencent.login(this, "all", new BaseUiListener());

    }

    /**
     * Handles the QQ login result. It stores the openid, then asks for user info with the session
     * token. That reply goes to mHandler as MSG_QQ_USER_INFO, which starts registration.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                // A JSONException is only printed, and the flow still goes on to the user info
                // request.
                openidString = ((JSONObject) response).getString("openid");
                Log.e(TAG, "-------------" + openidString);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(final Object response) {
                    Log.e(TAG, "---------------111111");
                    // Handing the reply to mHandler moves the nickname check and sendRegister onto
                    // the main thread.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = MSG_QQ_USER_INFO;
                    mHandler.sendMessage(msg);
                    Log.e(TAG, "-----111---" + response.toString());
                    // The avatar is fetched on its own thread from the figureurl_qq_2 URL and
                    // posted as MSG_QQ_AVATAR. Registration does not wait for it.
                    new Thread() {

                        @Override
                        public void run() {
                            JSONObject json = (JSONObject) response;
                            try {
                                bitmap = Util.getbitmap(json.getString("figureurl_qq_2"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Message msg = new Message();
                            msg.obj = bitmap;
                            msg.what = MSG_QQ_AVATAR;
                            mHandler.sendMessage(msg);
                        }

                        ;
                    }.start();
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "--------------111112");
                }

                @Override
                public void onError(UiError error) {
                    Log.e(TAG, "-111113:" + error);
                }
            });

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError error) {

        }

    }
    /**
     * Registers the QQ openid as the account name with an empty password. On success,
     * finishResultOk logs in with the same pair. On failure, the server's error is toasted and no
     * login follows.
     */
    private void sendRegister() {
        // Set before the request so that finishResultOk and finishWeiboResultOk pass an empty
        // password to sendLogin.
        pwd = "";
        Request.UserQuery.register(mContext, openidString, "",
                new SimpleRespondListener<User>() {

                    @Override
                    public void onSuccess(User data) {
                        Progress.dismissProgress();
                        finishResultOk();

                    }

                    @Override
                    public void onFail(int status, String error,
                                       HttpResult result) {
                        Progress.dismissProgress();
                        toastShort(error);
                    }

                });
    }
    /**
     * Same as sendRegister but with wbID, ending in finishWeiboResultOk.
     */
    private void sendWeiboRegister() {
        pwd = "";
        Request.UserQuery.register(mContext, wbID, "",
                new SimpleRespondListener<User>() {

                    @Override
                    public void onSuccess(User data) {
                        Progress.dismissProgress();
                        finishWeiboResultOk();

                    }

                    @Override
                    public void onFail(int status, String error,
                                       HttpResult result) {
                        Progress.dismissProgress();
                        toastShort(error);
                    }

                });
    }


    protected void finishResultOk() {
       // Goes to the two-argument onActivityResult overload, which only calls sendLogin.
       onActivityResult(openidString,pwd);

    }
    protected void finishWeiboResultOk() {
        onActivityResult(wbID,pwd);

    }


    public static final int END_SINA = 2;
    private String wbID;
    @Override
    public void onResizeSmaller(int w, int h, int oldw, int oldh) {
        final int height = ivLogo.getHeight();
        if (height > 0) {
            ivLogo.scrollTo(0, height);
        }
    }

    @Override
    public void onResizeLarger(int w, int h, int oldw, int oldh) {
        // Puts the logo back when the layout grows again.
        ivLogo.scrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on every resume, not once in onCreate.
        Intent intent = getIntent();
        isNavToHome=intent.getBooleanExtra(EXTRA_NAV_TO_HOME, true);
        boolean isExit=intent.getBooleanExtra(EXTRA_EXIT, false);
        // Exit takes priority over navigation. A logged-in user with nav-to-home, the default,
        // skips this screen and goes to HomeActivity.
        if(isExit){
            finish();
        }else if(isNavToHome && UserManager.isLogin()){
            ActivityCtrl.gotoActivity(mContext, HomeActivity.class);
        }
        // Reached in every case, including right after finish().
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    protected void onClickLogin() {
        // Login is sent only when VerifyUtil accepts the username as a phone number. Either
        // sendLogin callback dismisses the progress shown here.
        if(VerifyUtil.isPhoneLegal(mContext, edtUsername)){
            Progress.showProgress(mContext);
            sendLogin(getInputUsername(),getInputPassword());
        }
    }

    protected void onClickFindPassword() {
        Intent intent=new Intent(mContext,FindPasswordActivity.class);
        // The result comes back in onActivityResult. On RESULT_OK, the returned credentials are
        // logged in.
        startActivityForResult(intent,Intents.REQUEST_CODE_RESET_PASSWORD);
    }

    protected void onClickRegister() {
        Intent intent=new Intent(mContext,RegisterActivity.class);
        startActivityForResult(intent,Intents.REQUEST_CODE_REGISTER);
    }
    /**
     * Password used for third-party logins. sendRegister and sendWeiboRegister set it to an empty
     * string.
     */
    private String pwd;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens must return RESULT_OK together with EXTRA_NAME and EXTRA_PASSWORD. Any
        // other request code or result is ignored.
        if((requestCode==Intents.REQUEST_CODE_REGISTER
                || requestCode==Intents.REQUEST_CODE_RESET_PASSWORD) && resultCode==Intents.RESULT_OK){
            String name=data.getStringExtra(EXTRA_NAME);
            String password=data.getStringExtra(EXTRA_PASSWORD);
            Progress.showProgress(mContext);
            //因为注册成功，所以直接调用登录接口
            sendLogin(name, password);

        }

    }
    //QQ跳转
    protected void onActivityResult(String uid,String password){
        // Used only by the QQ and Weibo paths, which log in with the platform id as the user name.
        sendLogin(uid, password);

    }


    /**
     * 发送登录请求
     */
    public void sendLogin(final String name, final String password) {
        // Both callbacks dismiss the progress shown by the caller. On failure the error is toasted
        // and the user stays on this screen.
        UserManager.login(mContext, name, password,
                new UserManager.IOnLoginListener() {

                    @Override
                    public void onLoginSuccess(User user) {
                        Progress.dismissProgress();
                        toastShort("登录成功");
                        finishWithResult();
                    }

                    @Override
                    public void onLoginFail(String error) {
                        Progress.dismissProgress();
                        toastShort(error);
                    }
                });
    }

    protected void finishWithResult() {
        // With nav-to-home, HomeActivity is started and this activity stays on the back stack.
        // Otherwise it finishes and returns to its caller.
        if(isNavToHome){
            Intent intent=new Intent(mContext,HomeActivity.class);
            startActivity(intent);

        } else {
            finish();
        }

    }
    /**
     * 登录用户名
     */
    private String getInputUsername() {
        return edtUsername.getText().toString();
    }
    /**
     * 登录密码
     */
    private String getInputPassword() {
        return edtPassword.getText().toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rv;
        // Back exits the whole app through ActivityCtrl instead of just closing this screen.
        // Returning true marks the key as handled.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            ActivityCtrl.exitApp(this);
            rv=true;
        }else{
            rv=super.onKeyDown(keyCode, event);
        }
        return rv;
    }

}
