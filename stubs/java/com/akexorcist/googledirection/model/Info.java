// Stand-in for GoogleDirectionLibrary 1.0.x's Info: a distance or duration as the service gives
// it, the value as text (e.g. metres).
package com.akexorcist.googledirection.model;

public interface Info {
    String getValue();
}
