// Stand-in for the Umeng share SDK's SHARE_MEDIA: written from this app's calls, not the SDK.
package com.umeng.socialize.bean;

/**
 * The platforms a share can go to, each with the name the share sheet shows for it.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    SMS("短信"),
    EMAIL("邮件"),
    MORE("更多"),
    FLICKR("Flickr"),
    FOURSQUARE("Foursquare"),
    TUMBLR("Tumblr"),
    POCKET("Pocket"),
    PINTEREST("Pinterest"),
    LINKEDIN("LinkedIn"),
    INSTAGRAM("Instagram"),
    GOOGLEPLUS("Google+"),
    YNOTE("有道云笔记"),
    EVERNOTE("印象笔记");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The label of this platform on the share sheet. */
    public String getShowWord() {
        return showWord;
    }
}
