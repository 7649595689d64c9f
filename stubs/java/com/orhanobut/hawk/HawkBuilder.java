// Stand-in for Hawk 1.x (com.orhanobut.hawk.HawkBuilder): sets Hawk up. The encryption method and
// log level are accepted but not applied: values are kept as JSON, unencrypted.
package com.orhanobut.hawk;

import android.content.Context;

public class HawkBuilder {

    public enum EncryptionMethod {
        MEDIUM
    }

    private Storage storage;

    /** Hawk 1.x keeps its values in SQLite; this stand-in keeps them in SharedPreferences. */
    public static Storage newSqliteStorage(Context context) {
        return new Storage(context);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        return this;
    }

    public HawkBuilder setStorage(Storage storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel logLevel) {
        return this;
    }

    public void build() {
        // If setStorage was never called, Hawk.storage stays null and every later Hawk call throws
        // IllegalStateException, whereas Hawk's own builder falls back to a default
        // SharedPreferences storage.
        Hawk.storage = storage;
    }
}
