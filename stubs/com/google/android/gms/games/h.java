// Stand-in for Play Games' SnapshotsClient (obfuscated name h): saved games are kept in memory,
// by unique name, for as long as the process lives. The open, commit, discard and resolve methods
// are the stand-in's own; SnapshotClient calls them.
package com.google.android.gms.games;

import com.google.android.gms.b.f;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class h {

    /** Saved bytes by snapshot name, shared by every client. */
    private static final Map<String, byte[]> saved = new HashMap<String, byte[]>();

    /** DataOrConflict: in memory there is never a conflict, so it always holds data. */
    public static class a<T> {

        private final T data;

        public a(T data) {
            this.data = data;
        }

        /** getData */
        public T b() {
            return data;
        }
    }

    /** Opens the named snapshot with what was last committed; fails with 26570 (not found). */
    public f<a<Snapshot>> open(String name, boolean createIfNotFound) {
        byte[] data;
        synchronized (saved) {
            data = saved.get(name);
        }
        if (data == null && !createIfNotFound) {
            return new f<a<Snapshot>>(null, new com.google.android.gms.common.api.b(26570));
        }
        return new f<a<Snapshot>>(new a<Snapshot>(new Snapshot(name, data == null ? new byte[0] : data)), null);
    }

    /** Keeps the snapshot's contents as the saved game. */
    public f<SnapshotMetadata> commitAndClose(Snapshot snapshot, com.google.android.gms.games.snapshot.b change) {
        // Drops the change, description included, where the real client saves it as the snapshot's
        // metadata.
        try {
            byte[] data = snapshot.c().d();
            synchronized (saved) {
                saved.put(snapshot.b().g(), data);
            }
        } catch (IOException e) {
            return new f<SnapshotMetadata>(null, e);
        }
        // Leaves the snapshot writable after the commit, where the real client closes its
        // contents.
        return new f<SnapshotMetadata>(snapshot.b(), null);
    }

    public f<Void> discardAndClose(Snapshot snapshot) {
        return new f<Void>(null, null);
    }

    /** Keeps the given snapshot's contents and hands it back as the resolved one. */
    public f<a<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        f<SnapshotMetadata> commit = commitAndClose(snapshot, null);
        if (!commit.a()) {
            return new f<a<Snapshot>>(null, commit.c());
        }
        return new f<a<Snapshot>>(new a<Snapshot>(snapshot), null);
    }
}
