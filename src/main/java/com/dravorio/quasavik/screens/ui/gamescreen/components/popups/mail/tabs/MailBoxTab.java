/*
 * Builds the mail tab: a two-tab list on the left (inbox and sent mail) and a detail pane on the
 * right showing one mail's sender, subject, body and attachment slots. Each list panel rebuilds
 * its rows from GameWorld.mailBox when refresh runs, reusing row actors through pools. Clicking a
 * row calls updateDetail, which records the mail in selectedMailId and selectedSlot and fills the
 * pane. The outer class owns the selection state that every panel and row reads and writes: the
 * one mail shown in detail, plus the ticked ids in selectedIds. Mail actions go out through
 * PacketSender as requests, and the shown data changes only when refresh or updateDetail runs
 * again.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.text;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;
import mail.Mail;
import font.FontHelper;

public class MailBoxTab extends ScreenGroup {

    private MailListPanel mailListPanel;
    private ReceivedMailPanel receivedPanel;

    private TextraLabel subjectLabel;
    private TextraLabel contentLabel;
    private TextraLabel senderLabel;

    private Button deleteButton;
    private Button receiveButton;

    /**
     * Caption above the attachment strip; it is shown only while the shown mail has attachments.
     */
    private text attachCheck;

    private Table itemTable;

    /**
     * Pool of attachment slots for the detail pane. Every slot it creates joins one ButtonGroup,
     * so with that group's default limits at most one attachment slot is checked at a time, across
     * every slot the pool has made. updateDetail returns slots here before itemTable is cleared,
     * so opening another mail reuses them instead of allocating new ones.
     */
    private Pool<SlotItem> mailRowPool = new Pool<SlotItem>() {
        private ButtonGroup<SlotItem> buttonGroup = new ButtonGroup<>();

        @Override
        protected SlotItem newObject() {
            SlotItem row = new SlotItem(renderer);
            buttonGroup.add(row);
            return row;
        }
    };

    /**
     * Id of the mail shown in the detail pane, or -1 when the pane is empty. Claim and single
     * delete send this id, and rows compare against it to draw their highlight.
     */
    private int selectedMailId = -1;
    /**
     * Slot of the shown mail, passed to deleteMails by the pane's delete button; the inbox list
     * deletes with 0, the sent list with 1, and -1 means no mail is shown.
     */
    private int selectedSlot = -1;
    /**
     * Ids ticked with the row check boxes, shared by both list panels; the bulk delete buttons
     * send exactly this set. Every tab switch empties it, so ticks made in one list are not sent
     * with the other list's slot.
     */
    private ObjectSet<Integer> selectedIds = new ObjectSet<>();

    public MailBoxTab(CanvasRenderer renderer) {
        super(renderer);

        // All actors are built once here. The labels start empty and the claim and delete buttons
        // start hidden until updateDetail runs.
        createTabs();
    }

    private void createTabs() {
        // Tab bar across the top, 616 by 92 at y 518, drawn with a three-texture frame behind the
        // two tab buttons and padded 10 on each side.
        Table buttons = new CanvasTable(renderer) {
            private TextureSet textures = TextureSet.create("ui/104", "ui/105", "ui/106", false);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }

        }.pad(10f);

        buttons.setSize(616f, 92f);
        buttons.setPosition(0f, 518f);
        addActor(buttons);

        // The ButtonGroup keeps exactly one tab checked. With the library defaults, the first
        // button added becomes checked, so inbox starts selected; this matches receivedPanel
        // starting hidden.
        ButtonGroup<TabButton> buttonGroup = new ButtonGroup<>();
        TabButton inbox = new TabButton("Danh sách thư", renderer);
        TabButton received = new TabButton("Thư đã gửi", renderer);

        buttonGroup.add(inbox, received);

        buttons.add(inbox).grow().space(10f);
        buttons.add(received).grow().space(10f);

        // Switching tabs only swaps which panel is visible and drops the ticks; the detail pane
        // keeps whatever mail it was showing.
        inbox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedIds.clear();
                mailListPanel.setVisible(true);
                receivedPanel.setVisible(false);
            }
        });

        received.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedIds.clear();
                mailListPanel.setVisible(false);
                receivedPanel.setVisible(true);
            }
        });

        // Holds both list panels stacked in the same 616 by 506 area below the tab bar; only one
        // of them is visible at a time.
        Group panel = new Group();
        panel.setSize(616, 506f);

        addActor(panel);

        panel.addActor(mailListPanel = new MailListPanel(renderer));
        panel.addActor(receivedPanel = new ReceivedMailPanel(renderer));

        // Detail pane to the right of the lists, at x 634 and 584 by 606, with a nine-patch frame.
        // Its rows stack top-down: sender, subject, a dashed rule, the scrolling body, the
        // attachment caption, the attachment strip and the action buttons.
        Table groupRight = new CanvasTable(renderer) {

            private Patch frame = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        }.top().pad(5f);

        groupRight.setSize(584, 606);
        groupRight.setPosition(634f, 0f);
        addActor(groupRight);

        groupRight.add(senderLabel = new TextraLabel("", FontHelper.getFont(FontConfig.critFont, 26))).height(47f).growX().row();
        senderLabel.setAlignment(Align.topLeft);

        groupRight.add(subjectLabel = new TextraLabel("", FontHelper.getFont(FontConfig.critFont, 24))).height(47f).growX().row();
        subjectLabel.setAlignment(Align.topLeft);
        // One-pixel-high row that draws only a dashed text line in the brown used by the labels.
        // It has no children, so it does not call super.draw.
        groupRight.add(new CanvasTable(renderer) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawTextLine(FontConfig.critFont, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -", getX(), getY(), Alignment.A_7, 22, "#8B4E23");
            }
        }).height(1).growX().space(5f).row();

        Table tableContent = new Table().pad(10);
        // The body text wraps inside a scroll pane, so long mails scroll instead of stretching the
        // pane. The other rows have fixed heights, and this one takes the remaining height.
        tableContent.add(contentLabel = new TextraLabel("", FontHelper.createFont(FontConfig.critFont, 24, 2f))).grow();
        ScrollPane scrollPane = ScrollPanes.createScrollPane(tableContent);

        contentLabel.setAlignment(Align.topLeft);
        contentLabel.setWrap(true);

        groupRight.add(scrollPane).grow().space(5f).row();

        groupRight.add(attachCheck = new text("Đính kèm", renderer)).height(30f).growX().row();
        attachCheck.setVisible(false);

        // Attachment strip, 110 high, scrollable and left-aligned. updateDetail fills it with one
        // 104-square slot per attachment.
        groupRight.add(ScrollPanes.createScrollPane(itemTable = new Table().left())).height(110f).growX().row();

        Table actionsTable = new Table().right();
        groupRight.add(actionsTable).height(50f).growX();

        // The label position divides by 2.05 and 1.8 rather than 2, which moves the text off the
        // icon's center. On this 133 by 50 button the text sits about 64.9 across and 27.8 up,
        // instead of 66.5 and 25.
        actionsTable.add(receiveButton = new TextButton("Nhận thư", renderer) {
            private CachedTexture icon = CachedTexture.get("ui/108");

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.baseFont, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // A press tints the icon gray, and resetColor afterwards keeps the tint from
                // carrying into later draws.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                renderer.resetColor();
            }
        }).size(133, 50f).space(5f);

        // Claim and delete stay hidden until a mail is shown; updateDetail sets their visibility.
        receiveButton.setVisible(false);

        receiveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Claims the attachments of the mail shown in the pane; this button is visible
                // only while that mail has attachments.
                PacketSender.getInstance().claimMail(selectedMailId);
            }
        });

        actionsTable.add(deleteButton = new TextButton("Xóa thư", renderer) {
            private CachedTexture icon = CachedTexture.get("ui/115");

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.baseFont, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                renderer.resetColor();
            }
        }).size(133, 50f).space(5f);

        deleteButton.setVisible(false);

        deleteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Deletes just the shown mail, using the slot it was opened from, then empties the
                // pane so it no longer shows that mail.
                PacketSender.getInstance().deleteMails(selectedSlot, new int[]{selectedMailId});

                updateDetail(null);
            }
        });
    }

    /**
     * Fills or clears the detail pane together with the selection state. Null resets both ids to
     * -1, leaves only the prefixes on the labels, and hides the caption and both buttons. A mail
     * stores its id and slot, prints sender, subject and content after the same color markup, and
     * lays out its attachments. For example, a mail with two attachments gets two slots and shows
     * the caption and claim button, while one with none shows only the delete button.
     */
    private void updateDetail(Mail itemHolder) {

        if (itemHolder == null) {
            selectedMailId = -1;
            selectedSlot = -1;

            senderLabel.setText("[#73411E]Người gửi: ");
            subjectLabel.setText("[#73411E]Chủ đề: ");
            contentLabel.setText("[#73411E]");

            // Freed slots must go back to the pool before clear removes them from the table;
            // otherwise their references are lost and the pool allocates new ones next time.
            for (Actor actor : itemTable.getChildren()) {
                if (actor instanceof SlotItem) {
                    mailRowPool.free((SlotItem) actor);
                }
            }

            itemTable.clear();

            attachCheck.setVisible(false);
            receiveButton.setVisible(false);
            deleteButton.setVisible(false);

        } else {
            selectedMailId = itemHolder.id;
            selectedSlot = itemHolder.slot;

            senderLabel.setText("[#73411E]Người gửi: " + itemHolder.sender);
            subjectLabel.setText("[#73411E]Chủ đề: " + itemHolder.subject);
            contentLabel.setText("[#73411E]" + itemHolder.content);

            for (Actor actor : itemTable.getChildren()) {
                if (actor instanceof SlotItem) {
                    mailRowPool.free((SlotItem) actor);
                }
            }

            itemTable.clear();

            // An obtained slot may be a reused one; setItem rebinds it to this attachment.
            for (Item subItemHolder : itemHolder.attachments) {
                itemTable.add(mailRowPool.obtain().setItem(subItemHolder)).size(104).space(10f);
            }
            boolean isAttach = !itemHolder.attachments.isEmpty();
            attachCheck.setVisible(isAttach);
            receiveButton.setVisible(isAttach);
            deleteButton.setVisible(true);

        }
    }

    /**
     * Tab header that draws its frame only while checked, so the unselected tab shows just its
     * label. The text color equals the #8B4E23 brown used elsewhere (139, 78 and 35 over 255).
     */
    private class TabButton extends TextButton {

        private TextureSet textures = TextureSet.create("ui/109", "ui/110", "ui/111", false);
        private Color textColor = new Color(0.54509807f, 0.30588236f, 0.13725491f, 1f);

        public TabButton(String text, CanvasRenderer renderer) {
            super(text, renderer);
        }

        @Override
        protected void drawLabel() {
            renderer.drawText(FontConfig.critFont, text, getX() + getWidth() / 2f, getY() + getHeight() / 2f, Alignment.A_5, 30, textColor);
        }

        @Override
        protected void drawBackground() {
            // the checked tab gets the highlighted frame
            if (isChecked()) {
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            }
        }
    }

    /**
     * One mail row in either list: a 92-high button with a check box at the left, the subject and
     * date at x 93, and a status text at the right edge. Clicking the row opens its mail in the
     * detail pane, and the check box toggles the mail's id in selectedIds. Rows come from pools
     * and are rebound with setMail.
     */
    private class MailSelectRow extends HoverButton {

        private ToggleButton check;
        private Mail rowIds;
        private TextureSet textures = TextureSet.create("ui/104", "ui/105", "ui/106", false);

        public MailSelectRow(CanvasRenderer renderer) {
            super(renderer);

            buildRow();

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A row that has not yet been bound with setMail has no mail, so the click is
                    // ignored.
                    if (rowIds == null) {
                        return;
                    }
                    updateDetail(rowIds);
                }
            });
        }

        private void buildRow() {
            check = new ToggleButton("", renderer);

            check.setSize(54, 54);
            check.setPosition(15, 19);

            addActor(check);

            check.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The check state is read after the click has toggled it, then mirrored into
                    // the shared set.
                    if (check.isChecked()) {
                        selectedIds.add(rowIds.id);
                    } else {
                        selectedIds.remove(rowIds.id);
                    }
                }
            });


        }


        @Override
        protected void drawBackground() {
            // A press takes priority over the highlight; the row whose mail is in the detail pane
            // is tinted light gray.
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            } else if (rowIds.id == selectedMailId) {
                renderer.setColor(Color.LIGHT_GRAY);
            }

            renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            renderer.drawText(FontConfig.baseFont, rowIds.subject, getX() + 93, getY() + 58, Alignment.A_7, 22, Color.WHITE);
            renderer.drawText(FontConfig.baseFont, GameUtils.formatDate(rowIds.time, "HH:mm dd/MM/yy"), getX() + 93, getY() + 23, Alignment.A_7, 22, Color.WHITE);
            // The status takes the first case that matches: unread gives the unread text, read
            // with no attachments gives the read text, read with attachments already claimed gives
            // the claimed text, and otherwise the text says attachments are waiting. For example,
            // a read mail with one unclaimed attachment gets the last text.
            renderer.drawText(FontConfig.baseFont, !rowIds.read ? "(Chưa đọc)" : rowIds.attachments.isEmpty() ? "Đã đọc" : rowIds.claimed ? "Đã nhận" : "Có đính kèm", getX() + getWidth() - 10f, getY() + 23, Alignment.A_9, 22, Color.WHITE);

            renderer.resetColor();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        /**
         * Returns this so a pooled row can be bound and placed in one chain; refresh sets the
         * check state separately.
         */
        public MailSelectRow setMail(Mail rowIds) {
            this.rowIds = rowIds;
            return this;
        }
    }

    /**
     * Inbox list: a scrolling column of mail rows above select-all, receive-all and delete
     * controls, filled from GameWorld.mailBox.inbox.
     */
    private class MailListPanel extends ScreenGroup {

        private ToggleButton selectAllRow;
        private Table rowTable;

        /**
         * Inbox rows get an extra listener when created. It runs after the row's own listener, so
         * the mail opens in the pane first and the read request is sent second.
         */
        private Pool<MailSelectRow> rowPool = new Pool<MailSelectRow>() {
            @Override
            protected MailSelectRow newObject() {
                final MailSelectRow row = new MailSelectRow(renderer);
                row.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // opening an unread inbox mail marks it as read on the server
                        if (row.rowIds.slot == 0 && !row.rowIds.read) {
                            PacketSender.getInstance().readMail(row.rowIds.id);
                        }
                    }
                });
                return row;
            }
        };

        public MailListPanel(CanvasRenderer renderer) {
            super(renderer);

            setFillParent(true);

            buildRows();
        }


        private void buildRows() {

            // Rows scroll in a 616 by 404 area starting at y 102, which leaves the strip below for
            // the notice text and buttons.
            Actor rowScroll = ScrollPanes.createScrollPane(rowTable = new Table().top());
            rowScroll.setSize(616, 404);
            rowScroll.setPosition(0f, 102f);

            addActor(rowScroll);

            selectAllRow = new ToggleButton("Chọn tất cả", renderer);
            selectAllRow.setSize(190, 54f);

            addActor(selectAllRow);

            selectAllRow.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Ticks every row currently in the list, or unticks all of them, and updates
                    // selectedIds by hand, because setChecked does not trigger the check boxes'
                    // ClickListeners.
                    boolean checked = selectAllRow.isChecked();

                    for (Actor actor : rowTable.getChildren()) {

                        if (actor instanceof MailSelectRow) {
                            MailSelectRow row = ((MailSelectRow) actor);

                            row.check.setChecked(checked);
                            if(checked){
                                selectedIds.add(row.rowIds.id);
                            } else selectedIds.remove(row.rowIds.id);
                        }
                    }
                }
            });

            Button button = new TextButton("Nhận thư", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/108");

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.baseFont, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                    renderer.resetColor();
                }
            };
            button.setSize(133, 50f);
            button.setPosition(345f, 0f);

            addActor(button);

            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Requests every attachment at once. No ids are sent, so the request does not
                    // depend on the ticks or on the shown mail.
                    PacketSender.getInstance().requestReceiveAll();
                }
            });

            button = new TextButton("Xóa thư", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/115");

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.baseFont, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                    renderer.resetColor();
                }
            };
            button.setSize(133, 50f);
            button.setPosition(483f, 0f);

            addActor(button);

            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Copies the set into an array of the same size. ObjectSet has no fixed order,
                    // so the ids may arrive in any order; for example, ticks on 5 and 9 give {5,
                    // 9} or {9, 5}.
                    int[] itemIds = new int[selectedIds.size];
                    
                    int i = 0;
                    for(int id : selectedIds){
                        itemIds[i] = id;
                        i++;
                    }

                    // Slot 0 marks these ids as inbox mails. The pane is then cleared because the
                    // shown mail may be among them.
                    PacketSender.getInstance().deleteMails(0, itemIds);

                    updateDetail(null);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The notice is drawn 69 above the panel bottom, between the buttons (0 to 50) and the
            // rows (from 102). It is drawn before the children, so they paint over it.
            renderer.drawTextLine(FontConfig.critFont, "*Hòm thư có giới hạn 50 thư và thư chỉ tồn tại trong 7 ngày", getX(), 69 + getY(), Alignment.A_7, 22, "#8B4E23");
            super.draw(batch, parentAlpha);
        }

        /**
         * Rebuilds the rows from the inbox. Old rows go back to the pool and the table is cleared;
         * then one row is bound per mail and re-ticked from selectedIds, so ticks survive a
         * refresh. If the shown mail is still in the list, the pane is refilled with its current
         * data; if it is gone, the pane keeps its previous text.
         */
        @Override
        public void refresh() {
            for (Actor actor : rowTable.getChildren()) {
                if (actor instanceof MailSelectRow) {
                    rowPool.free((MailSelectRow) actor);
                }
            }

            rowTable.clear();

            for (Mail mailItem : GameWorld.mailBox.inbox) {
                
                if(mailItem.id == selectedMailId)
                    updateDetail(mailItem);
                

                MailSelectRow mailSelectRow = rowPool.obtain();
                mailSelectRow.setMail(mailItem);
                mailSelectRow.check.setChecked(selectedIds.contains(mailItem.id));

                // Each row is 616 by 92 with 12 between rows, one mail per table row.
                rowTable.add(mailSelectRow).size(616f, 92f).space(12f).row();
            }
        }
    }

    /**
     * Sent-mail list with the same layout as the inbox list but no receive-all button, filled from
     * GameWorld.mailBox.sent. It is hidden at start because the inbox tab is checked first.
     */
    private class ReceivedMailPanel extends ScreenGroup {

        private ToggleButton selectAllRow;
        private Table rowTable;

        /**
         * Sent rows get no read listener, so opening one sends no request.
         */
        private Pool<MailSelectRow> rowPool = new Pool<MailSelectRow>() {
            @Override
            protected MailSelectRow newObject() {
                MailSelectRow row = new MailSelectRow(renderer);
                return row;
            }
        };

        public ReceivedMailPanel(CanvasRenderer renderer) {
            super(renderer);

            setFillParent(true);
            setVisible(false);

            buildRows();
        }


        private void buildRows() {
            Actor rowScroll = ScrollPanes.createScrollPane(rowTable = new Table().top());
            rowScroll.setSize(616, 404);
            rowScroll.setPosition(0, 102f);

            addActor(rowScroll);

            selectAllRow = new ToggleButton("Chọn tất cả", renderer);
            selectAllRow.setSize(190, 54f);

            addActor(selectAllRow);

            selectAllRow.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Same select-all behaviour as the inbox list: check boxes and selectedIds are
                    // set together, because setChecked triggers no ClickListener.
                    boolean checked = selectAllRow.isChecked();

                    for (Actor actor : rowTable.getChildren()) {

                        if (actor instanceof MailSelectRow) {

                            MailSelectRow row = ((MailSelectRow) actor);
                            row.check.setChecked(checked);
                            if(checked){
                                selectedIds.add(row.rowIds.id);
                            } else selectedIds.remove(row.rowIds.id);
                        }
                    }
                }
            });

            Button button = new TextButton("Xóa thư", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/115");

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.baseFont, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                    renderer.resetColor();
                }
            };
            button.setSize(133, 50f);
            button.setPosition(483f, 0f);

            addActor(button);

            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    int[] itemIds = new int[selectedIds.size];

                    int i = 0;
                    for(int id : selectedIds){
                        itemIds[i] = id;
                        i++;
                    }

                    // Slot 1 marks these ids as sent mails; the pane is cleared afterwards as in
                    // the inbox list.
                    PacketSender.getInstance().deleteMails(1, itemIds);

                    updateDetail(null);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawTextLine(FontConfig.critFont, "*Hòm thư có giới hạn 50 thư và thư chỉ tồn tại trong 7 ngày", getX(), 69 + getY(), Alignment.A_7, 22, "#8B4E23");
            super.draw(batch, parentAlpha);
        }

        /**
         * Same rebuild as the inbox list, reading GameWorld.mailBox.sent and refilling the pane
         * when the shown mail is found.
         */
        @Override
        public void refresh() {
            for (Actor actor : rowTable.getChildren()) {
                if (actor instanceof MailSelectRow) {
                    rowPool.free((MailSelectRow) actor);
                }
            }

            rowTable.clear();

            for (Mail mailItem : GameWorld.mailBox.sent) {
                if(mailItem.id == selectedMailId)
                    updateDetail(mailItem);
                
                MailSelectRow mailSelectRow = rowPool.obtain();
                mailSelectRow.setMail(mailItem);
                mailSelectRow.check.setChecked(selectedIds.contains(mailItem.id));

                rowTable.add(mailSelectRow).size(616f, 92f).space(12f).row();
            }
        }
    }
}
