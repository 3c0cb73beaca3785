// Stand-in for the network SDK's domain audit: the cloud's verdict on each host (1 blocked, 2 to be
// confirmed by the user), kept in memory as the cloud sets it; a host the cloud names in no verdict is safe (0).
package com.calverex.smart.android.network.audit;

import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CheckDomainService extends AbsCheckDomainService {

    private static final Map<String, Integer> VERDICTS = new ConcurrentHashMap<>();

    /** The cloud's verdict on a host; 0 takes it back. */
    public static void setVerdict(String host, int type) {
        if (type == 0) {
            VERDICTS.remove(host);
        } else {
            VERDICTS.put(host, type);
        }
    }

    @Override
    public int checkDomain(String domain) {
        Integer type = domain == null ? null : VERDICTS.get(domain);
        return type == null ? 0 : type;
    }
}
