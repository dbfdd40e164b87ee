package com.tuya.smart.family.model;

/**
 * Accepts (true) or refuses an invitation into a home.
 */
public interface IFamilyInvitationModel {
    /**
     * accept false refuses; homeId is the inviting home.
     */
    void processInvitation(long homeId, boolean accept);

    void onDestroy();
}
