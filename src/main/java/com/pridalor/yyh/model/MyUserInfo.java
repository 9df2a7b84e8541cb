/*
 * A Serializable person record of text fields plus a check flag, with getters and setters that
 * pass values through. Only equals and hashCode add logic: they treat two objects with the same id
 * as one person, whatever their other fields hold. Because check is left out of both methods,
 * ticking or unticking a person never changes what it equals or which hash bucket it falls in.
 */
package com.pridalor.yyh.model;

import java.io.Serializable;

/**
 * The user, also a passenger or contact of a need (check marks a chosen one).
 */
public class MyUserInfo implements Serializable {
    private String id;
    private String userCode;
    private String name;
    private String nickName;
    private String phone;
    private String email;
    private String sex;
    private String area;
    private String passengerType;
    private String certificates;
    /**
     * The certificate kind and number are separate text fields, and nothing here validates either
     * of them.
     */
    private String certificateNo;
    private String certificatesPicPositive;
    private String certificatesPicOther;
    private String pictureAddress;
    /**
     * The rongToken is only stored here; this type never reads it.
     */
    private String rongToken;
    private String authentication;
    private String level;
    private String brithday;
    /**
     * These three amounts are text, not BigDecimal like the prices in the other models. Summing
     * them needs new BigDecimal(text), which throws NumberFormatException on malformed text and
     * NullPointerException on null.
     */
    private String deBbAmount;
    private String deAvailableAmount;
    private String shareIncomeAmount;
    /**
     * The check flag defaults to false and is left out of equals and hashCode, so two copies of
     * one person with different check values still compare equal.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getCertificates() {
        return certificates;
    }

    public void setCertificates(String certificates) {
        this.certificates = certificates;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertificatesPicPositive() {
        return certificatesPicPositive;
    }

    public void setCertificatesPicPositive(String certificatesPicPositive) {
        this.certificatesPicPositive = certificatesPicPositive;
    }

    public String getCertificatesPicOther() {
        return certificatesPicOther;
    }

    public void setCertificatesPicOther(String certificatesPicOther) {
        this.certificatesPicOther = certificatesPicOther;
    }

    public String getPictureAddress() {
        return pictureAddress;
    }

    public void setPictureAddress(String pictureAddress) {
        this.pictureAddress = pictureAddress;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getDeBbAmount() {
        return deBbAmount;
    }

    public void setDeBbAmount(String deBbAmount) {
        this.deBbAmount = deBbAmount;
    }

    public String getDeAvailableAmount() {
        return deAvailableAmount;
    }

    public void setDeAvailableAmount(String deAvailableAmount) {
        this.deAvailableAmount = deAvailableAmount;
    }

    public String getShareIncomeAmount() {
        return shareIncomeAmount;
    }

    public void setShareIncomeAmount(String shareIncomeAmount) {
        this.shareIncomeAmount = shareIncomeAmount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * The same person is the same id: the need and order forms remove a person unticked in a
     * freshly loaded passenger list from the list they picked earlier.
     */
    @Override
    public boolean equals(Object o) {
        // Checks identity first; otherwise both ids must be non-null and equal, so an object with
        // a null id equals only itself. For example, two objects with id "7", one checked and one
        // not, are equal, so list.remove(unticked) drops the first entry with id "7" from the list
        // picked earlier.
        return o == this || o instanceof MyUserInfo && id != null && id.equals(((MyUserInfo) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Equal objects are either the same object or share a non-null id,
        // so they always get the same hash, which keeps HashSet and HashMap lookups by person
        // consistent.
        return id == null ? 0 : id.hashCode();
    }
}
