// Stand-in for ReactiveLocation's ReactiveLocationProvider: the app only has one provided by
// Dagger and calls none of its methods.
package pl.charmas.android.reactivelocation;

import android.content.Context;

public class ReactiveLocationProvider {
    /**
     * The context is ignored here; the library's provider keeps it.
     */
    public ReactiveLocationProvider(Context ctx) {
    }
}
