package com.torvivik.rushdtvonlinetv.channels;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The channels read from the channel list (res/raw/channels): one stream address a line, blank
 * lines skipped. Indexes start at 0 in the order of the file.
 */
public class ChannelList {
    private static ChannelList instance;

    private List<Channel> channels = new ArrayList<Channel>();

    public static ChannelList getInstance() {
        if (instance == null) {
            instance = new ChannelList();
        }

        return instance;
    }

    /**
     * Replaces the whole list with the one that the reader gives, and closes it.
     */
    public void load(Reader reader) throws IOException {
        List<Channel> loaded = new ArrayList<Channel>();
        try (BufferedReader lines = new BufferedReader(reader)) {
            String line;
            while ((line = lines.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    loaded.add(new Channel(line.trim()));
                }
            }
        }
        channels = loaded;
    }

    public Channel get(int index) {
        return channels.get(index);
    }
}
