// Plain stand-in for the face liveness SDK's engine parameters (com.authenliveness.sdk): keeps what it is given.
package com.authenliveness.sdk;

import java.io.InputStream;
import java.util.List;

public class FaceEngineIntiParams {
    String key;
    int height;
    int width;
    float[] faceRect;
    int[] timeController;
    InputStream[] modelInput;
    int cameraType;
    List actionList;

    public void setKey(String key) {
        this.key = key;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFaceRect(float[] faceRect) {
        this.faceRect = faceRect;
    }

    public void setTimeController(int[] timeController) {
        this.timeController = timeController;
    }

    public void setModelInput(InputStream[] modelInput) {
        this.modelInput = modelInput;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setActionList(List actionList) {
        this.actionList = actionList;
    }
}
