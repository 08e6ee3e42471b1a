/*
 * Keeps several bounded lists of chat messages and one unbounded list of conversations. Queueing,
 * enqueueing and sending a message also append it to the shared messages and history lists through
 * the private helpers. Each add sets the public changed flag that matches its list.
 */
package com.dravorio.quasavik.models.message;

import com.badlogic.gdx.utils.Array;

public class MessageHolder
{
    /**
     * This is the cap for every ChatMessage list. With 50 entries, adding a 51st removes index 0,
     * so the list keeps the newest 50.
     */
    private static final int MAX_SIZE = 50;

    public Array<ChatMessage> messages = new Array<>(MAX_SIZE);
    public Array<ChatMessage> history = new Array<>(MAX_SIZE);
    public Array<ChatMessage> pendingMessages = new Array<>(MAX_SIZE);
    public Array<ChatMessage> queue = new Array<>(MAX_SIZE);
    public Array<ChatMessage> sentMessages = new Array<>(MAX_SIZE);
    public Array<ChatMessage> recent = new Array<>(MAX_SIZE);
    public Array<ChatMessage> archive = new Array<>(MAX_SIZE);
    /**
     * No cap applies here, so the list grows by one with each addTextMessage.
     */
    public Array<Conversation> textMessages = new Array<>(10);

    /**
     * There is one flag per list, and each add sets it to true. This class never sets any of them
     * back to false.
     */
    public boolean textMessagesChanged;
    public boolean pendingChanged;
    public boolean queueChanged;
    public boolean historyChanged;
    public boolean messagesChanged;
    public boolean sentChanged;
    public boolean recentChanged;
    public boolean archiveChanged;

    /**
     * The evicted message is only dropped: every message here is also in its channel's list, which
     * gets no more entries than this one, so it leaves this list first and is released there.
     */
    private void addMessage(ChatMessage message)
    {
        messages.add(message);
        if (messages.size > MAX_SIZE)
            messages.removeIndex(0);

        messagesChanged = true;
    }

    /**
     * Trims the same way as addMessage. History therefore holds the last 50 messages that came
     * through queueMessage, enqueue and addSent.
     */
    private void addHistory(ChatMessage message)
    {
        history.add(message);
        if (history.size > MAX_SIZE)
            history.removeIndex(0);

        historyChanged = true;
    }

    public void addTextMessage(Conversation message)
    {
        textMessages.add(message);
        textMessagesChanged = true;

    }

    // Also recorded in the shared message list and the history
    public void queueMessage(ChatMessage message)
    {
        // The entry evicted here is passed to ChatMessage.release. The shared lists only drop
        // their evicted entries.
        pendingMessages.add(message);
        if (pendingMessages.size > MAX_SIZE)
            ChatMessage.release(pendingMessages.removeIndex(0));

        pendingChanged = true;
        // After this call, the same message object sits in three lists at once.
        addMessage(message);
        addHistory(message);
    }

    public void enqueue(ChatMessage message)
    {
        queue.add(message);
        if (queue.size > MAX_SIZE)
            ChatMessage.release(queue.removeIndex(0));

        queueChanged = true;
        addMessage(message);
        addHistory(message);
    }

    public void addSent(ChatMessage message)
    {
        sentMessages.add(message);
        if (sentMessages.size > MAX_SIZE)
            ChatMessage.release(sentMessages.removeIndex(0));

        sentChanged = true;
        addMessage(message);
        addHistory(message);
    }

    /**
     * Archived and recent messages are not added to the shared messages or history lists.
     */
    public void addArchive(ChatMessage message)
    {
        archive.add(message);
        if (archive.size > MAX_SIZE)
            ChatMessage.release(archive.removeIndex(0));

        archiveChanged = true;
    }

    public void addRecent(ChatMessage message)
    {
        recent.add(message);
        if (recent.size > MAX_SIZE)
            ChatMessage.release(recent.removeIndex(0));

        recentChanged = true;
    }

    /**
     * Scans in order and returns the first conversation whose type equals id, or null if none
     * matches. Later entries with the same type are never returned.
     */
    public Conversation findTextMessage(int id)
    {
        for (Conversation message : textMessages)
        {
            if (message.type == id)
                return message;
        }
        return null;
    }

}
