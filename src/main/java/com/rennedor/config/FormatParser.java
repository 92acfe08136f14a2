/*
 * Turns a JSON description into one flat list of sizes, gathering every "size" entry of every
 * format in order; the formats' other fields are ignored.
 */
package com.rennedor.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the USB camera's supported sizes from its JSON description,
 * e.g. {"formats":[{"type":6,"default":1,"size":["1280x720","640x480"]}]}.
 */
public class FormatParser {
    private ArrayList<PreviewSize> mPreviewSizes = new ArrayList<PreviewSize>();

    public static class PreviewSize {
        public int width;
        public int height;
    }

    public void parseJsonFormat(String json) {
        // A fresh list on each call, so a list returned earlier by the getter is left unchanged;
        // on a JSON error the sizes read before it are kept.
        mPreviewSizes = new ArrayList<PreviewSize>();
        try {
            JSONArray formats = new JSONObject(json).getJSONArray("formats");
            for (int i = 0; i < formats.length(); i++) {
                JSONArray sizes = formats.getJSONObject(i).getJSONArray("size");
                for (int j = 0; j < sizes.length(); j++) {
                    // "WxH"
                    String[] wh = sizes.getString(j).split("x");
                    PreviewSize size = new PreviewSize();
                    size.width = Integer.parseInt(wh[0]);
                    size.height = Integer.parseInt(wh[1]);
                    mPreviewSizes.add(size);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<PreviewSize> getmPreviewSizes() {
        return mPreviewSizes;
    }
}
