/*
 * Keeps a set of snapshot names in one synchronized singleton and passes open, close and
 * conflict-resolution calls on to the given client. open refuses a name already in the set and
 * records it only when the returned result's a() is true. The close and resolve calls drop the
 * name, read from snapshot.b().g(), before they forward. Every method locks the same instance, so
 * the set is checked and changed under one lock.
 */
package com.brimero.mychu2;

import com.google.android.gms.b.f;
import com.google.android.gms.common.api.l;
import com.google.android.gms.games.h;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes every snapshot open and close through one place and remembers which snapshot names are
 * open, so a snapshot is not opened again before its last open was committed or discarded.
 */
public class SnapshotClient {

    private static SnapshotClient instance = null;

    public static synchronized SnapshotClient getInstance() {
        if (instance == null) {
            instance = new SnapshotClient();
        }
        return instance;
    }

    /**
     * A name in this set makes open and waitForClosed fail without calling the client.
     */
    private final Set<String> openNames = new HashSet<String>();

    private SnapshotClient() {
    }

    /**
     * Succeeds once the named snapshot is closed. The snapshots client finishes each task before it
     * returns, so a name still open here was never closed and waiting would not end: that fails.
     */
    public synchronized f<l> waitForClosed(String name) {
        if (openNames.contains(name)) {
            // Returns at once with an IllegalStateException carried in the result; the client is
            // not called.
            return new f<l>(null, new IllegalStateException(name + " is still open"));
        }
        return new f<l>(null, null);
    }

    public synchronized f<h.a<Snapshot>> open(h client, String name, boolean createIfNotFound) {
        if (openNames.contains(name)) {
            return new f<h.a<Snapshot>>(null, new IllegalStateException(name + " is already open"));
        }
        f<h.a<Snapshot>> task = client.open(name, createIfNotFound);
        // When a() is false the name is not recorded, so a later open of the same name is not
        // blocked.
        if (task.a()) {
            openNames.add(name);
        }
        return task;
    }

    public synchronized f<Void> discardAndClose(h client, Snapshot snapshot) {
        // The name is removed before the client call, so it is free again even if discardAndClose
        // throws.
        openNames.remove(snapshot.b().g());
        return client.discardAndClose(snapshot);
    }

    public synchronized f<SnapshotMetadata> commitAndClose(h client, Snapshot snapshot,
            com.google.android.gms.games.snapshot.b change) {
        openNames.remove(snapshot.b().g());
        return client.commitAndClose(snapshot, change);
    }

    /** Resolving writes the chosen snapshot and closes it. */
    public synchronized f<h.a<Snapshot>> resolveConflict(h client, String conflictId, Snapshot snapshot) {
        openNames.remove(snapshot.b().g());
        return client.resolveConflict(conflictId, snapshot);
    }
}
