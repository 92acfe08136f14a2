package com.rennedor.config;

/**
 * One video of the gallery: its path (an .mp4, or the .jpg thumbnail of a recording) and whether it is checked.
 */
public class VideoList {
    private String photoPath;
    private boolean checbox;

    public VideoList(String photoPath, boolean checbox) {
        this.photoPath = photoPath;
        this.checbox = checbox;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isChecbox() {
        return checbox;
    }

    public void setChecbox(boolean checbox) {
        this.checbox = checbox;
    }
}
