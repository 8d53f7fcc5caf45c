// Stand-in for XGetter, which no registry serves: only what the app calls.
package com.htetznaing.xgetter.Model;

/** One playable link that XGetter found, with its quality and the cookie it needs, if any. */
public class XModel {
    private final String quality;
    private final String url;
    private final String cookie;

    public XModel(String quality, String url, String cookie) {
        this.quality = quality;
        this.url = url;
        this.cookie = cookie;
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public String getCookie() {
        return cookie;
    }
}
