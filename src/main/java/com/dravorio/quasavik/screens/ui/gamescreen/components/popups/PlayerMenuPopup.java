/*
 * Builds and shows a modal menu of actions a player can take on another player, such as
 * challenging or befriending them. setMenuItems returns the previous buttons to a pool and fills a
 * scrolling table with one button per action. It then positions the panel and asks the game
 * screen's popup manager to show it. A click hides the popup and runs the button's callback, which
 * sends one packet with the Integer argument set on that action. Each action constant owns a
 * single shared callback, so withArg must run before the click.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class PlayerMenuPopup extends DismissablePanel {

    /**
     * Created in buildLayout and placed inside the scroll pane; it holds one row per menu button.
     */
    private Table itemTable;
    /**
     * Recycles buttons across menus so each button and its click listener are built once; new ones
     * draw with this panel's renderer.
     */
    private Pool<MenuItemButton> actionButtonPool = new Pool<MenuItemButton>() {
        @Override
        protected MenuItemButton newObject() {
            return new MenuItemButton(renderer);
        }
    };

    /**
     * Each constant pairs a displayed label with one callback. That callback exists once per
     * constant, not once per menu.
     */
    public enum PlayerMenuAction {
        SOLO("Thách thức", new ActionCallback() {
            @Override
            public void run() {
                // Nothing is sent when no argument was set; an argument that is not an Integer
                // fails at this cast.
                if (arg == null) return;
                PacketSender.getInstance().challenge((Integer) arg);
            }
        }),
        TRANSACTION("Tặng quà", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().giveGift((Integer) arg);
            }
        }),
        MAKE_FRIEND("Kết bạn", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().addFriend((Integer) arg);
            }
        }),
        SHOW_INFO("Xem thông tin", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().showInfo((Integer) arg);
            }
        }),
        INVITE_JOIN_CLAN("Mời vào bộ lạc", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().inviteToClan((Integer) arg);
            }
        }),
        TRANSFER_TEAM_LEADER("Nhường trưởng nhóm", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().transferTeamLeader((Integer) arg);
            }
        }),
        KICK_TEAM_MEMBER("Đuổi khỏi nhóm", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().kickTeamMember((Integer) arg);
            }
        }),
        INVITE_JOIN_TEAM("Mời vào tổ đội", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().inviteToTeam((Integer) arg);
            }
        }),
        PROMOTE_CLAN_DEPUTY("Phong phó Tù trưởng", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().promoteClanDeputy((Integer) arg);
            }
        }),
        DEMOTE_CLAN_DEPUTY("Cắt chức phó Tù trưởng", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().demoteClanDeputy((Integer) arg);
            }
        }),
        TRANSFER_CLAN_LEADER("Nhường Tù trưởng", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().transferClanLeader((Integer) arg);
            }
        }),
        KICK_CLAN_MEMBER("Đuổi khỏi bộ lạc", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().kickClanMember((Integer) arg);
            }
        }),
        REMOVE_FRIEND("Xóa bạn bè", new ActionCallback() {
            @Override
            public void run() {
                if (arg == null) return;
                PacketSender.getInstance().removeFriend((Integer) arg);
            }
        });

        public String label;
        public ActionCallback handler;

        PlayerMenuAction(String label, ActionCallback handler) {
            this.label = label;
            this.handler = handler;
        }

        /**
         * Stores the argument on the constant's shared handler, so it stays until replaced. After
         * SHOW_INFO.withArg(42), a later menu showing SHOW_INFO without withArg still sends 42.
         * Returning the constant lets the call sit inline in a setMenuItems argument list.
         */
        public PlayerMenuAction withArg(Object arg) {
            handler.withArg(arg);
            return this;
        }
    }

    public static abstract class ActionCallback {
        protected Object arg;

        public abstract void run();

        public ActionCallback withArg(Object arg) {
            this.arg = arg;
            return this;
        }
    }

    private class MenuItemButton extends TextButton {

        private ActionCallback action;

        /**
         * Reads the bound callback at click time, not when the listener was created, so a pooled
         * button acts on whatever setAction bound last.
         */
        static ActionCallback getAction(MenuItemButton btn) {
            return btn.action;
        }

        @Override
        protected void drawLabel() {
            // Label sits 30 px in from the left edge, centred vertically, at size 24.
            renderer.drawText(FontConfig.fontShadow, text, getX() + 30, getY() + getHeight() / 2, Alignment.A_4, 24, Color.WHITE);
        }

        public MenuItemButton(CanvasRenderer renderer) {
            super("", renderer);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The popup closes on every click, even when no callback is bound.
                    PlayerMenuPopup.this.hide();
                    if (MenuItemButton.getAction(MenuItemButton.this) != null) {
                        MenuItemButton.getAction(MenuItemButton.this).run();
                    }
                }
            });
        }

        public MenuItemButton setAction(ActionCallback action) {
            this.action = action;
            return this;
        }

        @Override
        protected void drawBackground() {
            // The gray tint applies only while pressed; flushing before resetColor keeps the tint
            // on this button's drawing only.
            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawTextureSet(TextureSet.create("ui/124", "ui/125", "ui/126", false), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.flush();
            renderer.resetColor();
        }
    }

    public PlayerMenuPopup(CanvasRenderer renderer) {
        // Anchors the 538 by 340 panel at the screen centre.
        super(renderer, PopupType.MENU_POPUP, GameConfig.SCREEN_WIDTH / 2.0F, GameConfig.SCREEN_HEIGHT / 2.0F, 1, 538, 340);
        buildLayout();
    }

    private void buildLayout() {
        // Inset of 38 by 44 with size 468 by 253 leaves 32 px on the right and 43 px on top of the
        // 340 px panel.
        Actor sp = ScrollPanes.createScrollPane(itemTable = new Table().top().left());
        sp.setSize(468, 253);
        sp.setPosition(38, 44);
        addActor(sp);
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(CachedTexture.get("ui/130"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }

    public void setMenuItems(float x, float y, int position, PlayerMenuAction ...actions) {
        // Buttons must go back to the pool before clear removes them from the table, or they are
        // lost to reuse.
        for (Actor a : itemTable.getChildren()) {
            if (a instanceof MenuItemButton) actionButtonPool.free((MenuItemButton) a);
        }
        itemTable.clear();
        // A null array or null entries are skipped; with no actions the table stays empty but the
        // popup is still shown.
        if (actions != null) {
            for (PlayerMenuAction a : actions) {
                if (a != null) {
                    // Rows are 58 px with 7 px between them. Four rows take 4*58 + 3*7 = 253 px,
                    // exactly the pane height, so a fifth row makes the list scroll.
                    itemTable.add(
                        actionButtonPool.obtain().setAction(a.handler).setText(a.label)
                    ).height(58).growX().space(7).row();
                }
            }
        }
        // The third argument is passed through as the alignment for placing the panel at x, y.
        setPosition(x, y, position);
        GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.MENU_POPUP);
    }

}
