// Stand-in for Play Games' SnapshotMetadataChange (obfuscated name b) and its builder (a).
package com.google.android.gms.games.snapshot;

public class b {

    private final String description;

    b(String description) {
        this.description = description;
    }

    /** Builder */
    public static class a {

        private String description;

        public a() {
        }

        /** setDescription */
        public a a(String description) {
            this.description = description;
            return this;
        }

        /** build */
        public b a() {
            return new b(description);
        }
    }
}
