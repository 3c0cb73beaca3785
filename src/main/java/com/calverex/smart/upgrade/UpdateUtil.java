/*
 * Helpers for the app's self-update flow. They check the server for a newer package and record the
 * result in secure preferences, compare version strings, show download and install dialogs shaped
 * by the update's upgrade level, and launch the package installer. Smaller utilities format byte
 * sizes, test external storage and free space, run a shell command and decide whether the current
 * time falls in the update window. All members are static, and the only shared state is the secure
 * preference keys that getUpdateInfo writes.
 */
package com.calverex.smart.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.smart.upgrade.dialog.NewUpdateDialog;
import com.calverex.smart.upgrade.sqlite.model.UpdateDO;
import com.calverex.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.calverex.smart.upgrade.update.InstallPackageManager;
import com.calverex.smart.upgrade.update.UpdateCheckStatusEnum;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.NumberUtils;
import com.calverex.smart.utils.ThingCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class UpdateUtil {


    public static final int K = 1024;

    /**
     * 1,048,576 bytes; size2String shows any size above this as megabytes.
     */
    public static final int M = K * K;

    public static final String INSTALL_TYPE="application/vnd.android.package-archive";

    /**
     * Starts the installer directly from the given context; getInstallIntent sets the flags.
     */
    public static void install(Context context, String path) {

        context.startActivity(getInstallIntent(context,path));

    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context such as the
     * application, which showInstallDialog uses. The read-URI grant lets the installer open the
     * file URI returned by ThingCommonUtil.fromFile.
     */
    public static Intent getInstallIntent(Context context, String path){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(ThingCommonUtil.fromFile(context, new File(path)), INSTALL_TYPE);
        return intent;
    }


    /**
     * Sends the user to the home screen by starting ACTION_MAIN with the HOME category.
     */
    public static void gotoLauncher(Context context){
        Intent i =new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }


    /**
     * The thresholds are strict: 1024 gives "1024Bytes", 1536 gives "1.50K", and 3,145,728 gives
     * "3.00M".
     */
    public static String size2String(int bytes) {
        if (bytes > M) {
            return String.format("%.2fM", bytes / (K * K * 1.0));
        } else if (bytes > K) {
            return String.format("%.2fK", bytes / (K * 1.0));
        } else {
            return bytes + "Bytes";
        }
    }

    /**
     * A mounted volume always counts. A read-only mount counts only when write access is not
     * required, and any other state returns false.
     */
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return !requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }
    }


    public static boolean spaceEnough(String path,long size) {
        return getAvailableSpace(path) >= size;
    }


    public static long getAvailableSpace(String path) {

        StatFs sf = new StatFs(path);

        // Both factors are widened to long before they are multiplied: 2,000,000 free blocks of
        // 4096 bytes come to 8,192,000,000, which is beyond the int range.
        return ((long) sf.getAvailableBlocks()) * ((long) sf.getBlockSize());

    }


    /**
     * Returns stderr, then a newline, then stdout, as one string. stdout is drained on its own
     * thread while the error stream is read, so a command that fills one pipe does not wait on
     * the other. Any failure returns "" or whatever was collected so far.
     */
    public static String exec(String[] args) {
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            int read;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            errIs = process.getErrorStream();
            inIs = process.getInputStream();
            final InputStream outIs = inIs;
            final ByteArrayOutputStream outBaos = new ByteArrayOutputStream();
            Thread outReader = new Thread(() -> {
                try {
                    int b;
                    while ((b = outIs.read()) != -1) {
                        outBaos.write(b);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            outReader.start();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            // join waits for the stdout reader, so its buffer is complete before it is appended
            // after the newline.
            outReader.join();
            outBaos.writeTo(baos);
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // destroy ends the child process on both the success path and the failure path.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Returns 1 when version contains oldversion anywhere as a substring; for example, "2.3.1"
     * contains "3.1". An empty or null version returns -1.
     */
    public static int compare2(String version, String oldversion) {
        if(!TextUtils.isEmpty(version) && version.contains(oldversion)){
            return 1;
        }
        return -1;
    }

    /**
     * Compares the versions numerically part by part, so "1.2.10" against "1.2.9" returns 1 at the
     * third part. When all shared parts match, the longer version wins: "1.2.0" against "1.2"
     * returns 1. Null or empty input throws IllegalArgumentException.
     */
    public static int compare(String version1, String version2) {
        if (version1 == null || version1.length() == 0 || version2 == null
                || version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }
        int index1 = 0;
        int index2 = 0;
        int[] number1 = getValue(version1);
        int[] number2 = getValue(version2);
        while (index1 < number1.length && index2 < number2.length) {
            if (number1[index1] < number2[index2]) {
                return -1;
            } else if (number1[index1] > number2[index2]) {
                return 1;
            }
            index1++;
            index2++;
        }
        if (number1.length == number2.length) {
            return 0;
        }
        return (number1.length > number2.length) ? 1 : -1;
    }
    /**
     * Splits on literal dots and passes each part to NumberUtils.toInt with 0 as the second
     * argument. A null version returns null.
     */
    public static int[] getValue(String version) {
        if (version == null)
            return null;
        String[] str = version.split("\\.");
        int[] value = new int[str.length];
        for (int i = 0; i < str.length; i++) {
            value[i] = NumberUtils.toInt(str[i], 0);
        }
        return value;
    }

    /**
     * Returns true from 20:00 through 08:59 local time, or once the current moment is more than
     * 100 days past lastUpdateTime. For example, at 14:00 with a last update 30 days ago it
     * returns false, while at 21:00 it returns true whatever the date.
     */
    public static boolean checkTime(Date lastUpdateTime) {
        Calendar nightTime = Calendar.getInstance();
        int hour = nightTime.get(Calendar.HOUR_OF_DAY);
        Calendar futureTime = (Calendar) nightTime.clone();
        futureTime.setTime(lastUpdateTime);
        futureTime.add(Calendar.DAY_OF_MONTH, 100);
        return (hour >= 20 || hour < 9 || nightTime.after(futureTime));
    }


    public static UpdateDOWrapper getUpdateInfo(){
        // Cleared first, so a check that finds no new version leaves the flag false.
        ThingSecurityPreferenceGlobalUtil.set("update_has_new_version", false);
        UpdateDOWrapper updateDOWrapper = new UpdateDOWrapper();
        updateDOWrapper.setUpdateBean(InstallPackageManager.getInstance().checkNewVersion());
        if (null == updateDOWrapper.getUpdateBean()) {
            updateDOWrapper.status = UpdateCheckStatusEnum.NONEWVERSION;
        } else {
            String cacheVersion = ThingSecurityPreferenceGlobalUtil.getString("update_version_id");
            // Compares the server version with the one stored by the previous check. A different
            // version, such as cached 3.1.0 and server 3.2.0, sets update_new_version_not_cache to
            // true, and the same version sets it to false. The new version is then stored for the
            // next call.
            if(!updateDOWrapper.getUpdateBean().getVersion().equals(cacheVersion)){
                ThingSecurityPreferenceGlobalUtil.set("update_new_version_not_cache", true);
            }else{
                ThingSecurityPreferenceGlobalUtil.set("update_new_version_not_cache", false);
            }
            ThingSecurityPreferenceGlobalUtil.set("update_version_id", updateDOWrapper.getUpdateBean().getVersion());
            ThingSecurityPreferenceGlobalUtil.set("update_has_new_version", true);
            updateDOWrapper.status = UpdateCheckStatusEnum.UNDOWNLOADING;
        }
        return  updateDOWrapper;
    }

    /**
     * show donwload dialog
     *
     * @param context            context
     * @param updatePackgeModel  update package bean
     * @param updateDownloadDialogListener notified when the dialog is cancelled or dismissed
     */
    public static void showDonwloadDialog(final Context context, final UpdateBean updatePackgeModel, final UpdateDownloadDialogListener updateDownloadDialogListener) {
        // checkIsNew sends levels 5 to 8 to NewUpdateDialog, and every other level uses the
        // confirm-and-cancel dialog. On that dialog, level 3 drops the later button, passes false
        // for both cancelable flags and returns false from onCancel.
        final int upgradeLevel = updatePackgeModel.getUpgradeLevel();
        boolean show = checkIsNew(upgradeLevel);
        if (show) {
            // Any dismissal of the new-style dialog is reported to the listener as onCancel;
            // onSubmit is not called on this path.
            showNewUpdateDialog(context, updatePackgeModel, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (updateDownloadDialogListener != null) {
                        updateDownloadDialogListener.onCancel();
                    }
                }
            });
        } else {
            // The cast requires context to be an Activity on this path.
            FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble((Activity) context, updatePackgeModel.getTitle(),
                    updatePackgeModel.getMessage(),
                    context.getString(R.string.immediate_updates),
                    upgradeLevel == 3 ? null : context.getString(R.string.later_on),
                    upgradeLevel != 3,
                    upgradeLevel != 3,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            Uri uri = Uri.parse(updatePackgeModel.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                            return false;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            if (updateDownloadDialogListener != null) {
                                updateDownloadDialogListener.onCancel();
                            }
                            // Returns false for level 3 and true for any other level, matching the
                            // flags passed above.
                            return upgradeLevel != 3;
                        }
                    });
        }
    }

    private static boolean checkIsNew(int upgradeLevel) {
        int[] array = new int[]{5, 6, 7, 8};
        for (int i = 0; i < array.length; i++) {
            if (array[i] == upgradeLevel) return true;
        }
        return false;
    }

    /**
     * new UI dialog
     *
     * @param context        context
     * @param updateBean     update package bean
     * @param dimissListener called when the dialog is dismissed
     */
    private static void showNewUpdateDialog(Context context, UpdateBean updateBean, DialogInterface.OnDismissListener dimissListener) {
        NewUpdateDialog dialog = new NewUpdateDialog(context, updateBean, dimissListener);
        dialog.show();
    }

    public static boolean ifShowDonwloadDialog() {
        boolean netWorkTip = true;
        final String netType = NetworkUtil.getNetConnType(MicroContext.getApplication());
        if (TextUtils.equals("wifi", netType)) {
            netWorkTip = true;
        } else {
            netWorkTip = true;
        }
        return netWorkTip;
    }

    /**
     * Level 3 hides the later button. Touching outside the dialog or pressing the back key does
     * not cancel it.
     */
    public static void showInstallDialog(Context context, final UpdateDO updateDO, final UpdateInstallDialogListener listener) {
        AlertDialog dialog = DialogUtil.customDialog(context,
                context.getString(R.string.update_ready_install_title),
                updateDO.message,
                context.getString(R.string.update_install_now_hint),
                updateDO.upgradeLevel == 3 ? null : context.getString(R.string.update_install_later_hint),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateDO.getUpgradeLevel() != 3) {
                            dialog.dismiss();
                        }
                        // The positive button installs the downloaded file through the application
                        // context and then reports onSubmit; any other button value reports
                        // onCancel.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                UpdateUtil.install(MicroContext.getApplication(), updateDO.dowloadFile);
                                if (listener != null) {
                                    listener.onSubmit(updateDO);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                break;
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Callbacks from showDonwloadDialog; within this class only onCancel is invoked.
     */
    public interface UpdateDownloadDialogListener {
        void onCancel();
        void onSubmit(UpdateBean updatePackgeModel);
    }

    /**
     * Callbacks from showInstallDialog: onSubmit comes after the install intent starts, and
     * onCancel comes for any non-positive button.
     */
    public interface UpdateInstallDialogListener {
        void onCancel();
        void onSubmit(UpdateDO updatePackgeModel);
    }


}
