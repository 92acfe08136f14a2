/*
 * Adds nothing to PhotosList; its own type keeps video lists apart from photo lists in the
 * adapters.
 */
package com.rennedor.config;

/**
 * One video of the gallery: its path (an .mp4, or the .jpg thumbnail of a recording) and whether it is checked.
 */
public class VideoList extends PhotosList {

    public VideoList(String photoPath, boolean checbox) {
        super(photoPath, checbox);
    }
}
