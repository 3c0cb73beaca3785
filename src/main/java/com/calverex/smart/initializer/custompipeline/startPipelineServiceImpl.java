/*
 * Maps a custom pipeline type to its starter; only USER_AGREE has an action, and all other types
 * are ignored.
 */
package com.calverex.smart.initializer.custompipeline;

import com.calverex.utilscore.pipeline.start.api.CustomPipelineStartService;

public class startPipelineServiceImpl extends CustomPipelineStartService {

    public static final String USER_AGREE = "event_user_agree_terms";

    @Override
    public void startPipeline(String pipelineType) {
        // A switch on a String calls hashCode, so a null pipelineType throws NullPointerException.
        switch (pipelineType) {
            case USER_AGREE:
                UserAgreeScenarioType.startUserAgreeTask();
                break;
            default:
                break;
        }

    }
}
