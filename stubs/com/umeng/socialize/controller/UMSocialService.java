// Stand-in for the Umeng social share SDK's share service (the social platforms can't be had here):
// one service per descriptor keeps the title, text, link and image the app sets; a post "sent" to a
// platform goes to an outbox (posts()) that tests and people read, and the platform's answer reaches
// the post's listener and the registered ones on the main looper. A platform refuses a post without
// text.
package com.umeng.socialize.controller;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UMSocialService {
    public static final int SUCCESS = 200;
    public static final int NO_CONTENT = 40000;

    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();
    private static final List<Post> POSTS = new ArrayList<>();

    private final Set<SnsPostListener> listeners = new LinkedHashSet<>();
    private String title;
    private String content;
    private String targetUrl;
    private String image;

    public static synchronized UMSocialService getService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    /** The posts sent so far, oldest first. */
    public static synchronized List<Post> posts() {
        return new ArrayList<>(POSTS);
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(String image) {
        this.image = image;
    }

    public void registerListener(SnsPostListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SnsPostListener listener) {
        listeners.remove(listener);
    }

    /** Posts the content to the platform; each listener hears of it once. */
    public void postShare(final SHARE_MEDIA platform, SnsPostListener listener) {
        final Set<SnsPostListener> targets = new LinkedHashSet<>(listeners);
        targets.add(listener);
        for (SnsPostListener target : targets) {
            target.onStart();
        }
        // Blank text is the only refusal in this stub; the real platforms answer with codes of
        // their own.
        final int code = content == null || content.trim().isEmpty() ? NO_CONTENT : SUCCESS;
        if (code == SUCCESS) {
            synchronized (UMSocialService.class) {
                POSTS.add(new Post(platform, title, content, targetUrl, image));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SnsPostListener target : targets) {
                    target.onComplete(platform, code);
                }
            }
        });
    }

    public static final class Post {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String content;
        public final String targetUrl;
        public final String image;

        Post(SHARE_MEDIA platform, String title, String content, String targetUrl, String image) {
            this.platform = platform;
            this.title = title;
            this.content = content;
            this.targetUrl = targetUrl;
            this.image = image;
        }
    }
}
