/*
 * Describes the favourite_list table and one favourite row, which is either a bus line (TYPE_BUS)
 * or a place (TYPE_PLACE) in fav_type. Each kind has its own column list, built on the shared
 * fav_type, fav_id and uploaded columns. uploaded is stored as fav_uploaded (1) or fav_non_upload
 * (0) and held as a boolean. The constructors fill only the shared fields, plus the bus line in
 * the second one; every other field is set through setters.
 */
package com.valvovik.dbtransport.v2.module;

public class FavItem {
    public static final String TABLE_NAME = "favourite_list";

    /**
     * local_id is the primary key in FavItem_column.
     */
    public static final String Lcid = "local_id";
    public static final String FAV_TYPE = "fav_type";
    public static final String FAV_ID = "fav_id";
    public static final String UPLOADED = "uploaded";
    public static final String BUSLINE = "busline";
    public static final String STARTPOINT = "startpoint";
    public static final String STARTPOINT_ZH = "startpoint_zh";
    public static final String ENDPOINT = "endpoint";
    public static final String ENDPOINT_ZH = "endpoint_zh";
    public static final String BUSTYPE = "bustype";
    public static final String HIRECARPLACE = "hirecarplace";
    public static final String HIRECARPLACE_ZH = "hirecarplace_zh";

    public static final int TYPE_BUS = 1;
    public static final int TYPE_PLACE = 2;
    /**
     * Stored values of the uploaded column, matching the boolean field: 1 true, 0 false.
     */
    public static final int fav_uploaded = 1;
    public static final int fav_non_upload = 0;

    /**
     * Shared columns present for both kinds of favourite.
     */
    public static final String[] column_list = {FAV_TYPE, FAV_ID, UPLOADED};
    /**
     * Insert list for a bus favourite: no fav_id and no stop names, only type, upload state and
     * line.
     */
    public static final String[] column_list_bus_insert = {FAV_TYPE, UPLOADED, BUSLINE};
    /**
     * Full bus row, with the shared columns plus line, start and end names in both languages and
     * bus type.
     */
    public static final String[] column_list_bus = {FAV_TYPE, FAV_ID, UPLOADED, BUSLINE, STARTPOINT, STARTPOINT_ZH, ENDPOINT, ENDPOINT_ZH, BUSTYPE};
    /**
     * Place row, with the shared columns plus the place name in both languages.
     */
    public static final String[] column_list_hirecar = {FAV_TYPE, FAV_ID, UPLOADED, HIRECARPLACE, HIRECARPLACE_ZH};

    /**
     * SQL column text with local_id as the primary key; bus and place columns sit in one table and
     * unused ones are left empty.
     */
    public static final String FavItem_column = "local_id INTEGER, fav_type INTEGER, fav_id INTEGER, uploaded BOLB, busline TEXT, startpoint TEXT, startpoint_zh TEXT, endpoint TEXT, endpoint_zh TEXT, bustype INTEGER, hirecarplace TEXT, hirecarplace_zh TEXT, PRIMARY KEY(`local_id`)";

    int lcid;
    int fav_type;
    int fav_id;
    boolean uploaded;
    String busline;
    String startpoint;
    String startpointzh;
    String endpoint;
    String endpointzh;
    /**
     * Neither constructor sets type; it stays 0 until setType.
     */
    int type;
    String hirecarplace;
    String hirecarplace_zh;

    /**
     * For rows without route detail; every string field stays null.
     */
    public FavItem(int lcid, int fav_type, int fav_id, boolean uploaded) {
        this.lcid = lcid;
        this.fav_type = fav_type;
        this.fav_id = fav_id;
        this.uploaded = uploaded;
    }

    /**
     * Adds only the bus line; the start, end and place names stay null until set.
     */
    public FavItem(int lcid, int fav_type, int fav_id, boolean uploaded, String busline) {
        this.lcid = lcid;
        this.fav_type = fav_type;
        this.fav_id = fav_id;
        this.uploaded = uploaded;
        this.busline = busline;
    }

    public String getBusline() {
        return busline;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getEndpointzh() {
        return endpointzh;
    }

    public int getFav_id() {
        return fav_id;
    }

    public int getFav_type() {
        return fav_type;
    }

    public String getHirecarplace() {
        return hirecarplace;
    }

    public String getHirecarplace_zh() {
        return hirecarplace_zh;
    }

    public int getLcid() {
        return lcid;
    }

    public String getStartpoint() {
        return startpoint;
    }

    public String getStartpointzh() {
        return startpointzh;
    }

    public int getType() {
        return type;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setBusline(String busline) {
        this.busline = busline;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setEndpointzh(String endpointzh) {
        this.endpointzh = endpointzh;
    }

    public void setFav_id(int fav_id) {
        this.fav_id = fav_id;
    }

    public void setFav_type(int fav_type) {
        this.fav_type = fav_type;
    }

    public void setHirecarplace(String hirecarplace) {
        this.hirecarplace = hirecarplace;
    }

    public void setHirecarplace_zh(String hirecarplace_zh) {
        this.hirecarplace_zh = hirecarplace_zh;
    }

    public void setLcid(int lcid) {
        this.lcid = lcid;
    }

    public void setStartpoint(String startpoint) {
        this.startpoint = startpoint;
    }

    public void setStartpointzh(String startpointzh) {
        this.startpointzh = startpointzh;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
