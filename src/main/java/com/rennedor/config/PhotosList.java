/*
 * Holds a file path fixed at construction and a checked flag that can change later; VideoList
 * reuses it, and the adapters read both when binding cells.
 */
package com.rennedor.config;

/**
 * One photo of the gallery: its path and whether it is checked.
 */
public class PhotosList {
    private String photoPath;
    private boolean checbox;

    public PhotosList(String photoPath, boolean checbox) {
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
