/*
 * Defines the event ids that statistics tracking may report, and answers whether a given id is one
 * of them. TrackControlFilter consults isAllowed for both its decisions, so an id missing from the
 * eventIds array is never reported, even when it has a constant here.
 */
package com.calverex.smart.sdktrackcontrol;

import java.util.Arrays;
import java.util.List;

public class StaticEventUtils {

    /*
    开机启动埋点
     */
    public static final String EVENT_ID_BANNER_EXPOSED = "thing_BPUuBAwn2iN9s0VZWYNvErXltVikCGeE";
    public static final String EVENT_ID_BANNER_CLICKED = "thing_3YHbLcwNA4CAawp1CjV34MRmfbcwncLc";
    public static final String EVENT_ID_SPLASH_SCREEN_EXPOSED = "thing_bTiYSjzMr7y9rM3dgVzGvI5vUxmOjnY2";
    public static final String EVENT_ID_SPLASH_SCREEN_CLICKED = "thing_kicLNDo1iluSKNrmX3HBioSqOmD1auxW";

    public static final String EVENT_ID_POPUP_EXPOSED = "thing_BA5hk9pda8kHo1lwfWAOYqtS39URWVU4";
    public static final String EVENT_ID_POPUP_CLICKED = "thing_Ce5KUAbosQBVBRiLljgAvljRp1mAy4M1";
    public static final String EVENT_ID_PUSH_CLICKED = "thing_3dcav0kru4mp5r2k7c6c4nxv6uyzq9cb";
    public static final String EVENT_ID_STORE_REVIEW_POPUP_EXPOSED = "thing_3aiyt5g5yf88665am1b5z91l2khd9sgi";
    public static final String EVENT_ID_STORE_REVIEW_POPUP_CLICKED = "thing_jiaqu5dle4ptv9lihfwucleu327c945x";

    //多按键弹窗展示
    public static final String EVENT_ID_MULTI_BUTTON_POPUP_EXPOSED = "ty_rkalcuq65eoba5x7rp96agrnke0qbwcn";
    //多按键弹窗点击
    public static final String EVENT_ID_MULTI_BUTTON_POPUP_CLICKED = "ty_2pczrxvxsmysminsti80eywtvftxt6sc";

    /*
    开始激活
     */
    public static final String EVENT_ID_START_ACTIVATING = "bc78b0af622a504d8d1d7dc12bf84f0c";
    /*
    激活失败
     */
    public static final String EVENT_ID_ACTIVATING_FAILED = "f22f53893cedc95aa34844b792f341ba";
    /*
    激活成功
     */
    public static final String EVENT_ID_ACTIVATING_SUCCEEDED = "3c99d3ab3debaf41d896296b490d2a85";
    /*
    取消激活
     */
    public static final String EVENT_ID_ACTIVATING_CANCELLED = "thing_1sjnsf1yol72dxmwj2xsveozqswhpxcs";
    /**
     * This is the whitelist that isAllowed searches. A new EVENT_ID_ constant takes effect only
     * once it is also added to this array.
     */
    private static final String[] eventIds = new String[]{
            EVENT_ID_START_ACTIVATING,
            EVENT_ID_ACTIVATING_FAILED,
            EVENT_ID_ACTIVATING_SUCCEEDED,
            EVENT_ID_ACTIVATING_CANCELLED,
            EVENT_ID_BANNER_EXPOSED,
            EVENT_ID_BANNER_CLICKED,
            EVENT_ID_POPUP_EXPOSED,
            EVENT_ID_POPUP_CLICKED,
            EVENT_ID_PUSH_CLICKED,
            EVENT_ID_SPLASH_SCREEN_EXPOSED,
            EVENT_ID_SPLASH_SCREEN_CLICKED,
            EVENT_ID_STORE_REVIEW_POPUP_EXPOSED,
            EVENT_ID_STORE_REVIEW_POPUP_CLICKED,
            EVENT_ID_MULTI_BUTTON_POPUP_EXPOSED,
            EVENT_ID_MULTI_BUTTON_POPUP_CLICKED
    };

    /**
     * The match is exact and case-sensitive through String.equals. A null id matches nothing and
     * returns false.
     */
    public static boolean isAllowed(String eventId) {
        // Arrays.asList wraps the array without copying it, so each call costs only a linear scan
        // of the fifteen ids.
        List<String> eventIdList = Arrays.asList(eventIds);
        return eventIdList.contains(eventId);
    }
}
