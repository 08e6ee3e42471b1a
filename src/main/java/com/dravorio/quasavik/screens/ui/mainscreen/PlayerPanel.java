/*
 * Builds a character-creation popup with a scrollable list of selectable entries, a detail pane,
 * four animated stat bars, a name field, a create button and a looping Spine logo. Each time the
 * popup is shown, onShown returns the previous list buttons to a pool, builds one button per entry
 * from Panel.getItems(), and selects the first. Selecting an entry goes through showPanel, which
 * stores it in the shared panel field, resets the elapsed timer, fills the detail pane and sets
 * each bar's ratio. update then grows every bar from zero toward its ratio, and submitCreate sends
 * the typed name together with the selected entry's id.
 */
package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.PolygonSprite;
import com.dravorio.core.graphics.TextureSet;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.mainscreen.common.ActionBar;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

public class PlayerPanel extends MainScreenPopup {

    /**
     * Currently selected entry, null until showPanel receives a non-null one; the detail title,
     * submitCreate and the stat bars all read it.
     */
    private app.registry.Panel panel;
    private ActionBar HandshakeRegistry;
    /**
     * Seconds since the last selection; showPanel resets it to zero and update advances it every
     * frame.
     */
    private float elapsed;
    private Table itemTable;
    private Table inventoryTable;
    /**
     * Four stat bars, where bar i takes its ratio from the selected entry's offsets[i].
     */
    private ItemSlot[] slots;
    private StyledTextField nameField;
    /**
     * Length in seconds of the bar fill animation, used as the divisor of elapsed in update.
     */
    private float scale = 1;

    /**
     * List buttons are pooled so that reopening the popup reuses them instead of allocating new
     * ones. They all join one ButtonGroup, which by default allows a single checked button, so
     * checking one entry unchecks the rest.
     */
    private Pool<CreateButton> slotPool = new Pool<CreateButton>() {
        private ButtonGroup<Button> group = new ButtonGroup<>();

        @Override
        protected CreateButton newObject() {
            // A button joins the group only when it is first created; freed buttons stay in the
            // group while they wait in the pool.
            CreateButton button = new CreateButton(renderer);
            group.add(button);
            return button;
        }
    };

    private CachedTexture backgroundTexture = CachedTexture.get("ui/BG2");

    public PlayerPanel(CanvasRenderer renderer) {
        super(renderer, PopupType.CREATE_PLAYER_PANEL);
        buildLayout();
    }

    private void buildLayout() {
        Actor backButton = new HoverButton(renderer) {
            private CachedTexture textures = CachedTexture.get("ui/162");

            @Override
            protected void drawBackground() {
                if (isPressed())
                    renderer.setColor(Color.GRAY);
                renderer.drawAssetSizedAt(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };

        backButton.setSize(100, 100);
        backButton.setPosition(30, 970);
        addActor(backButton);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The back button sends a logout request instead of only closing this popup.
                PacketSender.getInstance().sendLogout();
            }
        });

        // inventoryTable is assigned inline here and stays empty until onShown fills it.
        // Horizontal scrolling is disabled, so the list scrolls vertically only.
        ScrollPane pane = ScrollPanes.createScrollPane(inventoryTable = new Table().pad(33));
        pane.setScrollingDisabled(true, false);

        CanvasTable listFrame = new CanvasTable(renderer) {
            private Patch textures = Patch.load("ui/13", 20);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        };

