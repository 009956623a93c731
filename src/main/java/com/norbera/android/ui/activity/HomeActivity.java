/*
 * Builds the main screen: a five-tab host, a left sliding menu and JPush setup. onCreate sets up
 * the menu. It then calls initView, which adds the tabs and starts a thread that queries the
 * user's details every 60 s to update the badges on tabs 1 and 3. Picking the publish tab opens
 * the image picker and puts the host back on the previous tab, and onActivityResult sends the
 * chosen path to UploadActivity. The broadcast receiver registered and the poll thread started in
 * onCreate are both stopped in onDestroy, and Back opens the home screen instead of closing this
 * activity.
 */
package com.norbera.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syrazo.android.R;
import com.norbera.android.core.Rules;
import com.norbera.android.core.UserManager;
import com.norbera.android.dialog.UploadDialog;
import com.norbera.android.jpush.ExampleUtil;
import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.ChooseImageHelper;
import com.norbera.android.ui.fragment.BadgeView;
import com.norbera.android.ui.fragment.FragmentEmpty;
import com.norbera.android.ui.fragment.FragmentHome;
import com.norbera.android.ui.fragment.FragmentMore;
import com.norbera.android.ui.fragment.FragmentTabHomepager;
import com.norbera.android.ui.fragment.FragmentTeaching;
import com.norbera.android.widget.FragmentTabHost;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;
import com.brivezo.util.ViewUtil;
import com.slidingmenu.lib.SlidingMenu;

import java.util.Set;

/**
 * 主页
 */
public class HomeActivity extends SlidingBaseActivity implements FragmentTabHost.IOnTabChangeListener {
    /**
     * These are parallel tables read by the same index. TAB_IDS sets the tab order and tags, and
     * initView takes each tab's icon, label and content class from the other three arrays at that
     * index, so every array needs an entry for each TAB_IDS position.
     */
    private static final String[] TAB_IDS = {  "home", "my", "publish","online", "shopcart"};
    private static final int[] TAB_INDICATORS = {
            R.drawable.selector_tab_home, R.drawable.selector_tab_my,
             R.drawable.selector_tab_publish, 
             R.drawable.selector_tab_shopcart,
             R.drawable.selector_tab_onlineedu};
    /**
     * These labels also supply the title bar text through getTitleByTabId. The label at index 2 is
     * never shown on a tab, because that tab gets an image-only layout.
     */
    private static final String[] TAB_INDICATORS_NAME = {"教学" , "作品","发布", "创作","我的"};
    
    private static final Class<?>[] TAB_CONTENTS = {
        FragmentTeaching.class, FragmentHome.class, FragmentEmpty.class,  FindClassifyActivity.class , FragmentTabHomepager.class};
    @InjectView(android.R.id.tabhost)
    private FragmentTabHost mTabHost;
    
    @InjectView(R.id.tv_title)
    private TextView tvTitle;
    @OnClick({"onClickMore"})
    @InjectView(R.id.ibtn_more)
    private ImageButton ibtnMore;
    /**
     * Both badges are created in initView on the icons of tabs 1 and 3 and stay null until then.
     * The poll callbacks and onTabChange read them.
     */
    private BadgeView badgeMessages;
    private BadgeView badgeActivities;
    
    /**
     * The helper is created on the first upload request and kept, because onActivityResult needs
     * the same helper to read the picked image back.
     */
    private ChooseImageHelper mHelper;
    
    //图片选择
    private boolean isSinglePicture;
    
    
    
