// Plain stand-in for the face liveness SDK's result (com.authenliveness.sdk): a tips code and the kept frames.
package com.authenliveness.sdk;

import java.util.HashMap;
import java.util.Map;

public class Anti_SpoofingResult {
    private final int tipsCode;
    private final HashMap imageMap;

    Anti_SpoofingResult(int tipsCode, HashMap imageMap) {
        this.tipsCode = tipsCode;
        this.imageMap = imageMap;
    }

    public int getTipsCode() {
        return tipsCode;
    }

    public Map getImageMap() {
        return imageMap;
    }
}
