/*
 * Holds the hotel part of a need or order: hotel name and address, classroomType, number, days,
 * live and leave times, creation time and orderId, all as strings stored exactly as given.
 */
package com.pridalor.yyh.model;

/**
 * Hotel part of a need or order.
 */
public class TripHotelResult {
    private String name;
    private String address;
    private String classroomType;
    private String number;
    /**
     * Stored as given and not computed from liveTime and leaveTime, so the three values can
     * disagree.
     */
    private String days;
    private String liveTime;
    private String leaveTime;
    private String crtTime;
    /**
     * Only the string id of the order; this object holds no reference to the order it names.
     */
    private String orderId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
