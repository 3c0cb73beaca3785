package com.calverex.smart.marketing.booth.api.bean;

import java.io.Serializable;

/** One mini program entry of a marketing booth (MarketingBoothRespBean.miniprograms). */
public class MarketingBoothItemRespBean implements Serializable {
}
