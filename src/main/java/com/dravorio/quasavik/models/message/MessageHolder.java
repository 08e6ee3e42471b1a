package com.dravorio.quasavik.models.message;

import com.badlogic.gdx.utils.Array;

public class MessageHolder
{
    /**
     * Every capped list holds at most 50 entries. Adding the 51st drops the entry at index 0,
     * which is the oldest.
     */
    private static final int MAX_SIZE = 50;

    public Array<Message> messages = new Array<>(MAX_SIZE);
    public Array<Message> history = new Array<>(MAX_SIZE);
    public Array<Message> pendingMessages = new Array<>(MAX_SIZE);
    public Array<Message> queue = new Array<>(MAX_SIZE);
    public Array<Message> sentMessages = new Array<>(MAX_SIZE);
    public Array<Message> recent = new Array<>(MAX_SIZE);
    public Array<Message> archive = new Array<>(MAX_SIZE);
    /**
     * Capacity 10 is only a starting size. addTextMessage never drops entries, so this list can
     * grow past it.
     */
    public Array<TextMessage> textMessages = new Array<>(10);

    public boolean textMessagesChanged;
    public boolean pendingChanged;
    public boolean activeDialog;
    public boolean historyChanged;
    public boolean ItemList;
    public boolean quataZa;
    public boolean recentChanged;
    public boolean archiveChanged;

    /**
     * The evicted message is passed to Message.release rather than simply dropped.
     */
    private void addMessage(Message message)
    {
        messages.add(message);
        if (messages.size > MAX_SIZE)
            Message.release(messages.removeIndex(0));

        ItemList = true;
    }

    private void addHistory(Message message)
    {
        history.add(message);
        if (history.size > MAX_SIZE)
            Message.release(history.removeIndex(0));

        historyChanged = true;
    }

    public void addTextMessage(TextMessage message)
    {
        textMessages.add(message);
        textMessagesChanged = true;

    }

    // Also recorded in the shared message list and the history
    public void queueMessage(Message message)
    {
        pendingMessages.add(message);
        if (pendingMessages.size > MAX_SIZE)
            Message.release(pendingMessages.removeIndex(0));

        pendingChanged = true;
        addMessage(message);
        addHistory(message);
    }

    /**
     * Follows the same order as queueMessage: its own list, then its flag, then the shared list
     * and the history. Each list is capped separately.
     */
    public void enqueue(Message message)
    {
        queue.add(message);
        if (queue.size > MAX_SIZE)
            Message.release(queue.removeIndex(0));

        activeDialog = true;
        addMessage(message);
        addHistory(message);
    }

    public void addSent(Message message)
    {
        sentMessages.add(message);
        if (sentMessages.size > MAX_SIZE)
            Message.release(sentMessages.removeIndex(0));

        quataZa = true;
        addMessage(message);
        addHistory(message);
    }

    public void addArchive(Message message)
    {
        archive.add(message);
        if (archive.size > MAX_SIZE)
            Message.release(archive.removeIndex(0));

        archiveChanged = true;
    }

    public void addRecent(Message message)
    {
        recent.add(message);
        if (recent.size > MAX_SIZE)
            Message.release(recent.removeIndex(0));

        recentChanged = true;
    }

    /**
     * Returns the first entry with a matching id, or null when none matches.
     */
    public TextMessage findTextMessage(int id)
    {
        for (TextMessage message : textMessages)
        {
            if (message.id == id)
                return message;
        }
        return null;
    }

}
