/*
 * Holds playback settings and an optional Spine AnimationState listener; reset clears label,
 * items, listener and looping but keeps speed and duration.
 */
package com.dravorio.quasavik.spine2d;

import com.esotericsoftware.spine.AnimationState;

public class SpineData {
    public String label;
    public String[] items;
    public float speed;
    public boolean looping;
    public long duration;
    public AnimationState.AnimationStateListener agent;

    public void reset() {
        looping = false;
        label = null;
        agent = null;
        items = null;
    }
}
