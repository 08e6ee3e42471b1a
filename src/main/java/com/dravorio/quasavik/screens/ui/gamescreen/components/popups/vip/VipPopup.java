package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.vip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.ButtonTexture;
import com.dravorio.core.graphics.Renderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontManager;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.MenuPopup;
import com.dravorio.quasavik.utils.TimeFormat;
import com.dravorio.io.handle.RequestHandler;

public class VipPopup extends MenuPopup {

    private Table alpha;
    /**
     * Buttons are recycled across setContent calls. A new one starts with empty text until init
     * gives it an index and a label.
     */
    private Pool<ItemButton> pool = new Pool<ItemButton>() {
        @Override
        protected ItemButton newObject() {
            return new ItemButton("", renderer);
        }
    };

    public VipPopup(Renderer core) {
        super(core, PopupType.VIP_POPUP, "Tiện ích");
        buildTable();
    }

    private void buildTable() {
        alpha = new Table().top();

        Actor scroll = ScrollPanes.createScrollPane(alpha);
        scroll.setSize(733, 330);
        scroll.setPosition(176, 179);
        addActor(scroll);
    }

    public void setContent(String... items) {
        // Return the current buttons to the pool before rebuilding the list
        for (Actor child : alpha.getChildren()) {
            if (child instanceof ItemButton) {
                pool.free((ItemButton) child);
            }
        }
        alpha.clear();
        // A null or empty list leaves the table empty and skips the network request below.
        if (items == null || items.length == 0) return;

        for (int i = 0; i < items.length; i++) {
            // Each button's index is its position in items, so a click reports which entry of the
            // latest list was chosen. Rows are 730 wide so they fit inside the 733-wide scroll
            // pane.
            alpha.add(pool.obtain().init(i, items[i])).size(730, 58).space(10).row();
        }

        GameApp.instance.getSession().network.sendOp3Int(popupType);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        renderer.drawText(FontManager.critFont, "Còn lại: " + TimeFormat.formatCountdown(GameWorld.vipTime), getX() + getWidth() - 100, getY() + getHeight() - 120, Anchor.A_9, 22, "#73411E");
    }

    private class ItemButton extends TextButton {

        private ButtonTexture label;
        private int index;

        public ItemButton(String text, Renderer core) {
            super(text, core);

            label = ButtonTexture.hashString("ui/131", "ui/132", "ui/133", false);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Sends the index from the most recent init, so a reused button reports its
                    // current row.
                    RequestHandler.getInstance().sendByteValue(index);
                }
            });
        }

        @Override
        protected void onDraw() {
            renderer.normal(FontManager.fontShadow, text, getX() + getWidth() / 2, getY() + getHeight() / 2, Anchor.A_5, 22, Color.WHITE);
        }

        /**
         * Returns this so the button can be added to the table in one expression.
         */
        public ItemButton init(int index, String text) {
            this.index = index;
            setText(text);
            return this;
        }

        @Override
        protected void onUpdate() {
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }
            renderer.cache(label,
            getX(), getY(), getWidth(), getHeight(), Anchor.A_7);
            renderer.none();
        }
    }
}
