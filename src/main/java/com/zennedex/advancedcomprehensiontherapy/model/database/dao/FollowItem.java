/*
 * Holds one item's name, color, size, shading, shape flag and picture, filled either field by
 * field or from a string array, and reads one of four text properties by a parameter name.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

public class FollowItem {

    private Long id;
    private String Name;
    private String Color;
    private String Size;
    private String Shading;
    private Boolean Shape;
    private String Picture;

    public FollowItem() {
    }

    public FollowItem(Long id) {
        this.id = id;
    }

    public FollowItem(Long id, String Name, String Color, String Size, String Shading, Boolean Shape, String Picture) {
        this.id = id;
        this.Name = Name;
        this.Color = Color;
        this.Size = Size;
        this.Shading = Shading;
        this.Shape = Shape;
        this.Picture = Picture;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getShading() {
        return Shading;
    }

    public void setShading(String Shading) {
        this.Shading = Shading;
    }

    public Boolean getShape() {
        return Shape;
    }

    public void setShape(Boolean Shape) {
        this.Shape = Shape;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    /**
     * params holds name and color, optionally followed by size and shading;
     * the item is a shape only when size and shading are given.
     */
    public FollowItem(String[] params, String picture) {
        // Indexes 0 and 1 are always read, so an array with fewer than two entries throws
        // ArrayIndexOutOfBoundsException; the id stays null with this constructor.
        this.Name = params[0];
        this.Color = params[1];

        // Any length above two also reads index 3, so an array of exactly three entries throws;
        // valid lengths are two, or four and more with the extras ignored. For {"ball", "red"} the
        // item has no size or shading and Shape is false.
        if (params.length > 2) {
            this.Size = params[2];
            this.Shading = params[3];
            this.Shape = true;
        } else {
            this.Shape = false;
        }
        this.Picture = picture;
    }

    /**
     * Matches by substring in the fixed order name, color, size, shading, so the first word found
     * wins: "namecolor" returns the name and "fontsize" the size. Matching is case-sensitive, a
     * null param throws NullPointerException, and size or shading comes back null on items built
     * without them.
     */
    public String getValueByParam(String param) {
        String value;
        if (param.contains("name")) {
            value = getName();
        } else if (param.contains("color")) {
            value = getColor();
        } else if (param.contains("size")) {
            value = getSize();
        } else if (param.contains("shading")) {
            value = getShading();
        } else {
            throw new IllegalArgumentException("No such property with name "
                    + param + " in entity FollowItem");
        }
        return value;
    }


}
