package com.calverex.smart.sim.event;

/**
 * Posted when the certification page closes, so the card flow asks for the result.
 */
public class QueryCertificationEventModel {
}
