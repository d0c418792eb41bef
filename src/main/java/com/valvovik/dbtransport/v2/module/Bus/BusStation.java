/*
 * Models one stop on a bus route, filled from the station CSV through the CSVSetter-annotated
 * methods, stored in the bus_station table described by the static constants, and passed between
 * components as a Parcel. The CSV setters parse numeric cells with Integer.parseInt, and two of
 * them log the raw id and image link through Util.debugLog as these arrive. hasPhoto and choosed
 * exist only on the object: they have no table column or CSV setter, and constructors or setters
 * set them, yet the Parcel carries them. The Parcel constructor and writeToParcel share one field
 * order.
 */
package com.valvovik.dbtransport.v2.module.Bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;
import com.valvovik.dbtransport.v2.Utility.Util;

public class BusStation implements Parcelable {

    public static final String TABLE_NAME = "bus_station";
    public static final String csv_file_name = "bus_line_station.csv";

    public static final String BUS_STATION_ID = "bus_station_id";
    public static final String NAME = "name";
    public static final String NAME_ZH = "name_zh";
    public static final String IMAGE = "image";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String SEQ = "seq";
    public static final String BUS_ROUTE_ID = "bus_route_id";
    public static final String STATUS = "status";

    /**
     * Matches BusStation_column name for name and in the same order, so the two must change
     * together.
     */
    public static final String[] column_list = {
            BusStation.BUS_STATION_ID,
            BusStation.NAME,
            BusStation.NAME_ZH,
            BusStation.IMAGE,
            BusStation.START_DATE,
            BusStation.END_DATE,
            BusStation.SEQ,
            BusStation.BUS_ROUTE_ID,
            BusStation.STATUS
    };


    /**
     * Column-definition text with bus_station_id as the primary key, so each station id can be
     * stored once. The dates are TEXT and hold the strings exactly as the CSV setters received
     * them.
     */
    public static final String BusStation_column =
            BusStation.BUS_STATION_ID + " INTEGER, " +
            BusStation.NAME           + " TEXT, " +
            BusStation.NAME_ZH        + " TEXT, " +
            BusStation.IMAGE          + " TEXT, " +
            BusStation.START_DATE     + " TEXT, " +
            BusStation.END_DATE       + " TEXT, " +
            BusStation.SEQ            + " INTEGER, " +
            BusStation.BUS_ROUTE_ID   + " INTEGER, " +
            BusStation.STATUS         + " INTEGER, PRIMARY KEY(`bus_station_id`)";


    private int id              ;
    private String name         ;
    private String name_zh      ;
    private String photo_link   ;
    /**
     * Neither column_list nor any CSV setter covers this flag, so a station loaded from the CSV
     * reports false even when photo_link is set. Only the constructors and setHasPhoto change it.
     */
    private boolean hasPhoto    ;
    /**
     * Selection flag with no table column; it lives in memory and travels in the Parcel as one
     * byte.
     */
    private boolean choosed     ;
    private String start_date   ;
    private String end_date     ;
    private int bus_route_id    ;
    private int seq             ;
    private int status          ;

    /**
     * Logs the raw cell before parsing, so a bad id shows in the log just before Integer.parseInt
     * throws NumberFormatException.
     */
    @CSVAnnotation.CSVSetter( info = "bus_station_id" )
    public void CSVStationID( String busStationID ){
        Util.debugLog("Image_link","Bus station Id : " + busStationID);
        this.id = Integer.parseInt( busStationID );
    }

    /**
     * The CSV header is "order" while the field and the table column are seq; a cell "3", for
     * example, sets seq to 3.
     */
    @CSVAnnotation.CSVSetter( info = "order" )
    public void CSVSeq( String seq ){
        this.seq = Integer.parseInt( seq );
    }

    @CSVAnnotation.CSVSetter( info = "bus_route_id" )
    public void CSVRoute_id( String routeID ){
        this.bus_route_id = Integer.parseInt( routeID );
    }

    @CSVAnnotation.CSVSetter( info = "status" )
    public void CSVStatus( String status ){
        this.status = Integer.parseInt( status );
    }

    /**
     * The image_link cell goes into photo_link unchanged, so an empty cell gives an empty link,
     * not null, and hasPhoto keeps its previous value.
     */
    @CSVAnnotation.CSVSetter( info = "image_link" )
    public void CSVImage( String photo_link ){
        Util.debugLog("Image_link","Image Link : " + photo_link);
        this.photo_link = photo_link;
    }

    public BusStation(){

    }

    public BusStation( String name, boolean hasPhoto, String photo_link, boolean choosed){
        this.name = name;
        this.hasPhoto = hasPhoto;
        this.photo_link = photo_link;
        this.choosed = choosed;
    }

    public BusStation( String name, String name_zh, boolean hasPhoto, String photo_link, boolean choosed){
        this.name = name;
        this.name_zh = name_zh;
        this.hasPhoto = hasPhoto;
        this.photo_link = photo_link;
        this.choosed = choosed;
    }

    /**
     * Leaves bus_route_id and status at 0, so callers that need them must set them afterwards
     * through the setters.
     */
    public BusStation( int id, String name, String name_zh, boolean hasPhoto, String photo_link, String start_date, String end_date, int seq){
        this.id = id;
        this.name = name;
        this.name_zh = name_zh;
        this.hasPhoto = hasPhoto;
        this.photo_link = photo_link;
        this.start_date = start_date;
        this.end_date = end_date;
        this.seq = seq;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public String getPhoto_link() {
        return photo_link;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getSeq() {
        return seq;
    }

    public int getBus_route_id() {
        return bus_route_id;
    }

    public int getStatus() {
        return status;
    }

    /*
     * Setter
     * */

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public void setPhoto_link(String photo_link) {
        this.photo_link = photo_link;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setBus_route_id(int bus_route_id) {
        this.bus_route_id = bus_route_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @CSVAnnotation.CSVSetter(info = "end_date")
    public void CSVEnd_date(String end_date) {   this.end_date = end_date;   }

    @CSVAnnotation.CSVSetter( info = "name" )
    public void CSVName( String name ){
        this.name = name;
    }

    @CSVAnnotation.CSVSetter( info = "name_zh" )
    public void CSVName_zh( String name_zh ){
        this.name_zh = name_zh;
    }

    @CSVAnnotation.CSVSetter( info = "start_date" )
    public void CSVStart_date( String start_date ){
        this.start_date = start_date;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, the two names, hasPhoto,
     * photo_link, choosed, the two dates, bus_route_id, seq, status. Each flag comes back from a
     * byte, where any non-zero value means true.
     */
    protected BusStation(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.name_zh = in.readString();
        this.hasPhoto = in.readByte() != 0;
        this.photo_link = in.readString();
        this.choosed = in.readByte() != 0;
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.bus_route_id = in.readInt();
        this.seq = in.readInt();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.name_zh);
        dest.writeByte(this.hasPhoto ? (byte) 1 : (byte) 0);
        dest.writeString(this.photo_link);
        dest.writeByte(this.choosed ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeInt(this.bus_route_id);
        dest.writeInt(this.seq);
        dest.writeInt(this.status);
    }

    /**
     * Lets a Parcel rebuild stations, including those inside a BusRoute's station list, which is
     * read with BusStation's class loader.
     */
    public static final Parcelable.Creator<BusStation> CREATOR = new Parcelable.Creator<BusStation>() {
        @Override
        public BusStation createFromParcel(Parcel source) {
            return new BusStation(source);
        }

        @Override
        public BusStation[] newArray(int size) {
            return new BusStation[size];
        }
    };
}
