/*
 * Holds one chat group or group member as seven text fields behind pass-through getters and
 * setters. The same type serves both cases, so fields that are never set stay null and callers
 * must allow for that.
 */
package com.pridalor.yyh.model;

/**
 * A chat group, or a member of one.
 */
public class GroupResult {
    private String groupId;
    private String groupName;
    private String groupInfo;
    /**
     * The cityId is a text id, and nothing here links it to a CityResult.
     */
    private String cityId;
    /**
     * MyUserInfo has a field with the same name; nothing here keeps the two in step, and this type
     * only stores the value.
     */
    private String rongToken;
    private String headPic;
    private String nickName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
