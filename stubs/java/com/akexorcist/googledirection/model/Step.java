// Stand-in for GoogleDirectionLibrary 1.0.x's Step: one instruction of a leg and its distance.
package com.akexorcist.googledirection.model;

public class Step {
    private final Info distance;

    public Step(Info distance) {
        this.distance = distance;
    }

    public Info getDistance() {
        return distance;
    }
}