        listFrame.setSize(202, 644);
        // The list frame sits 44 units right of the left safe inset, or 152 units on iOS.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            listFrame.setPosition(Gdx.graphics.getSafeInsetLeft() + 44, 168);
        } else {
            listFrame.setPosition(Gdx.graphics.getSafeInsetLeft() + 152, 168);
        }
        listFrame.add(pane).grow();
        addActor(listFrame);

        HandshakeRegistry = new ActionBar(renderer);
        HandshakeRegistry.setPosition(700, 287);
        addActor(HandshakeRegistry);

        Table detailFrame = new CanvasTable(renderer) {
            private Patch textures = Patch.load("ui/13", 20);

            @Override
            public void draw(Batch batch, float alpha) {
                renderer.drawPatchAt(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                // The entry name is drawn only after a selection, 560 units above the bottom of
                // the 604-high frame, inside the 75-unit top padding left free by padTop.
                if (panel != null)
                    renderer.drawText(FontConfig.fontShadow, panel.name, getX() + getWidth() / 2, getY() + 560, Alignment.A_8, 36, Color.WHITE);
                super.draw(batch, alpha);
            }
        }.padTop(75);
        detailFrame.setSize(738, 604);
        detailFrame.setPosition(1138, 169);
        addActor(detailFrame);

        // itemTable receives the selected entry's detail table each time showPanel runs.
        detailFrame.add(ScrollPanes.createScrollPane(itemTable = new Table().pad(5))).grow();

        CanvasTable statsTable = new CanvasTable(renderer) {
            private Patch textures = Patch.load("ui/13", 20);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                // Each label sits 3 units above its bar (165 against 162, 117 against 114, and so
                // on), and rows are 48 units apart.
                renderer.drawText(FontConfig.fontShadow, "Tấn công", getX() + 10, getY() + 165, Alignment.A_7, 24, Color.WHITE);
                renderer.drawText(FontConfig.fontShadow, "Sinh lực", getX() + 10, getY() + 117, Alignment.A_7, 24, Color.WHITE);
                renderer.drawText(FontConfig.fontShadow, "Trí lực", getX() + 10, getY() + 69, Alignment.A_7, 24, Color.WHITE);
                renderer.drawText(FontConfig.fontShadow, "Phòng thủ", getX() + 10, getY() + 21, Alignment.A_7, 24, Color.WHITE);
                super.draw(batch, parentAlpha);
            }
        };
        statsTable.setSize(553, 202);
        statsTable.setPosition(387, 41);
        addActor(statsTable);

        // Every bar starts at x 165 and is 370 wide, which ends at 535 inside the 553-wide stats
        // table; the y values 162, 114, 66 and 18 match the labels drawn above.
        slots = new ItemSlot[4];
        slots[0] = new ItemSlot(renderer);
        slots[0].setSize(370, 23);
        slots[0].setPosition(165, 162);
        statsTable.addActor(slots[0]);

        slots[1] = new ItemSlot(renderer);
        slots[1].setSize(370, 23);
        slots[1].setPosition(165, 114);
        statsTable.addActor(slots[1]);

        slots[2] = new ItemSlot(renderer);
        slots[2].setSize(370, 23);
        slots[2].setPosition(165, 66);
        statsTable.addActor(slots[2]);

        slots[3] = new ItemSlot(renderer);
        slots[3].setSize(370, 23);
        slots[3].setPosition(165, 18);
        statsTable.addActor(slots[3]);

        Table nameFrame = new CanvasTable(renderer) {
            private CachedTexture textures = CachedTexture.get("ui/89");

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawAssetSizedAt(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        }.pad(20);

        nameFrame.setSize(315, 78);
        nameFrame.setPosition(501, 684);
        addActor(nameFrame);

        // submitCreate reads nameField; the message text only shows while the field is empty.
        nameFrame.add(nameField = new StyledTextField("", renderer)).grow();
        nameField.setMessageText("Tên nhân vật");

        Actor createButton = new TextButton("Tạo nhân vật", renderer) {
            private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        createButton.setSize(169, 63);
        createButton.setPosition(821, 691);
        addActor(createButton);
        createButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                submitCreate();
            }
        });

        SkeletonActor logo = new SkeletonActor();
        logo.setRenderer(renderer.getSkeletonRenderer());

        // Track 0 plays the "animation" clip on a loop for as long as the popup exists.
        SpineLoader.Parts logoData = SpineLoader.load("ui/logo", 100, new SpineLoader.Options());
        logo.setSkeleton((Skeleton) logoData.skeleton);
        logo.setAnimationState((AnimationState) logoData.state);
        logo.getAnimationState().setAnimation(0, "animation", true);
        logo.setPosition(960, 820);
        addActor(logo);
    }

    private void submitCreate() {
        // An empty or whitespace-only name is not sent, and neither is any name while no entry is
        // selected. A valid name is sent as typed, without trimming.
        String name = nameField.getText();
        // Blank and whitespace-only names, or no class to pick, are not sent. A valid name is sent
        // as typed, untrimmed.
        if (name.trim().isEmpty() || panel == null) {
            return;
        }
        PacketSender.getInstance().sendCreateCharacter(name, panel.id);
    }

    private void showPanel(app.registry.Panel selected) {
        // A null entry is ignored, and the previous selection and bars stay as they were.
        if (selected == null) {
            return;
        }
        // Resetting the timer makes the bars animate again from zero for the new entry.
        elapsed = 0;
        panel = selected;
        HandshakeRegistry.setTitle(selected.label, new String[]{"skin/lv1"});
        // the detail view is built once and cached on the entry
        if (panel.table == null) {
            panel.table = panel.style.buildTable(renderer, panel.caption);
        }
        // Clearing first keeps exactly one detail table in the pane when the selection changes.
        itemTable.clear();
        itemTable.add(panel.table).grow();

        // Offsets beyond the four bars are skipped. If an entry has fewer than four offsets, the
        // remaining bars keep the ratio from the previous entry. For example, with six offsets,
        // indices 4 and 5 are ignored.
        for (int i = 0; i < selected.offsets.length; i++) {
            if (i >= slots.length) {
                continue;
            }
            slots[i].setRatio(selected.offsets[i]);
        }
    }

    @Override
    protected void onShown() {
        // Buttons go back to the pool before clear() detaches them. Because CreateButton does not
        // implement Poolable, a freed button keeps its old entry until setPanel overwrites it.
        for (Actor item : inventoryTable.getChildren()) {
            if (item instanceof CreateButton) {
                slotPool.free((CreateButton) item);
            }
        }
        inventoryTable.clear();

        Array<app.registry.Panel> entries = app.registry.Panel.getItems();
        for (int i = 0; i < entries.size; i++) {
            app.registry.Panel obj = entries.get(i);
            // setPanel returns the button itself, so a pooled button is bound to its entry in one
            // chained call.
            Button button = slotPool.obtain().setPanel(obj);
            inventoryTable.add(button).size(136, 162).space(46).row();

            // select the first entry by default
            if (i == 0) {
                // The first entry is checked and shown on every open. With an empty list nothing
                // is selected, and panel keeps whatever entry it held before.
                button.setChecked(true);
                showPanel(obj);
            }
        }
    }

    @Override
    public void update(float delta) {
        // animates the stat bars filling up after a selection
        float t = Math.min(1, (elapsed += delta) / scale);
        // fastSlow fills quickly at first and eases near the end; the same value goes to every
        // bar, and each bar scales it by its own ratio.
        float value = Interpolation.fastSlow.apply(0, 1, t);
        for (ItemSlot item : slots) {
            item.setProgress(value);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The full-size background is drawn before the children so they appear on top of it.
        renderer.drawAssetSizedAt(backgroundTexture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onHidden() {
        if (getStage() != null) {
            // Dropping keyboard focus on hide stops the name field from receiving typed keys while
            // the popup is hidden.
            getStage().setKeyboardFocus(null);
        }
    }

    /**
     * A horizontal bar whose drawn width is the product of the animated progress and the entry's
     * ratio.
     */
    private class ItemSlot extends CanvasTable {
        private TextureSet texture = TextureSet.create("ui/156", "ui/157", "ui/158", false);
        private float width, scaleX = 1f;

        public ItemSlot(CanvasRenderer renderer) {
            super(renderer);
        }

        public void setProgress(float width) {
            this.width = width;
        }

        public void setRatio(float scaleX) {
            this.scaleX = scaleX;
        }

        @Override
        public void draw(Batch batch, float alpha) {
            // Drawn width is getWidth times progress times ratio, for example 370 × 0.5 × 0.8 =
            // 148. The height stays fixed and the bar grows from its left edge.
            this.renderer.drawTextureSet(texture, getX(), getY(), getWidth() * width * scaleX, getHeight(), Alignment.A_7);
            super.draw(batch, alpha);
        }
    }

    /**
     * A list button bound to one entry; clicking it makes that entry the selection through the
     * outer showPanel.
     */
    private class CreateButton extends HoverButton {
        private CachedTexture icon = CachedTexture.get("ui/144");
        private PolygonSprite normalRegion = new PolygonSprite(CachedTexture.get("ui/2").loadRegion());
        private CachedTexture selectedRegion = CachedTexture.get("ui/1");
        private CachedTexture hoverRegion = CachedTexture.get("ui/4");
        private CachedTexture pressedRegion = CachedTexture.get("ui/150");
        private app.registry.Panel panel;

        public CreateButton(CanvasRenderer renderer) {
            super(renderer);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A button that has no entry yet ignores clicks.
                    if (panel == null) {
                        return;
                    }
                    showPanel(panel);
                }
            });
        }

        public CreateButton setPanel(app.registry.Panel selected) {
            this.panel = selected;
            return this;
        }

        @Override
        protected void drawBackground() {
            if (isPressed())
                this.renderer.setColor(Color.GRAY);
            this.renderer.drawAssetSizedAt(icon, getX(), getY() + 27, 136, 135, Alignment.A_7);
            this.renderer.drawAligned(normalRegion, getX() + 12, getY() + 36, 115, 115, Alignment.A_7, 360);
            this.renderer.drawAssetAt(selectedRegion, getX() + 16, getY() + 40, Alignment.A_7);

            this.renderer.drawAssetAt(hoverRegion, getX() + 3, getY(), Alignment.A_7);
            // The per-entry icon comes from panel.hint, so a button must be bound with setPanel
            // before it is drawn.
            this.renderer.drawAssetAt(CachedTexture.get(panel.hint), getX() + 16, getY() + 40, Alignment.A_7);
            this.renderer.drawText(FontConfig.fontShadow, "1", getX() + 68, getY() + 25, Alignment.A_5, 18, Color.WHITE);

            if (isChecked()) {
                // A checked button gets a marker centred above its top edge, whose height offset
                // from GameUtils.triangleWave makes it bob.
                this.renderer.drawAssetAt(pressedRegion, getX() + getWidth() / 2, getY() + getHeight() + GameUtils.triangleWave(1f, 5, 10), Alignment.A_8);
            }
            this.renderer.resetColor();
        }
    }
}
