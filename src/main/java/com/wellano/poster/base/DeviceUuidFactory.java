/*
 * Each getInstance call builds a new object that rereads the preference. The id therefore stays
 * the same across calls and launches because of the stored string, not because of a cached
 * instance.
 */
package com.wellano.poster.base;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * This device's id: made once from ANDROID_ID where there is one (else random) and kept in
 * preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS_DEVICE_ID = "device_id";
    private final UUID uuid;

    private DeviceUuidFactory(Context context) {
        String stored = SPUtils.getInstance().getString(PREFS_DEVICE_ID);
        if (!TextUtils.isEmpty(stored)) {
            // A stored value that is not a valid UUID string makes fromString throw
            // IllegalArgumentException.
            uuid = UUID.fromString(stored);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes makes a name-based version 3 UUID, so the same ANDROID_ID always maps
        // to the same id. The random fallback differs each time it is computed.
        uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        // Saving the id makes later calls return this same value, including after a random
        // fallback.
        SPUtils.getInstance().put(PREFS_DEVICE_ID, uuid.toString());
    }

    public static DeviceUuidFactory getInstance(Context context) {
        return new DeviceUuidFactory(context);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
