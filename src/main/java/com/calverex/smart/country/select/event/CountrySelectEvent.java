/*
 * Listener for the country page's search text, one model per edit.
 */
package com.calverex.smart.country.select.event;

public interface CountrySelectEvent {
    void onEvent(CountrySelectEventModel event);
}
