// Stand-in for Google Play services iid: an instance id made on the device, kept for the process.
package com.google.android.gms.iid;

import android.content.Context;

import java.util.UUID;

public class InstanceID {
    private static final InstanceID INSTANCE = new InstanceID();
    private final String id = UUID.randomUUID().toString();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }
}
