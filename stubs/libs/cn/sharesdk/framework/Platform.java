/*
 * Stand-in for ShareSDK (cn.sharesdk): the sharing and third-party sign-in service is not
 * rebuilt; see ShareSDK.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One third-party platform. Its actions end in exactly one call of the PlatformActionListener,
 * posted to the main thread.
 */
public abstract class Platform {

    /** The action code of showUser. */
    public static final int ACTION_USER_INFOR = 8;
    /** The action code of share. */
    private static final int ACTION_SHARE = 9;
    /** A ShareParams share type: a web page link. */
    public static final int SHARE_WEBPAGE = 4;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the platform holds a signed-in account. */
    public boolean isValid() {
        return !db.isEmpty();
    }

    /** Forgets the signed-in account. */
    public void removeAccount() {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether sign-in goes through the web page (true) instead of the platform's app. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /**
     * Signs in and reports the user (userId null: the signed-in user). With an account set
     * through ShareSDK.setUserAccount for this platform, the account goes into getDb() and
     * onComplete(this, ACTION_USER_INFOR, account) follows; without one, the sign-in fails as
     * when the user backs out: onError.
     */
    public void showUser(String userId) {
        final HashMap<String, String> user = ShareSDK.userAccount(name);
        if (user != null) {
            db.clear();
            db.putAll(user);
        }
        final PlatformActionListener l = listener;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (user != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, db.toMap());
                } else {
                    l.onError(Platform.this, ACTION_USER_INFOR,
                            new Throwable(name + ": sign-in not completed"));
                }
            }
        });
    }

    /** Shares the content; onComplete follows. */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** The content of one share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private String comment;
        private String site;
        private String siteUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
