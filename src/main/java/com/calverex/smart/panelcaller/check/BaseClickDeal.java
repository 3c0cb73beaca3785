/*
 * Runs a chain of checks that a click on a panel entry passes through before a panel opens. Each
 * link's deal calls its own onDeal and, only on DEAL_WAITING_NEXT, hands the same data to the link
 * set with setNextDeal, so the chain returns the first result that is not DEAL_WAITING_NEXT. Open,
 * finished and error results hide the shared global loading view. cancel walks the whole chain
 * from the link it is called on. Errors go to the caller's callback when one is set, and to the
 * global loading view otherwise.
 */
package com.calverex.smart.panelcaller.check;

import android.content.Context;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;
import com.calverex.smart.panelcaller.utils.RNLog;

/**
 *
 * @description 点击后检查
 */

public abstract class BaseClickDeal<T> {

  /**
   * Returned when a link has neither finished nor handed off; deal does not forward it and leaves
   * the loading view showing.
   */
  public static final int DEAL_WAITING_FOR = 0;

  public static final int DEAL_OVER_OPEN_PANEL = 1;

  public static final int DEAL_WAITING_NEXT = 2;

  public static final int DEAL_FLOW_OVER = 3;

  public static final int DEAL_OPEN_ERROR = 4;

  /**
   * Single successor link; null marks the end of the chain.
   */
  private BaseClickDeal nextIClickDeal;

  /**
   * Only stored and read here; nothing in this class changes behaviour on it.
   */
  private boolean customDeal = false;

  /**
   * When non-null, the shared loading view is never shown, and errors are reported through it
   * instead of the global error UI.
   */
  protected IPanelCallerCallback panelCallerCallback;

  public BaseClickDeal getNextDeal() {
    return nextIClickDeal;
  }

  /**
   * Returns the argument, not this, so chained calls build a straight list:
   * a.setNextDeal(b).setNextDeal(c) gives a -> b -> c.
   */
  public BaseClickDeal setNextDeal(BaseClickDeal iClickDeal) {
    this.nextIClickDeal = iClickDeal;
    return nextIClickDeal;
  }

  public boolean isCustomDeal() {
    return customDeal;
  }

  public void setCustomDeal(boolean customDeal) {
    this.customDeal = customDeal;
  }

  /**
   * 处理单元
   *
   * @return 处理结果，DEAL_WAITING_NEXT 时交给下一个处理单元
   */
  public int deal(T data) {
    RNLog.i("onDeal", getClass().getSimpleName());
    int ret = onDeal(data);

    RNLog.i("onDeal", "ret = " + ret);

    // Recursion: the successor's deal may itself forward, so ret becomes the first non-forwarding
    // result further down the chain.
    if (ret == DEAL_WAITING_NEXT) {
      ret = dealNext(data);
    }

    // Every level that sees a terminal result hides the view, so a chain A -> B where B returns
    // DEAL_FLOW_OVER calls hide in B and again in A.
    if (isDealOver(ret)) {
      hideCommonLoading();
    }

    return ret;
  }

  private boolean isDealOver(int dealResult) {
    return dealResult == DEAL_FLOW_OVER
        || dealResult == DEAL_OVER_OPEN_PANEL
        || dealResult == DEAL_OPEN_ERROR;
  }

  public abstract int onDeal(T data);

  /**
   * With no successor, forwarding counts as DEAL_FLOW_OVER, so running off the end of the chain
   * ends the flow and hides loading.
   */
  protected int dealNext(T data) {
    BaseClickDeal nextDeal = getNextDeal();
    return nextDeal != null ? nextDeal.deal(data) : DEAL_FLOW_OVER;
  }

  public void showCommonLoading(Context context) {
    if (context != null && panelCallerCallback == null) {
      PanelCallerGlobalLoading.show(context);
    }
  }

  public void hideCommonLoading() {
    PanelCallerGlobalLoading.hide();
  }

  /**
   * 取消动作
   */
  public void cancel() {
    // Cancels this link first, then every later link, whichever one is active, and hides loading
    // last.
    RNLog.w("cancel", getClass().getSimpleName());
    onCancel();
    if (getNextDeal() != null) {
      getNextDeal().cancel();
    }
    hideCommonLoading();
  }

  public abstract void onCancel();

  @Override
  public String toString() {
    // Prints the chain from this link on, each name followed by "-", e.g.
    // "EnvCheck-ThingLinkCheck-".
    StringBuilder sb = new StringBuilder();
    sb.append(getClass().getSimpleName()).append("-");

    if (getNextDeal() != null) {
      sb.append(getNextDeal().toString());
    }

    return sb.toString();
  }

  /**
   * Logs every field, then sends only code and uiMsg to the callback; logMessage and
   * showRetryButton reach only the global error view.
   */
  protected void onWaitingForNextInterrupted(
      String code, String uiMsg, String logMessage, boolean showRetryButton) {
    RNLog.e(
        "error:",
        "code="
            + code
            + ",uiMsg="
            + uiMsg
            + ",logMessage="
            + logMessage
            + ",showRetryButton="
            + showRetryButton);
    if (panelCallerCallback != null) {
      panelCallerCallback.onError(code, uiMsg);
    } else {
      PanelCallerGlobalLoading.showError(code, uiMsg, logMessage, showRetryButton);
    }
  }
}
