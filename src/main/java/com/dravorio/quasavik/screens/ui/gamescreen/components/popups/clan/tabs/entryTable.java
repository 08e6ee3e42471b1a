package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs;

import static com.dravorio.core.graphics.Anchor.A_5;
import static com.dravorio.core.graphics.Anchor.A_7;
import static com.dravorio.core.graphics.Anchor.A_8;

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
import com.dravorio.core.game.ui.components.LabeledField;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Atlas;
import com.dravorio.core.graphics.ButtonSkin;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Frames;
import com.dravorio.quasavik.GameData;
import com.dravorio.quasavik.GameMain;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.clan.ClanData;
import com.dravorio.quasavik.models.clan.ClanModel;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.utils.Utils;
import com.dravorio.io.handle.RequestHandler;
import font.FontHelper;


public class entryTable extends ScreenGroup {

    private JobHolder nameField;
    private Table content;
    /**
     * Rows are pooled so reopening the list reuses the row actors and their join buttons instead
     * of rebuilding them.
     */
    private Pool<EntryRow> background = new Pool<EntryRow>() {
        @Override
        protected EntryRow newObject() {
            return new EntryRow(renderer);
        }
    };

    public entryTable(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        CanvasTable panel = new CanvasTable(renderer) {
            private Frames frames = ScrollPanes.createScrollPane("ui/100", 50);

            @Override
            public void draw(Batch canvas, float parentAlpha) {
                renderer.drawNinePatch(frames, getX(), getY(),
                        getWidth(), getHeight(), A_7);
                renderer.drawText(FontConfig.fontShadow, "Danh sách bộ lạc", getX() + getWidth() / 2,
                        getY() + 516F, A_8, 30F, Color.WHITE);
                // The frame and title are drawn before the children so the scroll list appears on
                // top of them.
                super.draw(canvas, parentAlpha);
            }
        };
        panel.setSize(1247, 550);
        // y = 58 places the panel 8 px above the 50 px search bar and create button, which sit at
        // y = 0.
        panel.setPosition(0, 58);
        addActor(panel);
        content = new Table().top();
        Actor scroll = ScrollPanes.createScrollPane(content);
        // 1197 is the panel width 1247 minus a 25 px margin on each side; the top edge at 10 + 491
        // = 501 leaves room for the title drawn at 516.
        scroll.setSize(1197, 491);
        scroll.setPosition(25, 10);
        panel.addActor(scroll);
        Table searchBar = new CanvasTable(renderer) {
            Frames frames = ScrollPanes.createScrollPane("ui/121", 10);

            @Override
            public void draw(Batch canvas, float parentAlpha) {
                renderer.drawNinePatch(frames, getX(), getY(), getWidth(), getHeight(), A_7);
                super.draw(canvas, parentAlpha);
            }
        }.pad(5);
        // The field grows to fill whatever space the 35 px search icon leaves in the bar.
        searchBar.add(nameField = new JobHolder("", renderer)).grow().space(5);
        nameField.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Every key release sends the whole current text, not just the changed key.
                RequestHandler.getInstance().sendName(nameField.getText());
                return super.keyUp(event, keycode);
            }
        });
        searchBar.add(new HoverButton(renderer) {
            @Override
            public void draw(Batch canvas, float parentAlpha) {
                renderer.drawIcon(Atlas.get("ui/122"), getX(), getY(), getWidth(), getHeight(), A_7);
            }
        }).size(35, 35);
        searchBar.setSize(1109, 50);
        addActor(searchBar);
        Actor createButton = new TextButton("Tạo bộ lạc", renderer) {
            private Atlas frames = Atlas.get("ui/102");

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, labelText, getX() + getWidth() / 2.05F,
                        getY() + getHeight() / 1.8F, A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawHover() {
                // The tint is reset right after the icon is drawn so the pressed grey does not
                // carry over into later draws.
                if (isPressed()) renderer.tint(Color.GRAY);
                renderer.drawIcon(frames, getX(), getY(), getWidth(), getHeight(), A_7);
                renderer.reset();
            }
        };
        createButton.setSize(133, 50);
        // 1114 + 133 = 1247, so the button's right edge lines up with the panel, leaving a 5 px
        // gap after the 1109 px search bar.
        createButton.setPosition(1114, 0);
        addActor(createButton);
        createButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameMain.instance.getGameScreen().popups.get(InputPopup.class).show("Tạo bộ lạc\n[%80](cần 1 cờ lệnh bộ lạc)", null, "", new InputPopup.Callback() {
                    @Override
                    public void onSubmit(String value) {
                        // The entered value is forwarded exactly as typed, with no check.
                        RequestHandler.getInstance().sendOp3Int(value);
                    }
                });
            }
        });
    }


    @Override
    public void onShow() {
        // Rows go back to the pool before the list is rebuilt
        for (Actor actor : content.getChildren()) {
            if (actor instanceof EntryRow) {
                background.free((EntryRow) actor);
            }
        }
        content.clear();
        for (ClanModel clan : GameData.current.clans) {
            // One row per clan, each 104 px high and stretched to the table width; row() stacks
            // them vertically. An empty clan list leaves the scroll area empty.
            content.add(background.obtain().initWith(clan)).height(104F).growX().space(10F).row();
        }

    }


    @Override
    protected void onHidden() {
        // The current field text is sent once more when the popup hides.
        RequestHandler.getInstance().sendName(nameField.getText());
    }

    private class EntryRow extends CanvasTable {
        private ClanModel clan;
        private Frames frame = ScrollPanes.createScrollPane("ui/99", 20);

        public EntryRow(CanvasRenderer renderer) {
            super(renderer);
            initLayout();
        }

        private void initLayout() {
            Actor joinButton = new TextButton("Xin vào", renderer) {
                private ButtonSkin atlas = ButtonSkin.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, labelText, getX() + getWidth() / 2.05F,
                            getY() + getHeight() / 1.8F, A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawHover() {
                    if (isPressed()) renderer.tint(Color.GRAY);
                    renderer.drawSkin(atlas, getX(), getY(), getWidth(), getHeight(), A_7);
                    renderer.reset();
                }
            };
            joinButton.setSize(169, 63);
            joinButton.setPosition(1018, 21);
            addActor(joinButton);
            joinButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A row with no clan assigned sends nothing.
                    if (clan == null) return;
                    RequestHandler.getInstance().sendIntEleven(clan.id);
                }
            });
        }


        @Override
        public void draw(Batch canvas, float parentAlpha) {
            renderer.drawNinePatch(frame, getX(), getY(), getWidth(), getHeight(), A_7);
            // Until initWith sets a clan, the row draws only its frame and no text.
            ClanModel clanModel = clan;
            if (clanModel != null) {
                ClanData clanData = clanModel.data;
                if (clanData != null) {
                    final String[] leases = clanData.members;
                    if (leases.length != 0) {
                        // The member array is indexed only when it is non-empty, so an empty array
                        // draws no icon instead of failing on the lookup.
                        renderer.drawRegion(Atlas.get(leases[Utils.size(leases.length, clanData.count)]),
                                getX() + 75F, getY() + getHeight() / 2, A_5);
                    }
                }
                renderer.drawText(FontConfig.fontShadow, "Bộ lạc: " + clan.title,
                        getX() + 140F, getY() + 65F, A_7, 22, Color.WHITE);
                renderer.drawText(FontConfig.fontShadow, "Tộc trưởng: " + clan.leader,
                        getX() + 140F, getY() + 25F, A_7, 22, Color.YELLOW);
                ClanModel clanModel3 = clan;
                renderer.drawText(FontConfig.fontShadow, "Thành viên: " + clanModel3.members.size + "/" + clanModel3.maxMembers,
                        getX() + 515F, getY() + 46F, A_7, 22, Color.WHITE);
                renderer.drawText(FontConfig.fontShadow, "Cấp: " + clan.level,
                        getX() + 814F, getY() + 46F, A_7, 22, Color.WHITE);
            }
            // The row background and text are drawn first so the join button draws over them.
            super.draw(canvas, parentAlpha);
        }


        public EntryRow initWith(ClanModel clan) {
            this.clan = clan;
            return this;
        }
    }

    private class JobHolder extends LabeledField {
        public JobHolder(String s, CanvasRenderer renderer) {
            super(s, renderer, FontHelper.applyScale(FontConfig.missFont, 22));
        }

        // Nothing drawn here; the enclosing table draws the frame
        @Override
        protected void drawField(float x, float y, float v, float height, boolean warping, boolean multiline, float h) {
        }

        @Override
        protected void drawText(Batch batch, BitmapFont font, float h, float w) {
            // The text gets 5 px less width than it is given.
            super.drawText(batch, font, h, w - 5);
        }
    }
}
