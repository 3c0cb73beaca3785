// Stand-in for the SDK's cache manager: its relation store (which ids of one kind belong to an id of
// another kind, e.g. a home's SIG mesh networks).
package com.calverex.smart.sdk.api.cache;

import java.util.Set;

public interface ISmartCacheManager {
    IRelation relation();

    interface IRelation {
        /** The ids of kind {@code childType} under the id {@code id} of kind {@code type}; null when none is known. */
        Set<String> get(int type, String id, int childType);
    }
}
