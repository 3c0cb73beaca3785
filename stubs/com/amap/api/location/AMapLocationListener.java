// Stand-in for the AMap location SDK (its fixes come from the maker's cloud with an API key): listener.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
