/*
 * Holds the train part of a need: shift, starting and end stations, and goTime, each a String
 * stored as given, with no check that the two stations differ or that goTime parses.
 */
package com.pridalor.yyh.model;

/**
 * Train part of a need.
 */
public class TripTravelResult {
    private String shift;
    private String startingStation;
    private String endStation;
    private String goTime;

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getStartingStation() {
        return startingStation;
    }

    public void setStartingStation(String startingStation) {
        this.startingStation = startingStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }
}
