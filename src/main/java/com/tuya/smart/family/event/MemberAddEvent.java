package com.tuya.smart.family.event;

import unnamed.HomeIdHolder;

/**
 * A member was added to the home HomeIdHolder names.
 */
public interface MemberAddEvent {
    /**
     * event holds the id of the home that gained a member.
     */
    void onEvent(HomeIdHolder event);
}
