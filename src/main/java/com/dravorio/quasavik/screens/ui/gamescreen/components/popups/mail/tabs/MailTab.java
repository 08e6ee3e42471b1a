/*
 * Builds the mail-compose tab: three input boxes for recipient, subject and body, a scrollable
 * strip of six attachment slots, a send button and a fee label, plus an inventory panel to the
 * right. The slots mirror GameWorld.mailItems, and refresh copies that shared array into them.
 * Pressing send runs trySend, which hands the texts and attachments to PacketSender and then
 * clears the form and the shared array. The constructor lays out the widgets, but the slot strip
 * stays empty until refresh is first called.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import com.dravorio.quasavik.screens.ui.mainscreen.common.TextRow;
import com.dravorio.io.handle.PacketSender;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import font.FontHelper;

public class MailTab extends ScreenGroup {

    private StyledTextField recipientField;
    private StyledTextField titleField;
    private TextRow contentField;
    private Table slotTable;

    private TextraLabel recipientLabel, titleLabel, contentLabel, feeLabel;

    /**
     * Pool of attachment slots, so refresh can reuse SlotItem widgets when it rebuilds the strip.
     * Each newly created slot opens the InfoItemPopup for its item when clicked.
     */
    private Pool<SlotItem> itemPool = new Pool<SlotItem>() {
        // One group is shared by every slot this pool creates, so their checked states are
        // coordinated. With the group's default limits, at most one slot is checked at a time;
        // freed slots stay in the group.
        private ButtonGroup<Button> buttonGroup = new ButtonGroup<>();
        @Override
        protected SlotItem newObject() {
            SlotItem item =
                    new SlotItem(renderer);
            item.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class)
                            .handleSelection(item, item.getItem(), ItemMenuOptions.unequipOption, ItemMenuOptions.unequipOption);
                }
            });
            // Only new objects are registered here, so a slot reused from the pool is never added
            // to the group twice.
            buttonGroup.add(item);
            return item;
        }
    };


    /**
     * Widgets are created here, but the slots are filled only by refresh.
     */
    public MailTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void clearFields() {
        recipientField.setText("");
        titleField.setText("");
        contentField.setText("");

        // This empties the shared attachment list itself, so any other view that reads
        // GameWorld.mailItems also sees no attachments afterwards.
        GameWorld.mailItems.clear();
        // Rebuilds the slots from the now-empty array, so all six show no item.
        refresh();
    }

    /**
     * Silently does nothing when any field is null or holds only whitespace. For example, a
     * recipient of three spaces trims to "", so nothing is sent and the typed subject and body
     * stay in place.
     */
    private void trySend() {
        String to = recipientField.getText();
        String header = titleField.getText();
        String content = contentField.getText();

        if (to == null || header == null || content == null) return;
        if (to.trim().isEmpty() || header.trim().isEmpty() || content.trim().isEmpty()) return;

        // The text is sent untrimmed. sendMail writes the attachments into the message before
        // clearFields empties that same array.
        PacketSender.getInstance().sendMail(to, header, content, GameWorld.mailItems);
        clearFields();
    }

    /**
     * Places every widget at a fixed pixel position. The form column is 616 wide, with the
     * inventory panel starting at x 637 to its right. From the top down: the recipient box spans y
     * 501 to 559, the subject box 393 to 451, the body box 181 to 345 and the slot strip 65 to
     * 179. The send button sits at 483 + 133 = 616, so its right edge meets the column's right
     * edge.
     */
    private void buildLayout() {
        InventoryPanel iconPanel = new InventoryPanel(renderer, InventoryPanel.Category.MAIL);
        iconPanel.setPosition(637,0);
        addActor(iconPanel);

        BitmapFont font = FontConfig.critFont;

        recipientLabel = new TextraLabel("[#8B4E23]Tên người nhận", FontHelper.getFont(font, 22));
        recipientLabel.setAlignment(10);
        recipientLabel.setSize(157,25);
        recipientLabel.setPosition(0, 569);
        addActor(recipientLabel);

        // This box's draw reads recipientField, which is assigned just below. That works because
        // drawing happens only after buildLayout has finished.
        CanvasTable recipientBox = new CanvasTable(renderer) {
            private TextureSet background = TextureSet.create("ui/131", "ui/132", "ui/133", false);
            private TextureSet fontShadow = TextureSet.create("ui/131", "ui/132", "ui/133", false);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The background is chosen each frame from whether the recipient field holds the
                // stage's keyboard focus. getStage() is only valid here because draw runs while
                // the box is on a stage.
                if (recipientField.equals(getStage().getKeyboardFocus())) {
                    renderer.drawTextureSet(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                } else {
                    renderer.drawTextureSet(fontShadow, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                }
                // The textures are drawn before super.draw, so the text field is rendered on top
                // of them.
                super.draw(batch, parentAlpha);
            }
        };
        recipientBox.setSize(616, 58);
        recipientBox.setPosition(0, 501);
        addActor(recipientBox);

        recipientField = new StyledTextField("", renderer);
        recipientBox.add(recipientField).grow().pad(10);


        titleLabel = new TextraLabel("[#8B4E23]Chủ đề", FontHelper.getFont(font, 22));
        titleLabel.setAlignment(10);
        titleLabel.setSize(70,25);
        titleLabel.setPosition(0, 461);
        addActor(titleLabel);

        CanvasTable titleBox = new CanvasTable(renderer) {
            private TextureSet background = TextureSet.create("ui/131", "ui/132", "ui/133", false);
            private TextureSet fontShadow = TextureSet.create("ui/131", "ui/132", "ui/133", false);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Same focus-based choice of background as the recipient box, keyed on the subject
                // field.
                if (titleField.equals(getStage().getKeyboardFocus())) {
                    renderer.drawTextureSet(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                } else {
                    renderer.drawTextureSet(fontShadow, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                }
                super.draw(batch, parentAlpha);
            }
        };
        titleBox.setSize(616, 58);
        titleBox.setPosition(0, 393);
        addActor(titleBox);

        titleField = new StyledTextField("", renderer);
        titleBox.add(titleField).grow().pad(10);


        contentLabel = new TextraLabel("[#8B4E23]Nội dung", FontHelper.getFont(font, 22));
        contentLabel.setAlignment(10);
        contentLabel.setSize(92,25);
        contentLabel.setPosition(0, 355);
        addActor(contentLabel);

        CanvasTable contentBox = new CanvasTable(renderer) {
            private Patch background;

            {
                // The patch is loaded once per box in the instance initializer, not on every draw.
                background = Patch.load("ui/100", 50);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (contentField.equals(getStage().getKeyboardFocus())) {
                    renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                } else {
                    renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                }
                super.draw(batch, parentAlpha);
            }
        };
        contentBox.setSize(616, 164);
        contentBox.setPosition(0, 181);
        addActor(contentBox);

        contentField = new TextRow("", renderer);
        contentBox.add(contentField).grow().pad(10);


        // The slot table starts empty. refresh sees a child count other than six and fills it.
        slotTable = new Table().left().pad(5);
        Actor scrollPane = ScrollPanes.createScrollPane(slotTable);
        scrollPane.setSize(616, 114);
        scrollPane.setPosition(0,65);
        addActor(scrollPane);

        Actor button = new TextButton("Gửi thư", renderer) {
            private CachedTexture padding = CachedTexture.get("ui/102");

            @Override
            protected void drawLabel() {
                // The label's anchor is placed just off the button's centre. For a 133 by 50
                // button it lands about 64.9 across and 27.8 up from the button's corner.
                renderer.drawText(FontConfig.baseFont, text, getX() + getWidth()/2.05f, getY() + getHeight()/1.8f, Alignment.A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The button is tinted gray while pressed. resetColor runs afterward so the tint
                // does not carry into later draws by the same renderer.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(padding, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        button.setSize(133, 50);
        button.setPosition(483, 0);
        addActor(button);

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                trySend();
            }
        });


        feeLabel = new TextraLabel("[#8B4E23]Phí gửi thư: 100.000 vàng", FontHelper.getFont(font, 22));
        feeLabel.setAlignment(10);
        feeLabel.setHeight(25);
        feeLabel.setPosition(0, 21);
        addActor(feeLabel);
    }

    @Override
    public void refresh() {
        // the attachment table always holds six slots
        if(slotTable.getChildren().size != 6) {
            // Slots go back to the pool before the table is cleared. If the table were cleared
            // first, this loop would see no children and those slots would never return to the
            // pool.
            for(Actor i : slotTable.getChildren()) {
                if(i instanceof  SlotItem) {
                    itemPool.free((SlotItem) i);
                }
            }
            slotTable.clear();
            for(int i  = 0;i < 6;i ++) {
                slotTable.add(itemPool.obtain()).size(104).space(10);
            }
        }

        // Each slot shows the item at the same index in the shared array, or nothing past its end.
        // With two mail items, slots 0 and 1 show them and slots 2 to 5 are set to null. Items
        // beyond the sixth get no slot. The casts rely on the table holding only pool slots.
        for(int i  = 0;i < slotTable.getChildren().size;i ++) {
            Array<Item> items = GameWorld.mailItems;
            if(i >= items.size) {
                ((SlotItem) slotTable.getChild(i)).setItem(null);
            } else {
                Item item = items.get(i);
                ((SlotItem) slotTable.getChild(i)).setItem(item);
            }
        }
    }

}
