// Stand-in for Play Games' SnapshotContents: the bytes of one saved game, held in memory.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {

    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    /** readFully */
    public byte[] d() throws IOException {
        return data.clone();
    }

    /** writeBytes: replaces the contents */
    public boolean a(byte[] content) {
        // Always succeeds, where the real write fails once the contents are closed.
        data = content.clone();
        return true;
    }
}
