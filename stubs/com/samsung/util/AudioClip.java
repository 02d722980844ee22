/*
 * Stand-in for Samsung's device API com.samsung.util.AudioClip, which no registry serves: it only
 * names the clip it is asked to play, so a run shows it. It makes no sound.
 */
package com.samsung.util;

public class AudioClip {
    private final String path;

    public AudioClip(int type, String path) {
        this.path = path;
    }

    public void play(int loop, int volume) {
        System.out.println("AudioClip play " + path);
    }

    public void stop() {
    }
}
