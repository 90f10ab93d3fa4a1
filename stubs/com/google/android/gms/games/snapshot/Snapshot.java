// Stand-in for Play Games' Snapshot: one saved game, its metadata and its contents.
package com.google.android.gms.games.snapshot;

public class Snapshot {

    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(String uniqueName, byte[] data) {
        metadata = new SnapshotMetadata(uniqueName);
        contents = new SnapshotContents(data);
    }

    /** getMetadata */
    public SnapshotMetadata b() {
        return metadata;
    }

    /** getSnapshotContents */
    public SnapshotContents c() {
        return contents;
    }
}
