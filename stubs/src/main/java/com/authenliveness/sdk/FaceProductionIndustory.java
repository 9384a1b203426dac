// Plain stand-in for the face liveness SDK's factory (com.authenliveness.sdk): not an engine.
package com.authenliveness.sdk;

public class FaceProductionIndustory {
    public static b_2 createFaceProduction(int type) {
        return new b_2();
    }
}
