// Stand-in for the RenderScript support library (v8)'s RenderScript context. Its compute runtime
// is native code for Android only; the stand-in is just the context object that create() gives.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        if (context == null) throw new NullPointerException("context");
        return new RenderScript();
    }
}
