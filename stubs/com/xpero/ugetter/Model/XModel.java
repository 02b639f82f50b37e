// Stands in for xGetter's XModel (not served here): one video link with its quality label and cookie.
package com.xpero.ugetter.Model;

public class XModel {
    private String url;
    private String quality;
    private String cookie;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getQuality() { return quality; }

    public void setQuality(String quality) { this.quality = quality; }

    public String getCookie() { return cookie; }

    public void setCookie(String cookie) { this.cookie = cookie; }
}
