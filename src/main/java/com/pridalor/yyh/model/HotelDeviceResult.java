/*
 * A selectable facility record: three text fields and an int state, with getters and setters that
 * pass values through.
 */
package com.pridalor.yyh.model;

/**
 * A hotel facility to choose; state 1 means chosen.
 */
public class HotelDeviceResult {
    private String id;
    private String name;
    private String icons;
    /**
     * An int defaults to 0, so an object whose state was never set does not read as 1 and counts
     * as not chosen.
     */
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
