// Stand-in for Google Play services' Status: carries a status message (null when there is none).
package com.google.android.gms.common.api;

public class Status {

    private final String message;

    public Status(String message) {
        this.message = message;
    }

    /** getStatusMessage */
    public String b() {
        return message;
    }
}
