/*
 * Gathers the vocabulary for follow items as constants and provides two static helpers. The
 * colour, size and shading names are each collected into an array. PARAM_ keys name the attributes
 * an item can be described by, and the object names end with the five shape names. The helpers
 * turn an array into an editable list and load every stored FollowItem through a DAO session.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;

import java.util.ArrayList;
import java.util.Arrays;

public class FollowItemsDatabaseHelper {
// COLORS

    public static final String COLOR_BLUE = "blue";
    public static final String COLOR_GREEN = "green";
    public static final String COLOR_ORANGE = "orange";
    public static final String COLOR_RED = "red";
    public static final String COLOR_YELLOW = "yellow";

    /**
     * Lists all five colour constants; SIZES and SHADINGS below do the same for their two values
     * each.
     */
    public static final String[] COLORS = new String[]{
            COLOR_BLUE,
            COLOR_GREEN,
            COLOR_ORANGE,
            COLOR_RED,
            COLOR_YELLOW
    };

    // SIZES

    public static final String SIZE_LARGE = "large";
    public static final String SIZE_SMALL = "small";

    public static final String[] SIZES = new String[]{
            SIZE_LARGE,
            SIZE_SMALL
    };

    // SHADINGS

    public static final String SHADING_SOLID = "solid";
    public static final String SHADING_STRIPED = "striped";

    public static final String[] SHADINGS = new String[]{
            SHADING_SOLID,
            SHADING_STRIPED
    };

    // PARAMS

    public static final String PARAM_COLOR = "color";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_SHADING = "shading";
    public static final String PARAM_NAME = "name";

    /**
     * Twenty-five names; the last five repeat SHAPES_NAMES in the same order.
     */
    public static final String[] OBJECT_NAMES = new String[]{"fish",
            "guitar",
            "pencil",
            "bird",
            "flower",
            "thread",
            "gloves",
            "toothbrush",
            "mug",
            "shirt",
            "feather",
            "shorts",
            "bicycle",
            "hat",
            "car",
            "notebook",
            "bottle",
            "ticket",
            "fan",
            "mask",
            "arrow",
            "circle",
            "square",
            "star",
            "triangle"
    };

    public static final String[] SHAPES_NAMES = new String[]{
            "arrow",
            "circle",
            "square",
            "star",
            "triangle"
    };

    /**
     * Arrays.asList is fixed-size and backed by the array, so it is copied into a new ArrayList
     * that callers can add to or remove from without touching the constant.
     */
    public static ArrayList<String> getParamsList(String[] params) {
        return new ArrayList<>(Arrays.asList(params));
    }

    public static ArrayList<FollowItem> getAllItems(DaoSession daoSession) {
        // The cast succeeds only if loadAll returns an ArrayList; any other List type throws
        // ClassCastException.
        return (ArrayList<FollowItem>) daoSession.getFollowItemDao().loadAll();
    }
}
