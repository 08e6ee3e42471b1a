package com.dravorio.core.gdxUnBox2d;

public interface ContactCallback {

    /**
     * Whether the contact's target is close enough for onContact to act on it.
     */
    boolean isNear();

    /**
     * Takes no arguments, so implementers receive no details about the contact.
     */
    void onContact();

}
