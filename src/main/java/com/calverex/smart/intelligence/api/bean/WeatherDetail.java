package com.calverex.smart.intelligence.api.bean;

import java.io.Serializable;

/**
 * The weather card's detail JSON; no caller reads its values, so it keeps none of its own.
 */
public class WeatherDetail implements Serializable {
}
