/*
 * Shows one type of message list in a fragment, with a settings icon that routes to the push
 * settings page. The type and source id come from intent extras; a missing or zero type closes the
 * screen. Edit mode, signalled through the base class, hides the icon and navigation and shows
 * "done". MessageEditComplete restores the toolbar.
 */
package com.calverex.smart.message.base.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.event.MessageEditComplete;
import com.calverex.smart.message.utils.StatUtils;
import com.calverex.smart.theme.ThingTheme;

public class MessageDetailsActivity extends BaseMessageActivity {
    public static final String TYPE_MSG_TYPE = "type";
    public static final String MSG_SRC_ID = "msg_src_id";
    private static final String TAG = "MessageDetailsActivity";
    /**
     * A value of 0 means no type was supplied, and initView treats it as invalid.
     */
    public int type;
    public String msgSrcId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_details);
        initToolbar();
        initMenu();
        initView();
        // Must come after initView so the fragment receives the parsed type and msgSrcId.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, MessageFragment.newInstance(type, getString(R.string.message_center_alarm), msgSrcId)).commit();
    }

    private void initMenu() {
        if (getToolBar() != null) {
            setDisplayRightIconFirst(R.drawable.personal_message_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNodisturbActivity(MessageDetailsActivity.this);
                    // Also records a statistics event for opening the settings page.
                    StatUtils.event("4cIwfe6deeVcNzNdqL1SV");
                }
            });
            ImageView iv = getToolBar().findViewById(R.id.iv_menu_first);
            iv.setColorFilter(ThingTheme.INSTANCE.getColor(this, R.color.thing_theme_color_b2_n5));
        }
        setDisplayHomeAsUpEnabled();
    }

    private void gotoNodisturbActivity(Context context) {
        // "push_setting" is mapped in MessageApp to NodisturbSwitchActivity.
        UrlBuilder urlBuilder = new UrlBuilder(context, "push_setting");
        UrlRouter.execute(urlBuilder);
    }

    private void initView() {
        final Bundle extras = getIntent().getExtras();
        if (extras == null || extras.getInt(TYPE_MSG_TYPE, 0) == 0) {
            finish();
            return;
        } else {
            type = extras.getInt(TYPE_MSG_TYPE);
            // When the extra is absent this sets msgSrcId to null, replacing the "" default.
            msgSrcId = extras.getString(MSG_SRC_ID, null);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void messageInEdit() {
        // In edit mode the settings icon, the navigation icon and the title are replaced by the
        // "done" action.
        getToolBar().findViewById(R.id.iv_menu_first).setVisibility(View.GONE);
        setMenuItemDoneVisible(true);
        dismissNavigation();
    }

    public void onEvent(MessageEditComplete event) {
        // Reverses messageInEdit: the icon and up navigation come back, "done" is hidden and the
        // title is cleared.
        getToolBar().findViewById(R.id.iv_menu_first).setVisibility(View.VISIBLE);
        setMenuItemDoneVisible(false);
        setTitle("");
        setDisplayHomeAsUpEnabled();
    }
}
