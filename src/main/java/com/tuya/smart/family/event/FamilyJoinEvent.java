package com.tuya.smart.family.event;

import unnamed.FamilyInvitationAcceptedEvent;

/**
 * Hears (on the event bus) that the user joined a home by accepting an invitation.
 */
public interface FamilyJoinEvent {
    /**
     * event carries the accepted invitation.
     */
    void onEvent(FamilyInvitationAcceptedEvent event);
}
