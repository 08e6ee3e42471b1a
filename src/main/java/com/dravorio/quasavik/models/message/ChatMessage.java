/*
 * Pooled chat message carrying a channel, type, title and text; because the constructor is
 * private, callers get instances through obtain and return them through release. Each channel
 * constant loads a cached texture by path when the enum is initialised and keeps a label string.
 */
package com.dravorio.quasavik.models.message;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.graphics.CachedTexture;

public class ChatMessage {

    private static Pool<ChatMessage> pool = new Pool<ChatMessage>() {
        @Override
        protected ChatMessage newObject() {
            return new ChatMessage();
        }
    };

    public ChatChannel item;

    public int type;

    public String title;

    public String text;

    private ChatMessage() {
    }

    public static void release(ChatMessage message) {
        pool.free(message);
    }

    public static ChatMessage obtain(ChatChannel item, int type, String title, String text) {
        // All four fields are assigned below, so a recycled instance keeps nothing from its
        // previous use.
        ChatMessage message = pool.obtain();
        message.item = item;
        message.type = type;
        message.title = title;
        message.text = text;
        return message;
    }

    public void reset() {
        this.title = null;
        this.text = null;
        this.item = null;
    }

    public enum ChatChannel {
        LOCAL("ui/191", "(Lân cận)"),
        WORLD("ui/187", "(Thế giới)"),
        SYSTEM("ui/192", "(Hệ thống)"),
        TEAM("ui/189", "(Tổ đội)"),
        CLAN("ui/188", "(Bộ lạc)"),
        PRIVATE("ui/190", "(Riêng)");

        public CachedTexture animator;

        public String label;

        ChatChannel(String path, String label) {
            this.animator = CachedTexture.get(path);
            this.label = label;
        }
    }
}
