package com.dravorio.quasavik.models.message;

import com.badlogic.gdx.utils.Array;

public class Conversation {

    public int type;

    public String text;

    public PanelRegistry.Panel panel;

    public int rank;

    public boolean dirty;
    /**
     * Starts with room for 50 entries and grows past that.
     */
    public Array<ChatMessage> entries = new Array<>(50);

    public Conversation(int type, String text, int panel, int rank) {
        this.type = type;
        this.text = text;
        // The panel argument is a sort order resolved through the registry.
        this.panel = PanelRegistry.Panel.findBySortOrder(panel);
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
