/*
 * Contract for querying a device's membership offer and an account's membership period, with
 * results delivered through three-value callbacks.
 */
package com.tencent.ai.tvs.member.api;

import com.tencent.ai.tvs.core.common.TVSCallback3;
import com.tencent.ai.tvs.member.DateUnit;

import java.util.Date;

public interface MemberApi {
    void queryDeviceStatus(String productID, String dsn, TVSCallback3<Boolean, Integer, DateUnit> callback);

    void queryMemberStatus(String productID, String dsn, TVSCallback3<Boolean, Date, Date> callback);
}
