/*
 * Holds the detail of one room type: name, remark, size, badType, breakfast and freeCharge as
 * strings, plus the layoutPics and detailPics lists of strings. The list setters keep the caller's
 * list reference, so later changes to that list show through the getters. A list that was never
 * set is null, not empty.
 */
package com.pridalor.yyh.model;

import java.util.List;

/**
 * Detail of a room type.
 */
public class RoomInfoResult {
    private String name;
    private String remark;
    private String size;
    private String badType;
    private String breakfast;
    private String freeCharge;
    /**
     * Null until set; a view that loops over these pictures must check for null first.
     */
    private List<String> layoutPics;
    private List<String> detailPics;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBadType() {
        return badType;
    }

    public void setBadType(String badType) {
        this.badType = badType;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getFreeCharge() {
        return freeCharge;
    }

    public void setFreeCharge(String freeCharge) {
        this.freeCharge = freeCharge;
    }

    public List<String> getLayoutPics() {
        return layoutPics;
    }

    public void setLayoutPics(List<String> layoutPics) {
        this.layoutPics = layoutPics;
    }

    public List<String> getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(List<String> detailPics) {
        this.detailPics = detailPics;
    }
}
