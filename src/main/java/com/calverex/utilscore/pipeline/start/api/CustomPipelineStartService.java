package com.calverex.utilscore.pipeline.start.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Starts a custom pipeline by its type name, e.g. when the user agrees to the terms.
 */
public abstract class CustomPipelineStartService extends MicroService {

    public abstract void startPipeline(String pipelineType);
}