    //for jpush test
    private MessageReceiver mMessageReceiver;
    /**
     * This is the only action the receiver listens for. KEY_MESSAGE and KEY_EXTRAS name the string
     * extras it reads from that broadcast.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    
    public static boolean isForeground = false;
    
    private EditText msgText;
    
    /**
     * A scratch reference, reused for each tab's indicator as initView inflates it.
     */
    private View view;

    
  
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The menu is set up first, then the tabs. initView also starts the badge poll thread that
        // onDestroy interrupts.
        settingSlidingMenu();
        initView();
        // JPush is initialised before setAlias queues its message. The handler runs that message
        // only after onCreate returns.
        JPushInterface.init(this);
        setAlias();
        // Paired with unregisterReceiver in onDestroy.
        registerMessageReceiver();
    }

    private void init(){
        JPushInterface.init(getApplicationContext());
    }
    
    public void registerMessageReceiver() {
        // The instance is kept in mMessageReceiver so onDestroy can unregister this same object.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    
  
    
    private void setCostomMsg(String msg){
        // The text is shown only when msgText has been set; with a null msgText the message is
        // dropped.
        if (null != msgText) {
            msgText.setText(msg);
            msgText.setVisibility(android.view.View.VISIBLE);
        }
    }
    
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored. A message "hi" with no extras becomes
            // "message : hi\n". Non-empty extras add a second "extras : ...\n" line before the
            // text is passed to setCostomMsg.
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
    
    /**
     * Message codes for mHandler. MSG_SET_ALIAS carries the alias String in obj, and MSG_SET_TAGS
     * carries a Set of tags.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    
    
    /**
     * Handles the result of an alias request. Code 0 needs nothing. Code 6002 re-queues the same
     * alias after 60 s (1000 * 60 ms), but only if ExampleUtil reports a connection. Other codes
     * are dropped, so retries continue only while each attempt returns 6002 and the device is
     * connected.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
            case 0:
                break;

            case 6002:
                if (ExampleUtil.isConnected(getApplicationContext())) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                }
                break;

            default:
                break;
            }
        }

    };
    
    /**
     * Follows the same retry rule as mAliasCallback, but re-sends the tag set instead of the
     * alias.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
            case 0:
                break;

            case 6002:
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
     * Created while the activity is constructed, so it runs on the main thread. Each message
     * becomes one JPush call that passes null for whichever of alias or tags it is not setting.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                break;

            case MSG_SET_TAGS:
                JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj,
                        mTagsCallback);
                break;
            }
        }
    };
    
    private void setAlias(){
        // The user id is used as the push alias. An empty id, or one that ExampleUtil rejects as
        // an alias, means no request is queued.
        if(TextUtils.isEmpty(UserManager.getUid(""))){
            return;
        }
        if(!ExampleUtil.isValidTagAndAlias(UserManager.getUid(""))){
            return ;
        }
        
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, UserManager.getUid("")));
    }
    
    
    private void initView() {
        // setup is called with the fragment manager and the realtabcontent container before any
        // addTab. The loop then adds one tab per TAB_IDS entry, in that order.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.setIOnTabChangeListener(this);

        for (int i = 0; i < TAB_IDS.length; i++) {
            // Tab 2 (publish) gets the image-only layout tab_indicator1, with no label and no
            // badge. Its tab spec comes from a separate FragmentTabHost instance, not from
            // mTabHost.
            if(2 == i){
                view = ViewUtil
                        .inflate(mContext, R.layout.tab_indicator1);
                ImageView ivIndicator = (ImageView) view
                        .findViewById(R.id.iv_indicator);
                ivIndicator.setImageResource(TAB_INDICATORS[i]);
                FragmentTabHost fragmenttabhost = new FragmentTabHost(mContext);
                mTabHost.addTab(fragmenttabhost.newTabSpec(TAB_IDS[i])
                        .setIndicator(view),
                        TAB_CONTENTS[i], null);
            }else{
            view = ViewUtil
                    .inflate(mContext, R.layout.tab_indicator);
            ImageView ivIndicator = (ImageView) view
                    .findViewById(R.id.iv_indicator);
            ivIndicator.setImageResource(TAB_INDICATORS[i]);
            TextView tvIndicator = (TextView) view
                    .findViewById(R.id.tv_indicator);
            
            // Badges are attached to the icons of tabs 1 and 3. onTabChange and PollBadges rely on
            // these same indices.
            if(1 == i){
                badgeMessages = new BadgeView(mContext, ivIndicator);
                badgeMessages.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                badgeMessages.setTextSize(10);
                badgeMessages.setBadgeMargin(0, 0);
            }
            
            if(3 == i){
                badgeActivities = new BadgeView(mContext, ivIndicator);
                badgeActivities.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                badgeActivities.setTextSize(10);
                badgeActivities.setBadgeMargin(0, 0);
            }
            
            tvIndicator.setText(TAB_INDICATORS_NAME[i]);
            
            mTabHost.addTab(mTabHost.newTabSpec(TAB_IDS[i])
                    .setIndicator(view),
                    TAB_CONTENTS[i], null);
            }
        }
        // The thread is started once, after all tabs and both badges exist, because its callbacks
        // write to the badges.
        mPollThread = new Thread(new PollBadges());
        mPollThread.start();
    }
    
   
    
    /**
     * Set in initView. onDestroy calls interrupt on it, which relies on initView having run during
     * onCreate.
     */
    private Thread mPollThread;

    /**
     * Polls user detail every 60 s until the activity is destroyed, which interrupts the wait. An
     * exception in one round is printed and the loop carries on.
     */
    class PollBadges implements Runnable{
        @Override
        public void run() {
            while (!isDestroyed()) {
                try {
                    // Each round sends one detail query for the current uid, and its listener
                    // updates both badges.
                    Request.UserQuery.detail(
                            mContext, UserManager.getUid(), new SimpleRespondListener<User>() {

                                @Override
                                public void onSuccess(User data) {
                                    // The message badge shows the sum of comment and system
                                    // counts; for example, 2 + 3 shows "5". The activities badge
                                    // shows the activity count, and a count of zero or less hides
                                    // the badge.
                                    int msgCount = data.getCommentMessage() + data.getSystemMessage();
                                    int msgPrivileges = data.getActivityMessage();
                                    if(msgCount > 0){
                                        badgeMessages.setText(msgCount + "");
                                        badgeMessages.show();
                                    }else{
                                        badgeMessages.hide();
                                    }
                                    
                                    if(msgPrivileges > 0){
                                        badgeActivities.setText(msgPrivileges + "");
                                        badgeActivities.show();
                                    }else{
                                        badgeActivities.hide();
                                    }
                                    
                                }

                                @Override
                                public void onFail(int status, String error, HttpResult result) {
                                    // A query the server refuses closes the home screen; a lost
                                    // connection (-1) leaves it open for the next round.
                                    Progress.dismissProgress();
                                    if (status != -1) {
                                        finish();
                                    }
                                }

                            });
                    Thread.sleep(60000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 初始化左侧菜单
     */
    private void settingSlidingMenu() {
        SlidingMenu menu = getSlidingMenu();
        // Margin touch mode on both layers means the menu is dragged open or closed from the edge.
        // The width is the screen width less dp2px(40), so that strip of content stays visible
        // while the menu is open.
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setBehindWidth(getScreenWidth() - dp2px(40));
        menu.setShadowDrawable(null);
        
        setBehindContentView(R.layout.menu_frame);
        replaceFragment(R.id.menu_frame, new FragmentMore());
    }
    
    /**
     * Tab切换
     */
    @Override
    public boolean onTabChange(String oldTabId, String newTabId) {
        // The publish tab opens the image picker using the last single/multi choice. That choice
        // is multi until set otherwise, because isSinglePicture starts false. The host is put back
        // on the old tab and true is returned. Any other tab clears its own badge, sets the title
        // and returns false.
        if(TAB_IDS[2].equals(newTabId)){
            performUploadImage(isSinglePicture);
            mTabHost.setCurrentTabByTag(oldTabId);
            return true;
        }
        
        if(TAB_IDS[1].equals(newTabId)){
            badgeMessages.hide();
        }else if(TAB_IDS[3].equals(newTabId)){
            badgeActivities.hide();
        }
        tvTitle.setText(getTitleByTabId(newTabId));
        return false;
    }
    
    /**
     * 获取选项卡标题
     * @param tabId
     */
    private CharSequence getTitleByTabId(String tabId) {
        
        // A linear lookup of the tab's label: "my" is index 1 and gives "作品". An id that is not in
        // TAB_IDS falls back to the app name string.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if(TAB_IDS[i].equals(tabId)){
                return TAB_INDICATORS_NAME[i];
            }
        }
        return getString(com.brivezo.lib.ioc.R.string.app_name);
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume closes the sliding menu without animation, then reports the resume to JPush.
        getSlidingMenu().showContent(false);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // 停止轮询，注销广播接收器
        mPollThread.interrupt();
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    
    /**
     * 发布
     */
    private void performPublish(){
        final UploadDialog dialog = new UploadDialog(mContext);
        dialog.setIOnClickDialogListener(new UploadDialog.IOnClickDialogListener() {
            @Override
            public void onClickSingle() {
                dialog.dismiss();
                performUploadImage(true);
            }
            
            @Override
            public void onClickMulti() {
                dialog.dismiss();
                performUploadImage(false);
            }
        });
        dialog.show();
    }
    
    private void performUploadImage(boolean isSinglePicture){
        // The mode is stored so onActivityResult can pass it on. The helper is built once with the
        // Rules output size and reused for later picks.
        this.isSinglePicture = isSinglePicture;
        if(null == mHelper){
            mHelper = new ChooseImageHelper(this, Rules.IMAGE_OUT_WIDTH, Rules.IMAGE_OUT_HEIGHT);
        }
        mHelper.chooseImage();

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens until a picker has been opened. A null path is ignored, and an empty
        // path asks the user to pick an image. Any other path opens UploadActivity, passing the
        // path and the single/multi flag under extra_image_path and extra_single_picture.
        if(null != mHelper){
            String imagePath = mHelper
                    .onActivityResultJustPath(requestCode, resultCode, data);
            if(null != imagePath){
                if("".equals(imagePath)){
                    toastShort("请选择图片");
                }else{
                    Intent intent = new Intent(mContext, UploadActivity.class);
                    intent.putExtra("extra_image_path", imagePath);
                    intent.putExtra("extra_single_picture", isSinglePicture);
                    startActivity(intent);
                }
            }
        }
    }
    
    /**
     * 点击更多
     */
    protected void onClickMore() {
        // Reached by name through the @OnClick on ibtnMore. It opens the menu with animation.
        getSlidingMenu().showMenu(true);
    }
    
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the launcher's home screen and consumes the key, so the default handling,
        // which would finish this activity, never runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected int initContentView() {
        return R.layout.activity_home;
    }

}
