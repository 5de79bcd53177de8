/*
 * Lombok generates the getters and setters for the page's records and for each record's fields.
 * The records list stays null until it is set.
 */
package com.wk.wallpaper.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** One page of the server's wallpapers. */
@Getter
@Setter
public class WallPaperSourceBean {

    private List<RecordsBean> records;

    /** A wallpaper of the page. */
    @Getter
    @Setter
    public static class RecordsBean {
        private int id;
        private int sourceId;
        private int type;
        private String title;
        private String sourceUrlSmall;
    }
}
