// Stand-in for ReactiveLocation's ReactiveLocationProvider: the app only has one provided by
// Dagger and calls none of its methods, so it keeps only its context.
package pl.charmas.android.reactivelocation;

import android.content.Context;

public class ReactiveLocationProvider {
    private final Context ctx;

    public ReactiveLocationProvider(Context ctx) {
        this.ctx = ctx;
    }
}
