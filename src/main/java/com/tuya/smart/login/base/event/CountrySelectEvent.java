/*
 * Listener for CountrySearchEvent, the search text CountryListActivity posts on the event bus.
 */
package com.tuya.smart.login.base.event;

import unnamed.CountrySearchEvent;

public interface CountrySelectEvent {
    void onEvent(CountrySearchEvent event);
}
