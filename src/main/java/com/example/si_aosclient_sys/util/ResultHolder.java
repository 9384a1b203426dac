package com.example.si_aosclient_sys.util;

import java.util.HashMap;

/**
 * What the liveness check leaves for the next screens: the camera used, the tips code and the frames.
 */
public class ResultHolder {
    private static final ResultHolder INSTANCE = new ResultHolder();

    private int cameraType;
    private int tipsCode;
    private HashMap imageMap;

    public static ResultHolder getInstance() {
        return INSTANCE;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setTipsCode(int tipsCode) {
        this.tipsCode = tipsCode;
    }

    public void setImageMap(HashMap imageMap) {
        this.imageMap = imageMap;
    }

    public HashMap getImageMap() {
        return imageMap;
    }
}
