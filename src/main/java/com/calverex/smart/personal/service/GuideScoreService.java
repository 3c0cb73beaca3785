/*
 * Runs the in-app rating prompt. checkGuideScore asks GuideScoreUtil whether a prompt is due. If
 * it is, checkGuideScore shows a satisfaction dialog and then stamps the prompt time, so the next
 * check waits again. The positive button leads to a dialog that offers this app's store page, and
 * the negative button leads to a dialog that opens the feedback route. The single instance holds
 * no fields, so calls share only the stored state inside GuideScoreUtil.
 */
package com.calverex.smart.personal.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.personal.R;
import com.calverex.smart.personal.util.GuideScoreUtil;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.stencil.app.GlobalConfig;

public class GuideScoreService {

    private GuideScoreService() {
    }

    /**
     * Interface fields are implicitly public static final, so mInstance is created once, when the
     * JVM initializes this interface on the first getInstance call; that class initialization is
     * thread-safe under JVM rules.
     */
    interface GuideScoreServiceFactory {
        GuideScoreService mInstance = new GuideScoreService();
    }

    public static GuideScoreService getInstance() {
        return GuideScoreService.GuideScoreServiceFactory.mInstance;
    }

    public static String TAG = "GuideScoreService";

    public void checkGuideScore(final Context context) {
        // 如果需要评分
        if (GuideScoreUtil.checkNeedGuide(context)) {
            L.e(TAG, "showGuideSatisDialog");
            showGuideSatisDialog(context);
            // The reset runs right after show() returns, without waiting for a button press, so
            // the prompt clock restarts whatever the user picks.
            GuideScoreUtil.resetGuideTime();
        }
    }

    private void showGuideSatisDialog(final Context context) {
        AlertDialog dialog = DialogUtil.customDialog(context,
                context.getString(R.string.app_guide_satis_title),
                context.getString(R.string.app_guide_satis_content),
                context.getString(R.string.app_guide_satis_ok),
                context.getString(R.string.app_guide_satis_bad),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        L.e(TAG, "choose:" + which);
                        // Any other value of which does nothing; the neutral button argument
                        // passed above is null.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showGuideScoreDialog(context);
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            showGuideFeedbackDialog(context);
                        }
                    }
                });
        // Turning off cancel means the back key and outside taps cannot dismiss the dialog, so the
        // user has to choose one of its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showGuideFeedbackDialog(final Context context) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.app_guide_feedback_title),
                context.getString(R.string.app_guide_feedback_content),
                context.getString(R.string.app_guide_feedback_ok),
                context.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        // Opens the route named "chooseFeedbackType" through UrlRouter, built from
                        // the same context.
                        UrlRouter.execute(UrlRouter.makeBuilder(context, "chooseFeedbackType"));
                    }

                    // Cancel takes no further action here.
                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void showGuideScoreDialog(final Context context) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.app_guide_comment_title),
                context.getString(R.string.app_guide_comment_content),
                context.getString(R.string.app_guide_comment_ok),
                context.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + GlobalConfig.getApplication().getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // If no app can handle the market URI, startActivity throws; the
                            // exception is caught and printed, so confirming then has no visible
                            // effect.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

}
