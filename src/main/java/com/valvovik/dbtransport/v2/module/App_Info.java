/*
 * Names the app_info table, its six columns and the SQL column text keyed on app_info_id, plus
 * three fixed values for the info_key column. column_list follows the same order as
 * App_Info_column.
 */
package com.valvovik.dbtransport.v2.module;

public class App_Info {
    public static final String TABLE_NAME = "app_info";

    public static final String APP_INFO_ID = "app_info_id";
    public static final String INFO_KEY = "info_key";
    public static final String NAME = "name";
    public static final String CONTENT = "content";
    public static final String CONTENT_ZH = "content_zh";
    public static final String STATUS = "status";

    /**
     * Values stored in the info_key column, used to pick one row per kind of text.
     */
    public static final String TC_KEY = "TP";
    public static final String PRIVACY_KEY = "PRIVACY";
    public static final String DISCLAIMER_KEY = "DISCLAIMER";

    final static public String App_Info_column = "app_info_id INTEGER, info_key TEXT, name TEXT, content TEXT, content_zh TEXT, status INTEGER, PRIMARY KEY(`app_info_id`)";

    public static final String[] column_list = {APP_INFO_ID, INFO_KEY, NAME, CONTENT, CONTENT_ZH, STATUS};

}
