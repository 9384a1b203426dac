// Plain stand-in for the face liveness SDK's engine (com.authenliveness.sdk): no face detection. start()
// announces each action code of the list through a(int); startAction() counts a few frames per action,
// keeps the last frame of each, announces the pass tip 110 and reports a result with code 110.
package com.authenliveness.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class b_2 {
    static final int FRAMES_PER_ACTION = 3;
    static final int PASSED = 110;

    private final List<a_2> listeners = new ArrayList<a_2>();
    private FaceEngineIntiParams params;
    private HashMap imageMap;
    private int frames;
    private boolean running;

    public void init(Context context, FaceEngineIntiParams params) {
        this.params = params;
        if (params.modelInput != null) {
            for (InputStream in : params.modelInput) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void prepare(byte[] data, int width, int height) {
        imageMap = new HashMap();
        frames = 0;
    }

    public void start() {
        running = true;
        for (Object code : params.actionList) {
            for (a_2 l : new ArrayList<a_2>(listeners)) {
                l.a(((Integer) code).intValue());
            }
        }
    }

    public void startAction(byte[] data, int width, int height) {
        if (!running) {
            return;
        }
        List actions = params.actionList;
        imageMap.put(actions.get(frames / FRAMES_PER_ACTION), data);
        frames++;
        if (frames < actions.size() * FRAMES_PER_ACTION) {
            return;
        }
        running = false;
        Anti_SpoofingResult result = new Anti_SpoofingResult(PASSED, imageMap);
        for (a_2 l : new ArrayList<a_2>(listeners)) {
            l.a(PASSED);
            l.a(result);
        }
    }

    public void stop() {
        running = false;
    }

    public void destroy() {
        params = null;
        imageMap = null;
    }

    public void registListener(a_2 listener) {
        listeners.add(listener);
    }

    public void unRegistListener(a_2 listener) {
        listeners.remove(listener);
    }
}
