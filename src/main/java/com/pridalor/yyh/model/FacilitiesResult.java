package com.pridalor.yyh.model;

/**
 * A hotel facility; icons is the icon address.
 */
public class FacilitiesResult {
    private String name;
    /**
     * Holds one icon address despite the plural name.
     */
    private String icons;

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
}
