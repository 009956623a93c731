/*
 * Static helpers for moving between screens. One does a plain activity launch. The others show
 * confirmation dialogs that, on approval, either exit the app or log the user out, both by
 * starting LoginActivity with a boolean extra that marks which path led there.
 */
package com.norbera.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.norbera.android.core.UserManager;
import com.norbera.android.ui.activity.LoginActivity;
import com.brivezo.dialog.DialogUtil;

/**
 * Activity控制类.
 */
public final class ActivityCtrl {

    /**
     * 简洁的跳转到一个Activity.
     *
     * @param clz 要跳转到Activity类
     */
    public static void gotoActivity(Context context, Class<? extends Activity> clz) {
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
    }

    /**
     * 弹出确认框，确认后退出应用.
     *
     * @param activity
     *            Activity
     */
    public static void exitApp(final Activity activity) {
        DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit(activity);
            }
        };
        DialogUtil.showDialog(activity, "确定要退出应用吗？", "确定", clickedOk, "取消", null);
    }

    private static void exit(Activity activity) {
        // The current activity is finished first, then LoginActivity is started from it with
        // CLEAR_TOP, so any activities above an existing LoginActivity in the task are removed;
        // extra_exit set to true marks this as an exit.
        if (null != activity && !activity.isFinishing()) {
            activity.finish();

        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_exit", true);
        activity.startActivity(intent);
    }

    /**
     * 展示注销的确认框.
     */
    public static void showLogout(final Context context) {
        DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User state is cleared through UserManager before navigating, so the login screen
                // opens only after logout has run.
                UserManager.logout(context);
                logout(context);
            }
        };
        DialogUtil.showDialog(context, "确定要注销吗？", "确定", clickedOk, "取消", null);
    }

    /**
     * 用户注销
     */
    public static void logout(final Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // setFlags replaces any flags already on the intent, unlike addFlags in exit; here the
        // intent is new, so the result is the same.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_nav_to_home", true);
        context.startActivity(intent);
    }
}
