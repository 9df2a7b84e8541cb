/*
 * Groups what is shown for one need: the NeedResult core in info, the user, a send address, hotel
 * and train parts, a contacts list and two lists of strings for files and vouchers. The accessors
 * only store and return references, so a list handed to a setter is the same list the getter
 * returns, and a change made through either side shows in both. Every member is null until its
 * setter is called.
 */
package com.pridalor.yyh.model;

import java.util.List;

/**
 * Detail of a need.
 */
public class NeedDetailResult {
    /**
     * The need's own fields; the other members hold records related to it, each set separately, so
     * nothing keeps them consistent with info.
     */
    private NeedResult info;
    private MyUserInfo user;
    private AddressResult sendAddress;
    private TripHotelResult tripHotel;
    private TripTravelResult tripTravel;
    /**
     * The list reference is kept as given and is null until set; a view that loops over it must
     * check for null first.
     */
    private List<MyUserInfo> contacts;
    private List<String> files;
    private List<String> voucher;

    public NeedResult getInfo() {
        return info;
    }

    public void setInfo(NeedResult info) {
        this.info = info;
    }

    public MyUserInfo getUser() {
        return user;
    }

    public void setUser(MyUserInfo user) {
        this.user = user;
    }

    public AddressResult getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(AddressResult sendAddress) {
        this.sendAddress = sendAddress;
    }

    public TripHotelResult getTripHotel() {
        return tripHotel;
    }

    public void setTripHotel(TripHotelResult tripHotel) {
        this.tripHotel = tripHotel;
    }

    public TripTravelResult getTripTravel() {
        return tripTravel;
    }

    public void setTripTravel(TripTravelResult tripTravel) {
        this.tripTravel = tripTravel;
    }

    public List<MyUserInfo> getContacts() {
        return contacts;
    }

    public void setContacts(List<MyUserInfo> contacts) {
        this.contacts = contacts;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public List<String> getVoucher() {
        return voucher;
    }

    public void setVoucher(List<String> voucher) {
        this.voucher = voucher;
    }
}
