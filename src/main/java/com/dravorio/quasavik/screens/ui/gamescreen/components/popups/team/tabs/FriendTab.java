package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.RingIndicator;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.FriendListPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.FriendsTab;

/**
 * Friends popup tab: a row of two tab buttons above a frame where the friend list and the
 * invitation box are stacked, and only one is visible at a time.
 */
public class FriendTab extends ScreenGroup {

    private Group contentGroup;
    private FriendsTab autoAcceptBox;
    private FriendListPanel friendListPanel;
    private TabButton table;
    private TabButton rowPool;

    public FriendTab(CanvasRenderer renderer) {
        super(renderer);
        buildContent();
    }

    private void buildContent() {
        // Button row:
        Table buttonRow = new CanvasTable(renderer) {
            private TextureSet background = TextureSet.create("ui/104", "ui/105", "ui/106", false);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The background is drawn before super.draw so the buttons paint on top of it.
                renderer.drawTextureSet(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        }.pad(10F).left();
        // Width fits both buttons: 10 + 301 + 10 + 301 + 10 = 632; height is 72 plus 10 padding on
        // each side = 92.
        buttonRow.setSize(632F, 92F);
        // The content frame stays at y 0 with height 548, so this leaves a 10px gap above it.
        buttonRow.setPosition(308F, 558F);
        addActor(buttonRow);
        {
            // Keeps the two buttons exclusive, so only one tab shows as checked.
            ButtonGroup group = new ButtonGroup();

            buttonRow.add(rowPool = new TabButton("Danh sách bạn bè", renderer)).size(301F, 72F).space(10F);
            buttonRow.add(table = new TabButton("Lời mời", renderer)).size(301F, 72F).space(10F);

            // Marker on the invitations button, shown while there are pending requests
            RingIndicator toggleBox = new RingIndicator(renderer, new RingIndicator.Visibility() {
                @Override
                public boolean isVisible() {
                    return !GameWorld.pendingRequests.isEmpty();
                }
            });
            toggleBox.setSize(15, 15);
            // Places the 15px marker near the top-right corner of the 301x72 button.
            toggleBox.setPosition(290, 60);
            table.addActor(toggleBox);

            group.add(rowPool, table);
        }
        // Content frame:
        CanvasTable contentFrame = new CanvasTable(renderer) {
            private Patch background = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        };
        contentFrame.setSize(1247F, 548F);
        addActor(contentFrame);
        {
            // Both panels fill the same group and overlap, so visibility alone decides which one
            // shows.
            contentFrame.add(contentGroup = new Group()).grow();

            contentGroup.addActor(friendListPanel = new FriendListPanel(renderer));
            friendListPanel.setFillParent(true);

            contentGroup.addActor(autoAcceptBox = new FriendsTab(renderer));
            autoAcceptBox.setFillParent(true);
            // Starts hidden so the friend list shows first, matching rowPool being the first
            // button in the group.
            autoAcceptBox.setVisible(false);

            rowPool.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    friendListPanel.setVisible(true);
                    autoAcceptBox.setVisible(false);
                }
            });
            table.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    friendListPanel.setVisible(false);
                    autoAcceptBox.setVisible(true);
                }
            });

        }
    }


    private static class TabButton extends TextButton {

        public TabButton(String text, CanvasRenderer renderer) {
            super(text, renderer);
        }

        private TextureSet frameImage = TextureSet.create("ui/109", "ui/110", "ui/111", false);


        @Override
        protected void drawLabel() {
            renderer.drawText(FontConfig.baseFont, text, getX() +getWidth()/2F, getY() + getHeight()/2F,
                    Alignment.A_5, 30F, Color.BROWN);
        }

        @Override
        protected void drawBackground() {
            // The frame is drawn only on the checked tab.
            if (isChecked()) {
                renderer.drawTextureSet(frameImage, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            }
        }
    }

}
