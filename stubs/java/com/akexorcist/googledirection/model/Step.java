// Stand-in for GoogleDirectionLibrary 1.0.x's Step: one instruction of a leg and its distance.
package com.akexorcist.googledirection.model;

public interface Step {
    Info getDistance();
}
