/*
 * Builds a private chat panel: a right column listing conversations from GameWorld.messageStore, a
 * left column showing the messages of the selected one, and an input row spanning both underneath.
 * Clicking a contact slot calls setCurrentMessage, which flags the conversation dirty and calls
 * refresh. refresh rebuilds the contact list only when the store's textMessagesChanged flag is
 * set, and rebuilds the message rows only when the current conversation is dirty, recycling both
 * kinds of rows through two pools. Submitted text is sent through PacketSender, either to a
 * recipient named inline with a "/name: text" prefix or to the selected conversation.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.Conversation;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.MessageInputPanel;
import com.dravorio.io.handle.PacketSender;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import font.FontHelper;

public class PrivateChatTab extends ScreenGroup implements MessageInputPanel.SubmitCallback {


    // "/recipient: content"
    private static final Pattern MESSAGE_PATTERN = Pattern.compile("^/([^:]+):\\s*(.+)$");
    private ScrollPane scrollPane;

    private MessageInputPanel messageInput;

    /**
     * Selected conversation; its text serves both as the left column's header and as the recipient
     * name when plain text is submitted.
     */
    private Conversation currentMessage;

    private Table messageTable;

    private Table rowTable;

    /**
     * Recycles contact slots for the right column; refresh frees every slot back here before
     * clearing rowTable, so slots are reused rather than rebuilt.
     */
    private Pool<ItemSlot> background = new Pool<ItemSlot>() {
        @Override
        protected ItemSlot newObject() {
            return new ItemSlot(renderer);
        }
    };

    /**
     * Recycles message rows for the left column, freed and re-obtained the same way as the contact
     * slots.
     */
    private Pool<MessageRow> effect = new Pool<MessageRow>() {
        @Override
        protected MessageRow newObject() {
            return new MessageRow(renderer);
        }
    };

    public PrivateChatTab(CanvasRenderer renderer) {
        super(renderer);
        initTable();
    }

    /**
     * Returns null for null input or any text without the "/recipient: content" shape. Group 1
     * stops at the first colon, so "/ab:cd: hi" gives title "ab" and text "cd: hi". Both parts are
     * trimmed.
     */
    private Entry parseLine(String line) {
        if (line == null) return null;
        Matcher matcher = MESSAGE_PATTERN.matcher(line);

        if (matcher.matches()) {
            String title = matcher.group(1).trim();
            String text = matcher.group(2).trim();
            return new Entry(title, text);
        }
        return null;
    }

    private void initTable() {
        // Left column: draws the selected conversation's name near its top, at y + 483, inside the
        // 50 px top padding. The panel background is drawn before super.draw so the scrolling
        // message list paints over it.
        Table leftTable = new CanvasTable(renderer) {
            private Patch background = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(
                        background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                if (PrivateChatTab.this.currentMessage != null) {
                    renderer.drawText(
                            FontConfig.baseFont,
                            PrivateChatTab.this.currentMessage.text,
                            getX() + getWidth() / 2f,
                            getY() + 483,
                            Alignment.A_8,
                            30f, Color.WHITE);
                }
                super.draw(batch, parentAlpha);
            }
        }.pad(15).padTop(50);

        // The left column is fixed at 840 wide; the right column takes the remaining width, and
        // the input row below spans both columns.
        add(leftTable).width(840).growY().space(10);

        Table rightTable = new CanvasTable(renderer) {
            private Patch background = Patch.load(
                    "ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(
                        background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        }.pad(15);
        add(rightTable).grow().space(10).row();

        add(messageInput = new MessageInputPanel(renderer, ChatMessage.ChatChannel.PRIVATE, "/t\u00ean ng\u01b0\u1eddi nh\u1eadn: n\u1ed9i dung", this)).height(83).growX().colspan(2);

        // messageTable and rowTable are kept so refresh can clear and refill them; the scroll
        // panes around them stay in place.
        leftTable.add(ScrollPanes.createScrollPane(messageTable = new Table().top())).grow();
        rightTable.add(ScrollPanes.createScrollPane(rowTable = new Table().top().left())).grow();
    }

    /**
     * Clickable contact entry: a click anywhere selects its conversation, while the small
     * top-right button deletes it from the store.
     */
    private class ItemSlot extends HoverButton {

        private CachedTexture frame;

        private Conversation slotMessage;

        private Patch bg = Patch.load("ui/99", 50);

        private CachedTexture  closeIcon = CachedTexture.get("ui/193");

        public ItemSlot(CanvasRenderer renderer) {
            super(renderer);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(slotMessage == null) return;

                    PrivateChatTab.this.setCurrentMessage(slotMessage);
                }
            });

            // top().right() pins the 30x30 delete button to the slot's top-right corner; the rest
            // of the slot is painted in drawBackground.
            this.top().right().pad(5);
            Actor actor = new HoverButton(this.renderer) {

                private CachedTexture icon = CachedTexture.get("ui/65");

                @Override
                protected void drawBackground() {
                    if (this.isPressed()) renderer.setColor(Color.GRAY);
                    renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            add(actor).size(30, 30);

            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (slotMessage == null) return;
                    // Removal is by identity. Setting textMessagesChanged before refresh makes
                    // refresh rebuild rowTable, so this slot is freed back to the pool.
                    GameWorld.messageStore.textMessages.removeValue(slotMessage, true);

                    GameWorld.messageStore.textMessagesChanged = true;
                    PrivateChatTab.this.refresh();
                }
            });
        }

        public ItemSlot setMessage(Conversation message) {
            this.slotMessage = message;

            // With a null message the previous frame is kept, but it is never drawn because
            // drawBackground checks slotMessage.
            if (message != null) {
                this.frame = CachedTexture.get(message.avatar);
            }
            return this;
        }
        @Override
        protected void drawBackground() {
            // Pressed wins over selected: a pressed slot is tinted gray and the selected one light
            // gray. The tint is reset at the end so later drawing is not affected.
            if (this.isPressed()) {
                renderer.setColor(Color.GRAY);
            } else if (slotMessage == PrivateChatTab.this.currentMessage) {
                renderer.setColor(Color.LIGHT_GRAY);
            }

            renderer.drawPatchAt(bg, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);

            if (slotMessage != null) {
                renderer.drawAssetSizedAt(frame, this.getX() + 11, this.getY() + 11, 81, 81, Alignment.A_7);
                renderer.drawText(FontConfig.baseFont, this.slotMessage.text, this.getX() + 117, this.getY() + 65, Alignment.A_7, 22, Color.WHITE);
                renderer.drawTextLine(FontConfig.baseFont, "Level: "+this.slotMessage.rank, this.getX() + 117, this.getY() + 30, Alignment.A_7, 22,"#FFF600");

                // The marker is shown while the conversation is dirty, the same flag refresh uses
                // to decide whether to rebuild the message list.
                if (slotMessage.dirty) {
                    renderer.drawAssetSizedAt(closeIcon, this.getX() + this.getWidth() - 5, this.getY() + 5, 28, 23, Alignment.A_9);
                }
            }
            renderer.resetColor();
        }
    }

    /**
     * One chat bubble whose cell is aligned right for the local player's messages and left for
     * everyone else's.
     */
    private class MessageRow extends CanvasTable {

        private static final int WIDTH = 480;

        private Cell<CanvasTable> labelCell;

        private CanvasTable bubble;

        private ChatMessage message;

        private TextraLabel label;

        public MessageRow(CanvasRenderer renderer) {
            super(renderer);

            updateRow();
        }

        private void updateRow() {
            // The bubble's width is computed at layout time from the label's text, not fixed here.
            labelCell = this.add(bubble = (CanvasTable) new CanvasTable(renderer){

                private Patch background = Patch.load("ui/13", 25);

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    renderer.drawPatchAt(background, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);
                    super.draw(batch, parentAlpha);
                }
            }.pad(10).padTop(5)).maxWidth(WIDTH).width(new Value() {
                @Override
                public float get (Actor context) {
                    // Measures the text at size 22, wrapping at 480. A short message 60 px wide
                    // gives 100 (the minimum), and longer text wraps so the width stays within
                    // 480. label is assigned below, but this Value is only evaluated during
                    // layout, after construction has finished.
                    GlyphLayout layout = new GlyphLayout();
                    layout.setText( FontHelper.applyScale(FontConfig.baseFont, 22), label.storedText, Color.WHITE, WIDTH, Align.left, true);
                    return Math.max(100, layout.width);
                }
            }).minHeight(52).expand();

            label = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 22, 2.5f));
            label.setWrap(true);
            label.setAlignment(Align.topLeft);

            this.bubble.add(label).grow();
        }
        /**
         * With null the row keeps its old label text and alignment; only the stored message is
         * cleared.
         */
        public MessageRow setChannel(ChatMessage channel) {
            this.message = channel;
            if (channel == null) return this;

            label.setText(channel.text);

            // The message's type field is compared with the local player's id to choose the side.
            // invalidate forces a re-layout because the cell alignment changed on a pooled row
            // that may already have been laid out.
            if (channel.type == Player.getInstance().getId()) {
                labelCell.right();
                this.invalidate();
            } else {
                labelCell.left();
                this.invalidate();
            }
            return this;
        }
    }
    private static class Entry {
        public String title;
        public String text;

        public Entry(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }

    /**
     * Returns true when a packet was sent. An explicit "/name: text" prefix takes priority over
     * the selected conversation. If the text has no prefix and no conversation is selected,
     * nothing is sent and false is returned.
     */
    @Override
    public boolean onSubmit(String text) {
        Entry entry = parseLine(text);

        if (entry != null) {
            PacketSender.getInstance().sendPrivateMessage(entry.title, entry.text);
            return true;
        }

        if (this.currentMessage != null) {
            PacketSender.getInstance().sendPrivateMessage(currentMessage.text, text);
            return true;
        }

        return false;
    }

    /**
     * currentMessage must not be null here, since dirty is written on it before refresh runs.
     */
    public void setCurrentMessage(Conversation currentMessage) {
        this.currentMessage = currentMessage;
        // The chosen contact's messages are shown even when none is new.
        currentMessage.dirty = true;

        refresh();
    }

    @Override
    public void refresh() {
        MessageHolder source = GameWorld.messageStore;
        // The flag is cleared before rebuilding, so later calls skip the rebuild until something
        // marks the store changed again.
        if (source.textMessagesChanged) {
            source.textMessagesChanged = false;

            //free items
            for (Actor actor : rowTable.getChildren()) {
                if (actor instanceof ItemSlot) {
                    this.background.free((ItemSlot) actor);
                }
            }

            //clear table
            rowTable.clear();

            //add new items
            for(Conversation message : GameWorld.messageStore.textMessages)
                rowTable.add(this.background.obtain().setMessage(message)).height(104).growX().space(10).row();

        }

        // Reads the field into a local; the loop below still iterates this.currentMessage, which
        // is the same object.
        Conversation currentMessage = PrivateChatTab.this.currentMessage;

        // The message list is rebuilt only when the current contact has unread items. Clearing
        // dirty first prevents a rebuild on every call.
        if(currentMessage != null && currentMessage.dirty) {
            currentMessage.dirty = false;

            //free items
            for (Actor actor : this.messageTable.getChildren()) {
                if (actor instanceof MessageRow) {
                    effect.free((MessageRow) actor);
                }
            }

            // Rows are freed before clear so each actor can be handed out again by obtain below;
            // one row is added per entry in the conversation's order.
            this.messageTable.clear();
            for (ChatMessage channel : this.currentMessage.entries) {
                messageTable.add(this.effect.obtain().setChannel(channel)).minHeight(52).growX().space(10).row();
            }
        }
    }
}
