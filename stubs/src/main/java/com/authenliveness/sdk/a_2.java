// Plain stand-in for the face liveness SDK's listener interface (com.authenliveness.sdk).
package com.authenliveness.sdk;

public interface a_2 {
    void a(float value);

    void a(int code);

    void a(Anti_SpoofingResult result);
}
