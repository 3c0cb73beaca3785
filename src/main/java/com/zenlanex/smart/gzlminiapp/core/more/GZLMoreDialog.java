/*
 * Bottom sheet for the mini app's "more" board. It shows a header with title and icon, a row of
 * built-in entries and a row of configured custom entries; getCustomView builds each row, and taps
 * are handled through GZLMoreDelegate. Content is filled in when show() runs, not in the
 * constructor. Three live-bus observers registered at construction let the mini app change the
 * header title, icon and visibility while the dialog is open. dismiss unregisters them, so tapping
 * any entry, which dismisses first, also ends these updates.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem;
import com.zenlanex.smart.gzlminiapp.core.event.BoardEventHideModel;
import com.zenlanex.smart.gzlminiapp.core.event.BoardEventIconModel;
import com.zenlanex.smart.gzlminiapp.core.event.BoardEventModel;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppBoardEvent;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppBoardHideEvent;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppBoardIconEvent;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.DrawableUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.android.eventbus.ThingLiveBus;

import java.io.File;
import java.util.List;

public class GZLMoreDialog extends GZLBaseDialog {

    public static final String TAG = "GZLMoreDialog";
    /**
     * Page the board was opened on, used to look up per-page configured items and red dot counts.
     */
    private final String pagePath;
    private TextView textAppTitle;
    private SimpleDraweeView imageAppIcon;
    private LinearLayout layoutSystemMain, layoutCustom, layout_nav_container;
    private final GZLMoreDelegate gzlMoreDelegate;
    private View line_top;

    /**
     * Kept as fields so dismiss removes the same instances that were registered.
     */
    private final Observer<BoardEventModel> mMiniAppBoardObserver;
    private final Observer<BoardEventIconModel> mMiniAppBoardIconObserver;
    private final Observer<BoardEventHideModel> mMiniAppBoardHideObserver;

    public GZLMoreDialog(Context context, MiniApp miniApp, String pagePath) {
        super(context, miniApp);
        this.pagePath = pagePath;
        // The delegate gets the owner activity as its context, not the constructor's context.
        gzlMoreDelegate = new GZLMoreDelegate(getOwnerActivity(), miniApp);
        initView(context);

        // Title events replace the header text directly, bypassing the title priority used in
        // setData.
        mMiniAppBoardObserver = model -> {
            if (textAppTitle != null) {
                textAppTitle.setText(model.getTitle());
            }
        };
        mMiniAppBoardIconObserver = model -> setBoardIcon(model.getIcon());
        // Hide events show or hide the header and its divider together, the same pair that
        // initView sets from isHideBoardTitleIcon.
        mMiniAppBoardHideObserver = model -> {
            if (model.getHide()){
                layout_nav_container.setVisibility(View.GONE);
                line_top.setVisibility(View.GONE);
            }else {
                layout_nav_container.setVisibility(View.VISIBLE);
                line_top.setVisibility(View.VISIBLE);
            }
        };
        // LiveData's observeForever must be called on the main thread, so registration is posted
        // there. These observers are not tied to a lifecycle and stay registered until dismiss
        // removes them.
        ThreadPoolManager.runOnMainThread(() ->
                ThingLiveBus.of(MiniAppBoardEvent.class).onEvent().observeForever(mMiniAppBoardObserver));
        ThreadPoolManager.runOnMainThread(() ->
                ThingLiveBus.of(MiniAppBoardIconEvent.class).onEvent().observeForever(mMiniAppBoardIconObserver));
        ThreadPoolManager.runOnMainThread(() ->
                ThingLiveBus.of(MiniAppBoardHideEvent.class).onEvent().observeForever(mMiniAppBoardHideObserver));
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and set as the dialog's content. layoutSystemMain is looked up
        // on the dialog itself, which finds it only after setContentView.
        View mainView = inflater.inflate(R.layout.dialog_miniapp_more, null);
        setContentView(mainView);

        layout_nav_container = mainView.findViewById(R.id.layout_nav_container);
        line_top = mainView.findViewById(R.id.line_top);
        layoutSystemMain = findViewById(R.id.gzl_layout_system);
        imageAppIcon = mainView.findViewById(R.id.miniapp_more_app_icon);
        textAppTitle = mainView.findViewById(R.id.miniapp_more_app);
        TextView btnCancel = mainView.findViewById(R.id.miniapp_more_cancel);
        layoutCustom = mainView.findViewById(R.id.gzl_layout_custom);
        // The header shows only when a mini app exists and does not ask to hide the board title
        // and icon.
        if (miniApp != null && !miniApp.isHideBoardTitleIcon()) {
            layout_nav_container.setVisibility(View.VISIBLE);
            line_top.setVisibility(View.VISIBLE);
        } else {
            layout_nav_container.setVisibility(View.GONE);
            line_top.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(v -> GZLMoreDialog.this.dismiss());
        btnCancel.setText(GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_CANCEL"));
    }

    private void setData() {
        if (miniApp == null) {
            return;
        }

        // Title priority is the explicit board title, then the panel name from the device and
        // group ids for dev type 3, else the localized app name. A non-empty channel id overrides
        // all of these with the mini program name.
        String name;
        if (!TextUtils.isEmpty(miniApp.getBoardTitle()))
            name = miniApp.getBoardTitle();
        else if (miniApp.getDevType() == 3)
            name = GZLWrapper.INSTANCE.getPanelName(miniApp.getExtraId(), miniApp.getGroupId());
        else
            name = GZLMiniAppUtil.getLangMiniAppName(miniApp);
        if (miniApp.getMiniAppInfo() != null && !TextUtils.isEmpty(miniApp.getMiniAppInfo().getChannelId())) {
            name = miniApp.getMiniAppInfo().getMiniProgramName();
        }
        textAppTitle.setText(name);
        // Device mini apps show no header icon. Others use the board icon, fall back to the app
        // icon, and leave the view untouched when both are empty.
        if (miniApp != null && miniApp.getDevType() == 3) {
            imageAppIcon.setVisibility(View.GONE);
        } else {
            imageAppIcon.setVisibility(View.VISIBLE);
            String boardIcon = miniApp.getBoardIcon();
            if (TextUtils.isEmpty(boardIcon)) {
                boardIcon = miniApp.getMiniAppIcon();
            }
            if (!TextUtils.isEmpty(boardIcon)) {
                setBoardIcon(boardIcon);
            }
        }
        // 获取系统菜单项
        final List<CustomBoardItem> listSystemItems = gzlMoreDelegate.getSystemMenuItems(pagePath);
        // Null or hidden entries are skipped. Each click dismisses first, which also unregisters
        // the observers, and then runs the entry's action.
        for (CustomBoardItem item : listSystemItems) {
            if (item == null || !item.isShow())
                continue;

            Drawable drawable = gzlMoreDelegate.getItemDrawable(item);
            String itemName = gzlMoreDelegate.getItemTitle(item);
            View.OnClickListener clickListener = v -> {
                dismiss();
                gzlMoreDelegate.onItemClick(item);
            };
            View view = getCustomView(item, drawable, itemName, clickListener);
            if (view != null) {
                layoutSystemMain.addView(view);
            }
        }

        // Custom entries go into their own row after the built-in ones.
        setCustomConfig(GZLMiniAppUtil.getCustomBoardItems(miniApp, pagePath));
    }

    private void setBoardIcon(String icon) {
        if (imageAppIcon != null) {
            // A value with no scheme is taken as a path inside the mini app package. Example: icon
            // img/logo.png becomes a file URI of the package directory plus /img/logo.png, while
            // an https URL is passed through unchanged.
            Uri uri = Uri.parse(icon);
            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = new Uri.Builder()
                        .scheme("file")
                        .path(GZLMiniAppPackage.getMiniAppPackageDirPath(miniApp.getMiniAppInfo()) + File.separator + icon)
                        .build();
            }
            imageAppIcon.setImageURI(uri);
        }
    }

    private void setTextWithResetSize(TextView textView, String str) {
        if (textView == null) {
            return;
        }

        // Posted to the main thread. The layout is read right after setText, so if the view has
        // not been laid out yet, the size is left as is.
        ThreadPoolManager.runOnMainThread(() -> {
            textView.setText(str);
            Layout layout = textView.getLayout();
            if (layout == null) {
                return;
            }

            try {
                // Only the last line is checked; a positive ellipsis count means the text was cut.
                // The smaller dimen is applied in pixels because getDimension already returns
                // pixels.
                int ellipsis = layout.getEllipsisCount(textView.getLineCount() - 1);
                if (ellipsis > 0) {
                    // 存在文字超过宽度的情况，调整TextSize
                    float newSize = getContext().getResources().getDimension(R.dimen.miniapp_text_ellipsis_size);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void show() {
        // Gravity and content are set before super.show, so the sheet appears at the bottom
        // already filled.
        setShowGravity(Gravity.BOTTOM);
        setData();
        super.show();
    }

    private void setCustomConfig(List<CustomBoardItem> listCustomBoardItems) {
        // A missing or empty configuration hides the custom row entirely.
        if (listCustomBoardItems == null || listCustomBoardItems.isEmpty()) {
            layoutCustom.setVisibility(View.GONE);
            return;
        }
        layoutCustom.setVisibility(View.VISIBLE);
        for (CustomBoardItem item : listCustomBoardItems) {
            if (!item.isShow()) {
                continue;
            }
            View.OnClickListener onClickListener = v -> {
                dismiss();
                gzlMoreDelegate.onItemClick(item);
            };

            // Unlike built-in entries, custom ones always take the icon from the file path and the
            // text from the i18n key, without the delegate's fallbacks by key.
            Drawable drawable = DrawableUtil.file2DrawableMiniApp(getContext(), item.getIconPath(), miniApp);
            String name = GZLMiniAppUtil.getLangStringByI18nKey(miniApp, item.getText());
            View view = getCustomView(item, drawable, name, onClickListener);
            if (view != null) {
                layoutCustom.addView(view);
            }
        }
    }

    private View getCustomView(CustomBoardItem customBoardItem, Drawable drawable, String str, View.OnClickListener onClickListener) {
        if (customBoardItem == null) {
            return null;
        }
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_miniapp_more_item, null, false);

        ImageButton btnImage = customView.findViewById(R.id.gzl_dialog_miniapp_more_item_icon);
        SimpleDraweeView draweeView = customView.findViewById(R.id.gzl_dialog_miniapp_more_item_icon_drawee);
        RelativeLayout imageContainer = customView.findViewById(R.id.gzl_dialog_miniapp_more_item_icon_container);
        RelativeLayout simpleContainer = customView.findViewById(R.id.gzl_dialog_miniapp_more_item_icon_drawee_container);
        TextView tvContent = customView.findViewById(R.id.gzl_dialog_miniapp_more_item_text);
        // With no local drawable, an https icon path is loaded remotely into the drawee, while the
        // image button's container stays invisible but keeps its space. Any other path leaves both
        // containers as the layout defines them. With a drawable, the button shows it and the
        // drawee container is removed.
        if (drawable == null) {
            if (customBoardItem.getIconPath() != null && customBoardItem.getIconPath().startsWith("https")) {
                Uri uri = Uri.parse(customBoardItem.getIconPath());
                draweeView.setImageURI(uri);
                imageContainer.setVisibility(View.INVISIBLE);
                simpleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            simpleContainer.setVisibility(View.GONE);
            btnImage.setImageDrawable(drawable);
        }

        // The resolved text is stored on the item so that a custom click can send it to the mini
        // app through the delegate's onItemClick.
        customBoardItem.setTextValue(str);
        setTextWithResetSize(tvContent, str);

        View redBotView = customView.findViewById(R.id.gzl_dialog_miniapp_more_red_bot_icon);
        int redBotNum = 0;
        // A NullPointerException from this lookup is logged and leaves the count at 0, which hides
        // the dot.
        try {
            redBotNum = miniApp.getBoardRedBotManager().getRedBotNum(customBoardItem.getKey(), pagePath);
        } catch (NullPointerException e) {
            GZLLog.w(TAG, e.getMessage());
        }
        redBotView.setVisibility(redBotNum > 0 ? View.VISIBLE : View.GONE);
        customView.setOnClickListener(onClickListener);
        return customView;
    }

    @Override
    public void dismiss() {
        // Observers are removed on the main thread, as LiveData requires. They are registered only
        // in the constructor, so a dialog shown again after dismiss receives no further title,
        // icon or hide events.
        super.dismiss();
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(mMiniAppBoardObserver != null){
                    ThingLiveBus.of(MiniAppBoardEvent.class).onEvent().removeObserver(mMiniAppBoardObserver);
                }
                if(mMiniAppBoardIconObserver != null){
                    ThingLiveBus.of(MiniAppBoardIconEvent.class).onEvent().removeObserver(mMiniAppBoardIconObserver);
                }
                if(mMiniAppBoardHideObserver != null){
                    ThingLiveBus.of(MiniAppBoardHideEvent.class).onEvent().removeObserver(mMiniAppBoardHideObserver);
                }
            }
        });
    }
}
