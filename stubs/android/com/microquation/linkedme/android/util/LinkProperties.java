// Stand-in for the LinkedME SDK's LinkProperties: what a deep link carries to the landing
// activity (extra "lmLinkProperties"). The LinkedME stand-in fills it from the link itself:
// control params = the link's query parameters (without lm_timestamp and hs_from),
// channel = the "channel" parameter or "", LMLink = the whole link, isLMNewUser = false.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LinkProperties implements Parcelable {
    private final String channel;
    private final String lmLink;
    private final boolean lmNewUser;
    private final HashMap<String, String> controlParams;

    public LinkProperties(String channel, String lmLink, boolean lmNewUser,
                          Map<String, String> controlParams) {
        this.channel = channel == null ? "" : channel;
        this.lmLink = lmLink == null ? "" : lmLink;
        this.lmNewUser = lmNewUser;
        this.controlParams = controlParams == null
                ? new HashMap<String, String>() : new HashMap<>(controlParams);
    }

    public String getChannel() {
        return channel;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
        dest.writeInt(controlParams.size());
        for (Map.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            String channel = in.readString();
            String link = in.readString();
            boolean newUser = in.readInt() == 1;
            int n = in.readInt();
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < n; i++) {
                params.put(in.readString(), in.readString());
            }
            return new LinkProperties(channel, link, newUser, params);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };

    @Override
    public String toString() {
        return "LinkProperties{channel=" + channel + ", link=" + lmLink
                + ", newUser=" + lmNewUser + ", controlParams=" + controlParams + "}";
    }
}
