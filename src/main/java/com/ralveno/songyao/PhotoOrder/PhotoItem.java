package com.ralveno.songyao.PhotoOrder;

/**
 * One image of the device's MediaStore: its id, its file and the file of its thumbnail.
 */
public class PhotoItem {
    /**
     * All fields are public and start unset: 0 for the id, null for both paths.
     */
    public int image_id;
    public String photopath;
    public String thumbpath;
}
