/*
 * Bound service that answers each transaction with the caller's int echoed back, followed by the
 * "openudid" string stored in private preferences.
 */
package com.velralio.countly;

import android.app.Service;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        IBinder local = new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Preferences are read again on every transaction, so a newly stored id is
                // returned; it is null when none is stored.
                SharedPreferences preferences = OpenUDID_service.this.getSharedPreferences("openudid_prefs", MODE_PRIVATE);
                int code_recv = data.readInt();
                reply.writeInt(code_recv);
                reply.writeString(preferences.getString("openudid", null));
                return true;
            }
        };
        return local;
    }
}
