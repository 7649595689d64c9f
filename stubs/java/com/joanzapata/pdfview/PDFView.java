// Stand-in for android-pdfview's PDFView. Its PDF renderer is native code for Android only, so
// the stand-in renders nothing: load() remembers which asset was asked for.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PDFView extends View {
    private String assetName;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public String getAssetName() {
        return assetName;
    }

    public class Configurator {
        private final String name;

        private Configurator(String name) {
            this.name = name;
        }

        /**
         * Swipe is never applied here because the flag is ignored; in android-pdfview this setting
         * turns swiping between pages by touch on or off.
         */
        public Configurator enableSwipe(boolean enabled) {
            return this;
        }

        public void load() {
            assetName = name;
            invalidate();
        }
    }
}
