/*
 * Scans text with Android's Patterns.WEB_URL and returns each match with its start and end
 * offsets, in the order they are found.
 */
package com.calverex.smart.message.base.utils;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Finds the web links in a message text, each with its place in the text.
 */
public class UrlMatchUtils {

    public static ArrayList<LinkSpec> gatherLink(String content) {
        ArrayList<LinkSpec> links = new ArrayList<>();
        // Null content gives an empty list, never null.
        if (content == null) {
            return links;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            // end is exclusive, as Matcher reports it. For example, in "see example.com" the link
            // runs from 4 to 15.
            links.add(new LinkSpec(matcher.group(), matcher.start(), matcher.end()));
        }
        return links;
    }

    public static class LinkSpec {
        private final String url;
        private final int start;
        private final int end;

        public LinkSpec(String url, int start, int end) {
            this.url = url;
            this.start = start;
            this.end = end;
        }

        public String getUrl() {
            return url;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
