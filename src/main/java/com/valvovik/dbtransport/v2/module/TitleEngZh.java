/*
 * Pairs a title with its title_zh counterpart, set through the two-argument constructor or the
 * setters and left null by the empty constructor.
 */
package com.valvovik.dbtransport.v2.module;

public class TitleEngZh {
    String title;
    String title_zh;

    public TitleEngZh() {

    }

    public TitleEngZh(String title, String title_zh) {
        this.title = title;
        this.title_zh = title_zh;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }
}
