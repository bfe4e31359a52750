package com.torvivik.rushdtvonlinetv.channels;

/**
 * One TV channel: the address of its stream.
 */
public class Channel {
    private final String url;

    public Channel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
