// Stand-in for ShareSDK's OnekeyShare panel: show(Context) shows nothing and shares nothing;
// it records the share so tests can read it (OnekeyShare.lastShared(), OnekeyShare.shared()).
// The record starts empty again when MobSDK.init gets a new Application.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnekeyShare {
    private static final List<OnekeyShare> SHARED = new ArrayList<>();
    private static Context sharedContext;

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Records this share (the context may be null when MobSDK.init was not called). */
    public void show(Context context) {
        synchronized (SHARED) {
            Context current = MobSDK.getContext();
            if (current != sharedContext) {
                SHARED.clear();
                sharedContext = current;
            }
            SHARED.add(this);
        }
    }

    /** Test hook: the shares recorded since the current Application started, oldest first. */
    public static List<OnekeyShare> shared() {
        synchronized (SHARED) {
            if (MobSDK.getContext() != sharedContext) {
                return Collections.emptyList();
            }
            return new ArrayList<>(SHARED);
        }
    }

    /** Test hook: the last recorded share, or null. */
    public static OnekeyShare lastShared() {
        List<OnekeyShare> all = shared();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
