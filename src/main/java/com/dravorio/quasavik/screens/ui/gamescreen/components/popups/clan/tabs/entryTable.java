/*
 * Shows a framed, scrollable clan list with a search field and a create button, and sends search,
 * create and join requests through PacketSender. buildLayout runs once in the constructor and sets
 * content and nameField, which refresh and onShow depend on. A search request goes out when the
 * panel shows and on every key release in the field. refresh rebuilds the list from
 * GameWorld.clans. It first returns the old rows to a pool, then binds a pooled row to each entry
 * through initWith.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs;

import static com.dravorio.core.graphics.Alignment.A_5;
import static com.dravorio.core.graphics.Alignment.A_7;
import static com.dravorio.core.graphics.Alignment.A_8;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.BaseTextField;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.clan.ClanEntry;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;
import font.FontHelper;


public class entryTable extends ScreenGroup {

    private JobHolder nameField;
    private Table content;
    /**
     * Rows are reused across refreshes instead of being rebuilt. newObject runs only when the pool
     * is empty, so each row builds its join button once and afterwards only rebinds its clan.
     */
    private Pool<EntryRow> background = new Pool<EntryRow>() {
        @Override
        protected EntryRow newObject() {
            return new EntryRow(renderer);
        }
    };

    /**
     * The layout must exist before refresh or onShow runs, because both read fields that only
     * buildLayout assigns.
     */
    public entryTable(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        // The frame patch is drawn before super.draw so the scroll pane stays on top of it. The
        // title is centred horizontally at 516 above the bottom, which is 34 below the top of the
        // 550-high panel.
        CanvasTable panel = new CanvasTable(renderer) {
            private Patch frames = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch canvas, float parentAlpha) {
                renderer.drawPatchAt(frames, getX(), getY(),
                        getWidth(), getHeight(), A_7);
                renderer.drawText(FontConfig.fontShadow, "Danh sách bộ lạc", getX() + getWidth() / 2,
                        getY() + 516F, A_8, 30F, Color.WHITE);
                super.draw(canvas, parentAlpha);
            }
        };
        panel.setSize(1247, 550);
        panel.setPosition(0, 58);
        addActor(panel);
        // top() keeps a short list at the top of the scroll area rather than centred. The scroll
        // pane is inset 25 on each side, so 1247 - 2 * 25 = 1197 wide.
        content = new Table().top();
        Actor scroll = ScrollPanes.createScrollPane(content);
        scroll.setSize(1197, 491);
        scroll.setPosition(25, 10);
        panel.addActor(scroll);
        // The bar sits at the origin and is 1109 wide. The create button starts at 1114, leaving a
        // 5 pixel gap, and ends at 1114 + 133 = 1247, matching the panel's width.
        Table searchBar = new CanvasTable(renderer) {
            Patch frames = Patch.load("ui/121", 10);

            @Override
            public void draw(Batch canvas, float parentAlpha) {
                renderer.drawPatchAt(frames, getX(), getY(), getWidth(), getHeight(), A_7);
                super.draw(canvas, parentAlpha);
            }
        }.pad(5);
        searchBar.add(nameField = new JobHolder("", renderer)).grow().space(5);
        // keyUp fires for every released key, including non-text keys, so each release sends one
        // search with the field's current text.
        nameField.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                PacketSender.getInstance().searchClan(nameField.getText());
                return super.keyUp(event, keycode);
            }
        });
        // This button draws only its icon, sized to 35 by 35, and skips the inherited draw.
        searchBar.add(new HoverButton(renderer) {
            @Override
            public void draw(Batch canvas, float parentAlpha) {
                renderer.drawAssetSizedAt(CachedTexture.get("ui/122"), getX(), getY(), getWidth(), getHeight(), A_7);
            }
        }).size(35, 35);
        searchBar.setSize(1109, 50);
        addActor(searchBar);
        Actor createButton = new TextButton("Tạo bộ lạc", renderer) {
            private CachedTexture frames = CachedTexture.get("ui/102");

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05F,
                        getY() + getHeight() / 1.8F, A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The gray tint marks a pressed button, and resetColor keeps the tint from
                // reaching later draws.
                if (isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawAssetSizedAt(frames, getX(), getY(), getWidth(), getHeight(), A_7);
                renderer.resetColor();
            }
        };
        createButton.setSize(133, 50);
        createButton.setPosition(1114, 0);
        addActor(createButton);
        createButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The popup returns the typed name through onInput, which passes it unchanged to
                // createClan, with no length or empty check here.
                GameApp.instance.getGameScreen().ui.popupManager.findPopup(InputPopup.class).show("Tạo bộ lạc\n[%80](cần 1 cờ lệnh bộ lạc)", null, "", new InputPopup.InputListener() {
                    @Override
                    public void onInput(String value) {
                        PacketSender.getInstance().createClan(value);
                    }
                });
            }
        });
    }


    @Override
    public void refresh() {
        // Rows go back to the pool before the list is rebuilt
        for (Actor actor : content.getChildren()) {
            // Only EntryRow children go back to the pool; clear then removes them and any other
            // children.
            if (actor instanceof EntryRow) {
                background.free((EntryRow) actor);
            }
        }
        content.clear();
        // One row per clan, in the list's order, each 104 high and spaced 10 apart. An empty list
        // leaves the scroll area empty.
        for (ClanEntry clan : GameWorld.clans) {
            content.add(background.obtain().initWith(clan)).height(104F).growX().space(10F).row();
        }

    }


    @Override
    protected void onShow() {
        // The clans matching the field's text (all of them for an empty one) are asked for each
        // time the list shows.
        PacketSender.getInstance().searchClan(nameField.getText());
    }

    /**
     * A row's clan stays null until initWith binds it; while null, the row draws only its frame
     * and its join button does nothing.
     */
    private class EntryRow extends CanvasTable {
        private ClanEntry clan;
        private Patch frame = Patch.load("ui/99", 20);

        public EntryRow(CanvasRenderer renderer) {
            super(renderer);
            initLayout();
        }

        private void initLayout() {
            // The button is 169 by 63 at (1018, 21). In a 104-high row, that leaves 21 below and
            // 20 above, roughly centring it.
            Actor joinButton = new TextButton("Xin vào", renderer) {
                private TextureSet atlas = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05F,
                            getY() + getHeight() / 1.8F, A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) renderer.setColor(Color.GRAY);
                    renderer.drawTextureSet(atlas, getX(), getY(), getWidth(), getHeight(), A_7);
                    renderer.resetColor();
                }
            };
            joinButton.setSize(169, 63);
            joinButton.setPosition(1018, 21);
            addActor(joinButton);
            joinButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This guard covers clicks on a row that has not yet been bound to a clan.
                    if (clan == null) return;
                    PacketSender.getInstance().joinClan(clan.id);
                }
            });
        }


        @Override
        public void draw(Batch canvas, float parentAlpha) {
            // The frame is drawn for every row, bound or not, and super.draw afterwards paints the
            // join button over the text.
            renderer.drawPatchAt(frame, getX(), getY(), getWidth(), getHeight(), A_7);
            ClanEntry clanModel = clan;
            if (clanModel != null) {
                ClanEntry clanData = clanModel;
                if (clanData != null) {
                    final String[] leases = clanData.tags;
                    if (leases.length != 0) {
                        // The frame array is indexed only when it is non-empty, so an empty array
                        // draws no icon instead of failing on the lookup.
                        renderer.drawAssetAt(CachedTexture.get(leases[GameUtils.frameIndex(leases.length, clanData.frameRate)]),
                                getX() + 75F, getY() + getHeight() / 2, A_5);
                    }
                }
                // The name and leader form two lines at heights 65 and 25. The member count and
                // level sit between them at 46, in columns starting 515 and 814 from the left.
                renderer.drawText(FontConfig.fontShadow, "Bộ lạc: " + clan.name,
                        getX() + 140F, getY() + 65F, A_7, 22, Color.WHITE);
                renderer.drawText(FontConfig.fontShadow, "Tộc trưởng: " + clan.leader,
                        getX() + 140F, getY() + 25F, A_7, 22, Color.YELLOW);
                ClanEntry clanModel3 = clan;
                renderer.drawText(FontConfig.fontShadow, "Thành viên: " + clanModel3.memberCount + "/" + clanModel3.maxMembers,
                        getX() + 515F, getY() + 46F, A_7, 22, Color.WHITE);
                renderer.drawText(FontConfig.fontShadow, "Cấp: " + clan.level,
                        getX() + 814F, getY() + 46F, A_7, 22, Color.WHITE);
            }
            super.draw(canvas, parentAlpha);
        }


        /**
         * Returns the row itself so it can be passed straight to content.add; only the clan
         * reference changes, and the row's layout stays as built.
         */
        public EntryRow initWith(ClanEntry clan) {
            this.clan = clan;
            return this;
        }
    }

    /**
     * A text field drawn with missFont scaled to 22, used as the clan search input.
     */
    private class JobHolder extends BaseTextField {
        public JobHolder(String s, CanvasRenderer renderer) {
            super(s, renderer, FontHelper.applyScale(FontConfig.missFont, 22));
        }

        // Nothing drawn here; the enclosing table draws the frame
        @Override
        protected void drawBackground(float x, float y, float v, float height, boolean warping, boolean multiline, float h) {
        }

        @Override
        protected void drawText(Batch batch, BitmapFont font, float h, float w) {
            // Passing 5 less than the given width keeps the text clear of the search bar's right
            // edge.
            super.drawText(batch, font, h, w - 5);
        }
    }
}
