/*
 * A plain mutable holder with no equals override, so two beans for the same homeId compare
 * unequal. Being Serializable, it travels whole as an Intent extra, as "familybean" does in
 * UpdateNameActivity.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A home as the family pages show it: name, location, rooms, the inviter and the user's status in it (1 invited, 2 joined, 3 refused).
 */
public class FamilyBean implements Serializable {
    /**
     * The key that the rename and room requests use, such as saveRoomName(getHomeId(), name).
     */
    private long homeId;
    private String familyName;
    private String address;
    /**
     * Longitude and latitude stay 0.0 until they are set.
     */
    private double lon;
    private double lat;
    /**
     * Stays null until setRooms is called; callers must check for null before iterating.
     */
    private List<TRoomBean> rooms;
    private String inviteName;
    /**
     * Only the codes 1, 2 and 3 from the class comment have a meaning given here.
     */
    private int familyStatus;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public List<TRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }


}
