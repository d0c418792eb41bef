/*
 * Describes the announcement table for SQLite, with its table name, column names, column lists and
 * the SQL column definition. It also holds one announcement in memory, with one title, content and
 * url rather than both language variants. The three column arrays differ only in what they leave
 * out: all eleven columns, everything but unread, and everything but the id and unread. TYPE_*
 * codes are the values stored in the type column.
 */
package com.valvovik.dbtransport.v2.module;

public class Announcement {
    public static final String TABLE_NAME = "announcement";

    public static final String ANNOUNCEMENT_id = "announcement_id";
    public static final String TITLE = "title";
    public static final String TITLE_ZH = "title_zh";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_ZH = "message_zh";
    public static final String LINK = "link";
    public static final String LINK_ZH = "link_zh";
    public static final String DATE = "announcement_date";
    public static final String TYPE = "type";
    public static final String UNREAD = "unread";
    public static final String STATUS = "status";

    /**
     * All eleven columns, in the same order as Announcement_column.
     */
    public static final String[] coulumn_list = {ANNOUNCEMENT_id, TITLE, TITLE_ZH, MESSAGE, MESSAGE_ZH, LINK, LINK_ZH, DATE, TYPE, UNREAD, STATUS};
    /**
     * Same as coulumn_list without UNREAD, ten columns.
     */
    public static final String[] coulumn_list_check = {ANNOUNCEMENT_id, TITLE, TITLE_ZH, MESSAGE, MESSAGE_ZH, LINK, LINK_ZH, DATE, TYPE, STATUS};
    /**
     * Leaves out both the key and the unread flag, nine columns.
     */
    public static final String[] coulumn_list_update = {TITLE, TITLE_ZH, MESSAGE, MESSAGE_ZH, LINK, LINK_ZH, DATE, TYPE, STATUS};

    /**
     * Values of the type INTEGER column: 1 bus, 2 ferry, 3 general.
     */
    public static final int TYPE_BUS = 1;
    public static final int TYPE_FERRY = 2;
    public static final int TYPE_GENERAL = 3;

    /**
     * SQL column text with announcement_id as the primary key; unread is declared BLOB while the
     * object holds a boolean.
     */
    public static final String Announcement_column = "announcement_id INTEGER, title TEXT, title_zh TEXT, message TEXT, message_zh TEXT, link TEXT, link_zh TEXT, announcement_date TEXT, type INTEGER, unread BLOB, status INTEGER, PRIMARY KEY(`announcement_id`)";
    int id;
    String title;
    String content;
    String dateTime;
    String url;
    int type;
    boolean isRead;

    /**
     * Leaves id at 0 until setId is called.
     */
    public Announcement(String title, String content, String dateTime, String url, int type, boolean isRead) {
        this.title = title;
        this.content = content;
        this.dateTime = dateTime;
        this.url = url;
        this.type = type;
        this.isRead = isRead;
    }

    /**
     * Same as the constructor above but also sets the id.
     */
    public Announcement(int id, String title, String content, String dateTime, String url, int type, boolean isRead) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.dateTime = dateTime;
        this.url = url;
        this.type = type;
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
