/*
 * Describes one room tab by id and name. Two beans are equal when both match.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * A room tab of the home list (id -1 = all devices).
 */
public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Both id and name must match, with two null names counting as equal. A renamed room is
        // therefore a different tab.
        return o instanceof RoomUIBean && ((RoomUIBean) o).id == id
                && (name == null ? ((RoomUIBean) o).name == null : name.equals(((RoomUIBean) o).name));
    }

    @Override
    public int hashCode() {
        // The long id is cast to int. Equal beans share an id, so they always share a hash; id -1
        // hashes to -1.
        return (int) id;
    }
}
