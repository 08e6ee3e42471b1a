package com.dravorio.core.gdxUnBox2d;

public interface NoOpContactListener {

    /**
     * Takes no arguments, so implementers receive no details about the contact.
     */
    void onContact();

}
