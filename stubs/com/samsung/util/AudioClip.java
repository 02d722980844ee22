/*
 * Stand-in for Samsung's device API com.samsung.util.AudioClip, which no registry serves: it opens
 * the clip from the resource path it is given, as a device does, and only names the clip it is
 * asked to play, so a run shows it. It makes no sound.
 */
package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

public class AudioClip {
    private final String path;

    public AudioClip(int type, String path) throws IOException {
        InputStream clip = AudioClip.class.getResourceAsStream(path);
        if (clip == null) {
            throw new IOException("no clip " + path);
        }
        clip.close();
        this.path = path;
    }

    public void play(int loop, int volume) {
        System.out.println("AudioClip play " + path);
    }

    public void stop() {
    }
}
