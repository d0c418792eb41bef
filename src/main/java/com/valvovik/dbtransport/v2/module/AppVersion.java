/*
 * Names version_table and its two columns, with app_version as primary key; the class holds no
 * state and its constructor does nothing.
 */
package com.valvovik.dbtransport.v2.module;

public class AppVersion {
    public static final String TABLE_NAME = "version_table";

    public static final String APP_VERSION = "app_version";
    public static final String UPDATE_ID = "update_id";

    static final public String AppVersion_column = "app_version DOUBLE, update_id INTEGER, PRIMARY KEY(`app_version`)";
    public static final String [] column = {APP_VERSION, UPDATE_ID};

    public AppVersion() {

    }


}
