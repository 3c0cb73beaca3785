/*
 * Static helper that shows one full-page ProgressDialog and hides it later, keeping the current
 * dialog in a single static field shared by both calls. Each show replaces the field with a fresh
 * dialog. Hiding dismisses the dialog only when its owning Activity still allows it, and then
 * clears the field.
 */
package com.calverex.smart.archer.wiget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

/**
 * 全页面的loading
 */
public class LoadingDialog {

  static private ProgressDialog mLoadingFullPage;


  /**
   * Returns null for a finishing Activity. On the main thread the new dialog is returned. Off the
   * main thread the show is posted to the Activity's UI thread, and the field's current value is
   * returned, which may be an older dialog or null. A non-Activity context off the main thread
   * shows nothing.
   */
  public static  Dialog showLoadingViewFullPageWithDialog(final Context context) {
    synchronized (LoadingDialog.class){

      if (context instanceof Activity){
        //如果是急于被销毁，直接返回空，不做任何loading弹出
        boolean finishing = ((Activity) context).isFinishing();

        if (finishing){
          return  null;
        }
      }
      if (isMainThread()) {
        return  fullPageLoadingShow(context, "");
      }

      if (context instanceof Activity){
        ((Activity)context).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            fullPageLoadingShow(context, "");
          }
        });
      }

    }
   return  mLoadingFullPage;
  }



  public static boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }


  private static Dialog fullPageLoadingShow(Context context , String text) {

    mLoadingFullPage = new ProgressDialog(context);
    mLoadingFullPage.setTitle("LOADING");
    mLoadingFullPage.setMessage("Loading....");


    mLoadingFullPage.setCancelable(true);
    mLoadingFullPage.setCanceledOnTouchOutside(false);
    mLoadingFullPage.show();
    return  mLoadingFullPage;
  }

  public static void hideLoading() {
    if(mLoadingFullPage!= null){

      if (mLoadingFullPage.isShowing()){
        // The dialog's context is a wrapper, so the base context is unwrapped to reach the
        // Activity whose state is checked.
        Context baseContext = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();

        if(baseContext instanceof Activity){
          boolean destroyed = ((Activity) baseContext).isDestroyed();
          if (!((Activity) baseContext).isFinishing() && !destroyed){
            dismissDialogWithIgnoreError(mLoadingFullPage);
          }else {
            if (!((Activity) baseContext).isFinishing() || !destroyed){
              dismissDialogWithIgnoreError(mLoadingFullPage);
            }
          }
        }else {
          dismissDialogWithIgnoreError(mLoadingFullPage);
        }
      }
      mLoadingFullPage = null;
    }
  }

  /**
   * Any exception from dismiss is swallowed, so hiding never passes an error back to the caller.
   */
  private static void dismissDialogWithIgnoreError(Dialog dialog) {
    try {
      dialog.dismiss();
    } catch (Exception e) {
    }
  }
}
