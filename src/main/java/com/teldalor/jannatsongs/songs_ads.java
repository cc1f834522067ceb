package com.teldalor.jannatsongs;

/**
 * A promoted app shown in the exit dialog: its text, its icon and its store package name.
 */
public class songs_ads {
    private final String app_name;
    private final int app_icon_id;
    private final String app_packageName;

    public songs_ads(String app_name, int app_icon_id, String app_packageName) {
        this.app_name = app_name;
        this.app_icon_id = app_icon_id;
        this.app_packageName = app_packageName;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getApp_icon_id() {
        return app_icon_id;
    }

    public String getApp_packageName() {
        return app_packageName;
    }
}
