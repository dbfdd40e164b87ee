/*
 * Serializable room header holding an id and a name, with no checks.
 */
package com.tuyasmart.stencil.bean;

/**
 * A room as a list header.
 */
public class RoomUIBean implements java.io.Serializable {
    /**
     * The id is a boxed Long, so it reads null when unset.
     */
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
