package com.xm.interaction.model;

import lombok.Getter;
import lombok.Setter;

/** A 3D wallpaper of the server's list: its id, name and preview picture. */
@Getter
@Setter
public class Wp3DItemData {

    private int id;
    private String name;
    private String preview_img;
}
