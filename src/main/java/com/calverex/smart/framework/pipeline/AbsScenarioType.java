package com.calverex.smart.framework.pipeline;

/**
 * Names a business pipeline: the route table's pipeline "PIPE_LINE_BUSINESS_" + the subclass's
 * class name lists its tasks. Only direct subclasses are started.
 */
public abstract class AbsScenarioType {
}
