/*
 * Describes two tables, data_update for update notices and data_update_file for the files each
 * update lists by update_id, with their columns and SQL text. The object is built in three shapes:
 * title, content and date for display; the same plus id and web-ETA flag from a row; or a file
 * name and link. Fields outside the chosen shape stay null, 0 or false.
 */
package com.valvovik.dbtransport.v2.module;

public class Update {
    public static final String TABLE_NAME = "data_update";
    /**
     * Has no primary key, so several file rows can share one update_id.
     */
    public static final String TABLE_NAME_FILE = "data_update_file";

    public static final String UPDATE_ID = "update_id";
    public static final String TITLE = "title";
    public static final String TITLE_ZH = "title_zh";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_ZH = "message_zh";
    public static final String LAST_UPDATE = "last_update";
    public static final String STATUS = "status";
    public static final String ETA_WEB = "webpage_eta";
    public static final String UPDATE_TABLE_NAME = "table_name";
    public static final String LINK = "link";
    public static final String FILE_NAME = "file_name";

    /**
     * Values of the status column: 1 ACTIVE, 2 UPDATED, 9 CLOSE.
     */
    public static final int UPDATED = 2;
    public static final int ACTIVE = 1;
    public static final int CLOSE = 9;

    /**
     * Same order as Update_column.
     */
    public static final String[] column_list = {UPDATE_ID, TITLE, TITLE_ZH, MESSAGE, MESSAGE_ZH, LAST_UPDATE, STATUS, ETA_WEB};
    public static final String[] column_list_file = {FILE_NAME, UPDATE_TABLE_NAME, LINK, UPDATE_ID};


    final static public String Update_column =
            "update_id INTEGER, title TEXT, title_zh TEXT, message TEXT, message_zh TEXT, last_update TEXT, status INTEGER, webpage_eta INTEGER, PRIMARY KEY(`update_id`)";
    final static public String Update_File_column = "file_name TEXT, table_name TEXT, link TEXT, update_id INTEGER";


    int id;
    String title;
    String content;
    String dateTime;
    String link;
    String filename;
    /**
     * Set only by the second constructor, and there is no setter for it.
     */
    boolean webEtaEnable;

    public Update(String title, String content, String dateTime) {
        this.title = title;
        this.content = content;
        this.dateTime = dateTime;
    }

    public Update(int id, String title, String content, String dateTime, int webEtaEnable) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.dateTime = dateTime;
        // Only 1 gives true; 0, 2 or any other value gives false.
        this.webEtaEnable = webEtaEnable == 1;
    }

    /**
     * File-entry shape: id stays 0 and title, content and date stay null.
     */
    public Update(String filename, String link) {
        this.filename = filename;
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getFilename() {
        return filename;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isWebEtaEnable() {
        return webEtaEnable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
