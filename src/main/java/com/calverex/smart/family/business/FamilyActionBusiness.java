/*
 * Pushes a new home location to two app services. The intelligence state service gets it as a JSON
 * object with "lat" and "lng" keys, and the weather service gets the raw coordinates. Either
 * service is skipped when it cannot be found.
 */
package com.calverex.smart.family.business;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dashboard.api.AbsWeatherDataService;
import com.calverex.smart.intelligence.api.AbsIntelligenceStateService;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyActionBusiness {
    /**
     * 刷新statehubCommon
     */
    public void sendChangeFamilyLocationEvent(double latitude, double longitude) throws JSONException {
        JSONObject data = new JSONObject();
        // JSONObject.put throws JSONException for NaN or infinite values, which is why the method
        // declares that exception.
        data.put("lat", latitude);
        data.put("lng", longitude);
        AbsIntelligenceStateService stateService = MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
        if (stateService != null) {
            stateService.refresh(data);
        }
        AbsWeatherDataService weatherDataService = MicroContext.findServiceByInterface(AbsWeatherDataService.class.getName());
        if (weatherDataService != null) {
            weatherDataService.refreshWeather(latitude, longitude, null);
        }
    }

}
