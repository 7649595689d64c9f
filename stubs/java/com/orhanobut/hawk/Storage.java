// Stand-in for Hawk 1.x (com.orhanobut.hawk.Storage): where Hawk keeps its encoded values. Here
// one SharedPreferences file.
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage {

    final SharedPreferences preferences;

    Storage(Context context) {
        preferences = context.getSharedPreferences("Hawk", Context.MODE_PRIVATE);
    }
}
