/*
 * Draws one inventory slot as a clickable button, layering a background or an animated frame
 * sequence, the item icon with its quantity, a pulsing level badge, a hint marker and then the
 * slot's effects. setItem records the item, takes its effect type and picks a frame row from its
 * level. draw calls update first, so the animation advances once per rendered frame even if the
 * slot is drawn more than once in that frame. Setters return this so they can be chained.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.utils.GameUtils;

public class SlotItem extends HoverButton {

    /**
     * Each row holds 16 "icon/" asset numbers that play as one animation, and setItem picks row
     * level - 1. The 10 rows cover levels 1 to 10.
     */
    private static final int[][] ICON_IDS;
    private static final int[] COUNT_ICON_IDS;

    static {
        ICON_IDS = new int[][]{
                {903, 904, 905, 906, 907, 908, 909, 910, 911, 912, 913, 914, 915, 916, 917, 918},
                {500, 501, 502, 503, 504, 505, 506, 507, 508, 509, 510, 511, 512, 513, 514, 515},
                {791, 792, 793, 794, 795, 796, 797, 798, 799, 800, 801, 802, 803, 804, 805, 806},
                {807, 808, 809, 810, 811, 812, 813, 814, 815, 816, 817, 818, 819, 820, 821, 822},
                {526, 527, 528, 529, 530, 531, 532, 533, 534, 535, 536, 537, 538, 539, 540, 541},
                {871, 872, 873, 874, 875, 876, 877, 878, 879, 880, 881, 882, 883, 884, 885, 886},
                {887, 888, 889, 890, 891, 892, 893, 894, 895, 896, 897, 898, 899, 900, 901, 902},
                {855, 856, 857, 858, 859, 860, 861, 862, 863, 864, 865, 866, 867, 868, 869, 870},
                {823, 824, 825, 826, 827, 828, 829, 830, 831, 832, 833, 834, 835, 836, 837, 838},
                {839, 840, 841, 842, 843, 844, 845, 846, 847, 848, 849, 850, 851, 852, 853, 854}};
        // Holds one badge per level and is indexed by level - 1 in drawCount, the same range as
        // the ICON_IDS rows.
        COUNT_ICON_IDS = new int[]{919, 920, 921, 922, 923, 924, 925, 926, 927, 928};
    }

    /**
     * drawIcon uses highlightIcon, grown by 12 px on each axis, only while the button is checked
     * and highlighting is on; otherwise it uses icon.
     */
    public enum SlotType {
        TYPE_1(
                Patch.load("ui/99", 20),
                Patch.load("ui/103", 50)
        ),
        TYPE_2(
                Patch.load("ui/164", 20),
                Patch.load("ui/215", 50)
        );

        public Patch icon;
        public Patch highlightIcon;

        SlotType(Patch icon, Patch highlightIcon) {
            this.icon = icon;
            this.highlightIcon = highlightIcon;
        }
    }

    protected Item slotItem;
    /**
     * Points at a shared ICON_IDS row and is null when there is no item or its level is 0.
     */
    private int[] frames;
    private int frameIndex;
    private final float frameDuration;
    private float frameTime;

    protected boolean drawText;
    protected String text;

    protected SlotType slotType;
    public SlotItemEffects effects;

    protected boolean highlighted;
    protected boolean countVisible;
    private Item.Effect selectedType;

    private long lastFrameId;

    public SlotItem(CanvasRenderer renderer) {
        this(renderer, SlotType.TYPE_1);
    }

    public SlotItem(CanvasRenderer renderer, SlotType slotType) {
        super(renderer);
        // 0.041666668 s is 1/24 s, so a 16-frame row loops in about 0.67 s.
        this.frameDuration = 0.041666668f;
        this.drawText = true;
        this.text = "";
        this.highlighted = true;
        this.countVisible = true;
        this.slotType = slotType;
        this.effects = new SlotItemEffects(this);
    }

    private void drawItem() {
        // If the item has no template, the slot falls back to the text path even though an item is
        // set.
        if (slotItem != null && slotItem.template != null) {
            data.Item info = slotItem.template;
            renderer.drawAssetAt(CachedTexture.get(info.icon), getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5);

            if (countVisible) {
                // A quantity of 0 or 1 draws no number.
                if (slotItem.quantity > 1)
                    renderer.drawText(FontConfig.missFont, GameUtils.formatCompact(slotItem.quantity), getX() + getWidth() - 7, getY() + 7, Alignment.A_9, 20, Color.WHITE);
            }
        } else {
            if (drawText) {
                renderer.drawText(FontConfig.missFont, this.text, getX() + getWidth() / 2.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 22, Color.WHITE);
            }
        }
    }

    private void drawIcon() {
        // The background shows for an empty slot or an item with effect NONE; otherwise the
        // animated frame replaces it, and nothing is drawn if frames is null because the level is
        // 0.
        if (slotItem == null || selectedType == Item.Effect.NONE) {
            if (isChecked() && highlighted) {
                renderer.drawPatchAt(slotType.highlightIcon, getX() + getWidth() / 2, getY() + getHeight() / 2, getWidth() + 12, getHeight() + 12, Alignment.A_5);
            } else {
                renderer.drawPatchAt(slotType.icon, getX() + getWidth() / 2, getY() + getHeight() / 2, getWidth(), getHeight(), Alignment.A_5);
            }
        } else {
            if (frames != null)
                renderer.drawAssetAt(CachedTexture.get("icon/" + frames[frameIndex]), getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5);
        }
    }

    private void drawCount() {
        // A level of 0 skips the badge; for example, level 3 reads COUNT_ICON_IDS[2] and loads
        // "icon/921".
        if (selectedType != Item.Effect.NONE && slotItem != null && slotItem.level != 0) {
            CachedTexture region = CachedTexture.get("icon/" + COUNT_ICON_IDS[slotItem.level - 1]);

            // Centred half its own size in from the top-right corner, so the badge's edges sit at
            // the slot's corner, with each axis scaled by a GameUtils.triangleWave value.
            renderer.drawAssetSizedAt(region, getX() + getWidth() - region.getRegionWidth() / 2.0f, getY() + getHeight() - region.getRegionHeight() / 2.0f, region.getRegionWidth() * GameUtils.triangleWave(1.0f, 0.8f, 1.0f), region.getRegionHeight() * GameUtils.triangleWave(1.0f, 0.8f, 1.0f), Alignment.A_5);
        }
    }

    private void drawHint() {
        if (slotItem != null && slotItem.hasHint) {
            // Drawn at a fixed 16 by 22 size, placed 5 px in from the left and top edges.
            renderer.drawAssetSizedAt(CachedTexture.get("ui/194"), getX() + 5, getY() + getHeight() - 5, 16, 22, Alignment.A_1);
        }
    }

    // Advances the frame animation at most once per rendered frame
    private void update(float delta) {
        // Drawing more than once in the same frame must not speed up the animation, so calls with
        // the same frame id return here.
        if (this.lastFrameId == Gdx.graphics.getFrameId())
            return;

        this.lastFrameId = Gdx.graphics.getFrameId();

        // With effect NONE, time is not accumulated and frameIndex stays where it is.
        if (selectedType == Item.Effect.NONE)
            return;

        // Time builds up in frameTime and the remainder carries over, so at most one frame step
        // happens per call. With delta 0.05, 0.05 - 0.0417 leaves 0.0083 and frameIndex goes up by
        // one.
        if ((this.frameTime += delta) >= frameDuration) {
            this.frameTime %= frameDuration;
            this.frameIndex++;
        }

        // setItem never resets frameIndex, so wrapping here keeps it a valid index into the
        // current row before drawIcon reads it.
        if (frames != null)
            this.frameIndex %= this.frames.length;
    }

    public SlotItem setCountVisible(boolean value) {
        this.countVisible = value;
        return this;
    }

    public Item getItem() {
        return slotItem;
    }

    public SlotItem setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.update(Gdx.graphics.getDeltaTime());

        // The gray tint covers all four draw steps below until resetColor.
        if (this.isPressed()) {
            renderer.setColor(Color.GRAY);
        }

        // Icons
        drawIcon();

        // Item
        drawItem();

        // Level icon
        drawCount();

        // Hint
        drawHint();

        // Flush the renderer
        renderer.flush();

        // Reset only after the flush so the queued draws keep the tint; the effects are drawn
        // untinted.
        renderer.resetColor();

        // Effects
        if (this.effects != null) {
            this.effects.draw(renderer);
        }


    }

    public SlotItem setDrawText(boolean value) {
        this.drawText = value;
        return this;
    }

    public SlotItem setHighlighted(boolean value) {
        this.highlighted = value;
        return this;
    }

    public SlotItem setItem(Item value) {
        this.slotItem = value;

        // An item whose slotType is null is treated as NONE, so later checks never compare against
        // null.
        this.selectedType = value != null ? value.slotType : Item.Effect.NONE;
        if (selectedType == null) selectedType = Item.Effect.NONE;

        if (value != null && value.level != 0) {
            // Level 1 maps to row 0, so a level must lie between 1 and 10 to index this table.
            this.frames = ICON_IDS[value.level - 1];
        } else {
            this.frames = null;
        }

        return this;
    }
}
