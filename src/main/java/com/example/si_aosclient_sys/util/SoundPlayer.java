/*
 * Plays a raw sound in two steps. The first request for a resource only starts loading it and
 * records the sample id, and onLoadComplete plays it if loading succeeds. Later requests play the
 * stored sample at once. One SoundPool with two streams on the music stream is shared through the
 * singleton.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds; a sound is loaded on first use and played once loaded.
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
    private static SoundPlayer instance;

    private final Context context;
    private final SoundPool soundPool;
    private final SparseIntArray loaded = new SparseIntArray();

    private SoundPlayer(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public void playRawResource(int resId) {
        // SparseIntArray.get gives 0 for a resource never requested, and that sends the first call
        // to load.
        int soundId = loaded.get(resId);
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        } else {
            loaded.put(resId, soundPool.load(context, resId, 1));
        }
    }

    @Override
    public void onLoadComplete(SoundPool pool, int soundId, int status) {
        if (status == 0) {
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
