/*
 * Checks for a newer app version and shows the result to the user. check() runs only when the
 * network is up. On an IO thread it starts CheckVersionTask, which calls UpdateUtil.getUpdateInfo,
 * and it blocks for at most five seconds on the result. A missing result or a finishing activity
 * shows a system-error toast. Otherwise the UI thread shows a notice dialog when the update has no
 * URL, or an upgrade dialog whose confirm button opens the URL in a viewer. Each instance keeps
 * only the activity it was built with.
 */
package com.calverex.smart.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmManager;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.calverex.smart.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

/**
 * Normal Update helper
 */
public class ThingRCTUpdateUtil {
    private static final String TAG = "ThingRCTUpdateUtil";
    private Activity mActivity;

    /**
     * Builds a new helper on every call; instances share nothing.
     */
    public static ThingRCTUpdateUtil getInstance(Activity activity) {
        return new ThingRCTUpdateUtil(activity);
    }

    public ThingRCTUpdateUtil(Activity activity) {
        mActivity = activity;
    }

    public void check() {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get blocks this IO thread until the task finishes. After five seconds it
                        // throws a TimeoutException, which the catch below logs, and no dialog
                        // appears.
                        final UpdateDOWrapper updateDOWrapper = new CheckVersionTask().execute().get(5, TimeUnit.SECONDS);
                        if (mActivity.isFinishing() || null == updateDOWrapper) {
                            ToastUtil.showToast(mActivity, R.string.system_error);
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null update bean and an empty URL both lead to the notice
                                    // dialog, so showDialog(updateDOWrapper) is reached only with
                                    // a non-empty URL.
                                    String url = updateDOWrapper.getUpdateBean() == null ? null : updateDOWrapper.getUpdateBean().getUrl();
                                    if (url == null || url.isEmpty()) {
                                        showKnoDialog();
                                    } else {
                                        showDialog(updateDOWrapper);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        L.e(TAG, "CheckVersionTask error:" + e.getMessage());
                    }
                }
            });
        }
    }

    private void showKnoDialog() {
        // Passing null as the cancel label makes the shared showDialog build a single-button
        // footer; both callbacks return true.
        showDialog(mActivity, mActivity.getString(R.string.thing_app_upgrade_tips), mActivity.getString(R.string.cancel_tip), null, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    /**
     * Show the dialog
     *
     * @param updateDOWrapper the result of checking update
     */
    private void showDialog(final UpdateDOWrapper updateDOWrapper) {
        showDialog(mActivity, mActivity.getString(R.string.thing_app_upgrade_tips), mActivity.getString(R.string.upgrade_at_once), mActivity.getString(R.string.not_upgrade), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                updateConfirm(updateDOWrapper);
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    /**
     * Builds a FamilyDialog whose title manager carries the content text. A null cancel label
     * selects a confirm-only footer, and any other value selects a confirm-and-cancel footer.
     */
    private void showDialog(Context context, String content, String confirm, String cancel, BooleanConfirmAndCancelListener confirmAndCancelListener) {
        ITitleManager titleManager;
        titleManager = new TitleManager(context, content, true);
        IFooterManager iFooterManager;
        if (cancel == null) {
            iFooterManager = new FooterConfirmManager(context, confirmAndCancelListener, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, confirmAndCancelListener);
        }
        FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .FooterBuild(iFooterManager)
                .CancelBuild(false)
                .BackCancelBuild(false)
                .build()
                .show(context);
    }

    /**
     * Runs UpdateUtil.getUpdateInfo on the AsyncTask executor; check() waits on it with a timed
     * get rather than a post-execute callback.
     */
    private class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {
        @Override
        protected UpdateDOWrapper doInBackground(Void... params) {
            return UpdateUtil.getUpdateInfo();
        }
    }

    private void updateConfirm(UpdateDOWrapper updateDOWrapper) {
        // Guards against a missing wrapper or bean before it parses the URL into an ACTION_VIEW
        // intent, which is started from the held activity.
        if (updateDOWrapper != null && updateDOWrapper.getUpdateBean() != null) {
            Uri uri = Uri.parse(updateDOWrapper.getUpdateBean().getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        }
    }


}
