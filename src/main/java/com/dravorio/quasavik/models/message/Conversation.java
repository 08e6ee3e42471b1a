package com.dravorio.quasavik.models.message;

import com.badlogic.gdx.utils.Array;

public class Conversation {

    public int type;

    public String text;

    public app.registry.Panel panel;

    public int rank;

    public boolean dirty;
    /** The contact's avatar region. */
    public String avatar;
    /**
     * Starts with room for 50 entries and grows past that.
     */
    public Array<ChatMessage> entries = new Array<>(50);

    public Conversation(int type, String text, int panel, int rank) {
        this.type = type;
        this.text = text;
        // The panel argument is the id of a character class, resolved through its registry.
        this.panel = app.registry.Panel.get(panel);
        this.rank = rank;
    }

    /**
     * Every add sets dirty; nothing here clears it.
     */
    public void add(ChatMessage e) {
        entries.add(e);
        dirty = true;
    }

}
