/*
 * Gson fills the fields from JSON keys of the same names, including published_on, imageurl and
 * source_info, so a field can't be renamed without adding a SerializedName. Every value,
 * published_on included, stays a String.
 */
package com.welteno.adbcoin.retrofit;

/**
 * One item of the news feed, with the source it comes from.
 */
public class Coins {

    private String id;
    private String published_on;
    private String imageurl;
    private String title;
    private String body;
    private String categories;
    private SourceInfo source_info;

    public String getId() {
        return id;
    }

    public String getPublished_on() {
        return published_on;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCategories() {
        return categories;
    }

    public SourceInfo getSource_info() {
        return source_info;
    }

    /**
     * Static, so Gson builds it without an enclosing Coins instance.
     */
    public static class SourceInfo {

        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
