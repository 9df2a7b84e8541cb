// Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform (user id = openId,
// nick name, icon, token), held in memory by the Platform stand-in.
package cn.sharesdk.framework;

public class PlatformDb {
    private String token;
    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb() {
    }

    void fill(String token, String userId, String userName, String userIcon) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    void clear() {
        fill(null, null, null, null);
    }

    boolean hasAccount() {
        return userId != null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
