/*
 * Stand-in for Immersion's licensed device API com.immersion.VibeTonz, which no registry serves.
 * It accepts no licence key, so every effect is refused with an error status and nothing vibrates;
 * each request to play says so in one line.
 */
package com.immersion;

public class VibeTonz {
    private static final int VIBE_E_NOT_LICENSED = -1;
    private static int memoryFiles;

    public static void Initialize() {
    }

    public static void Terminate() {
        memoryFiles = 0;
    }

    public static int OpenDevice(int index) {
        return index;
    }

    public static void CloseDevice(int device) {
    }

    /** Takes the licence key; no key is accepted. */
    public static void SetDevicePropertyString(int device, int property, String value) {
    }

    public static int OpenIVTMemoryFile(byte[] data) {
        return memoryFiles++;
    }

    public static int PlayIVTEffect(int device, int memoryFile, int effectIndex) {
        System.out.println("VibeTonz refused effect " + effectIndex + " of file " + memoryFile + ": not licensed");
        return VIBE_E_NOT_LICENSED;
    }

    public static void StopPlayingEffect(int device, int effect) {
    }
}
