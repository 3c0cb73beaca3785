/*
 * Listener interface whose onEvent receives each QueryCertificationEventModel that is posted.
 */
package com.calverex.smart.sim.event;

public interface IQueryCertificationResultEvent {
    void onEvent(QueryCertificationEventModel model);
}
