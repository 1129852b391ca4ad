package com.zalraria.valentinedpmaker_1.utils;

import android.graphics.Bitmap;

/**
 * State handed from screen to screen.
 */
public class Glob {
    /** The cropped photo, from CropActivity to EditActivity. */
    public static Bitmap bitmap;
    /** The edited picture, from EditActivity to ShareActivity. */
    public static Bitmap finalBitmap;
    /** Path of the last saved JPEG. */
    public static String shareuri;
    /** Folder under external storage that edited pictures are saved in. */
    public static String Edit_Folder_name = "DP Maker";
    /** This app's id on its more-apps server. */
    public static String appID = "com.zalraria.valentinedpmaker_1";
}
