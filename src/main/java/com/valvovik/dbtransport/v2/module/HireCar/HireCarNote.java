/*
 * Declares the hire car note table's schema and a separate in-memory note with a title, a body and
 * an image. The column constants cover the id, a name and a description each with a zh variant, an
 * image, a sequence and a status. The fragment and column_list list these in the same order. The
 * instance fields use their own names (title, content, image_link, note_image and zh variants) and
 * have no id, seq or status. The two constructors fill different subsets of these fields.
 */
package com.valvovik.dbtransport.v2.module.HireCar;

public class HireCarNote {
    public static final String TABLE_NAME   = "hire_car_note";
    public static final String NOTE_ID     = "note_id";
    public static final String NAME        = "name";
    public static final String NAME_ZH     = "name_zh";
    public static final String DESC        = "desc";
    public static final String DESC_ZH     = "desc_zh";
    public static final String IMAGE       = "image";
    public static final String SEQ         = "seq";
    public static final String STATUS      = "status";

    /**
     * Column fragment in column_list order. Only the primary key name is wrapped in back quotes;
     * the other names appear bare.
     */
    public static final String HirecarNote_column =
                                    NOTE_ID+" INTEGER, "+
                                    NAME+" TEXT, "+
                                    NAME_ZH+" TEXT, "+
                                    DESC+" TEXT, "+
                                    DESC_ZH+" TEXT, "+
                                    IMAGE+" TEXT, "+
                                    SEQ+" INTEGER, "+
                                    STATUS +" INTEGER, "+
                                    "PRIMARY KEY(`"+NOTE_ID+"`)";
    public static final String[] column_list             =  {  NOTE_ID,
                                                                NAME,
                                                                NAME_ZH,
                                                                DESC,
                                                                DESC_ZH,
                                                                IMAGE,
                                                                SEQ,
                                                                STATUS

    };

    /**
     * Each constructor sets exactly one of image_link and note_image, leaving the other at null or
     * 0.
     */
    String image_link ;
    String content ;
    String content_zh;
    String title;
    String title_zh;
    int note_image;

    /**
     * The parameters run image_link, title, content, title_zh, content_zh. This order differs from
     * the field declarations, so positional calls must follow the signature.
     */
    public HireCarNote(String image_link, String title, String content, String title_zh, String content_zh) {
        this.image_link = image_link;
        this.title = title;
        this.content = content;
        this.title_zh = title_zh;
        this.content_zh = content_zh;
    }

    /**
     * Leaves image_link, title_zh and content_zh null, so the zh getters return null for notes
     * built this way.
     */
    public HireCarNote(int note_image, String title, String content) {
        this.note_image = note_image;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getContent_zh() {
        return content_zh;
    }

    public String getImage_link() {
        return image_link;
    }

    public int getNote_image() {
        return note_image;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_zh(String content_zh) {
        this.content_zh = content_zh;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public void setNote_image(int note_image) {
        this.note_image = note_image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }
}
