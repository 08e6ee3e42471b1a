/*
 * Builds a scene2d widget tree from a JSON layout string. buildTable parses the text into a root
 * Table, applies the root's "properties", then walks "childrens" recursively. addChildren creates
 * each child by its "type", applyActorProperties sets fields according to the actor's runtime
 * class, and applyCellProperties sets table-cell layout when a child is added as a cell. Slot
 * children take their Item from the array given to setSlotItems, so that call must come before
 * buildTable for slots to get items. Numbers and flags are read through toString and then parsed,
 * so the JSON may hold them either as native values or as strings.
 */
package com.dravorio.quasavik.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.core.game.ui.components.ScrollPanes;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;

import java.util.AbstractList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import font.FontHelper;

public class Style {

    /**
     * Indexed by each slot's "itemId"; while it is null, every slot that gets built receives a
     * null item.
     */
    private Item[] slotItems;

    /**
     * Table that draws its image stretched over its bounds and then its children. Only "table"
     * children are built as this class, so only they take fillParent, alignment, pad and image;
     * the plain root Table gets size and position only.
     */
    private class BackgroundTable extends CanvasTable {
        private CachedTexture loader;

        public BackgroundTable(CanvasRenderer canvasRenderer) {
            super(canvasRenderer);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Drawn before super.draw so that child actors paint on top of the background.
            renderer.drawAssetSizedAt(loader, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        public void loadTexture(String path) {
            // Replaces any earlier texture, and the next draw uses the new one.
            loader = CachedTexture.get(path);
        }
    }

    public Table buildTable(CanvasRenderer canvasRenderer, String layout) {
        // json-simple returns null for unparsable text, which gives an empty root. A top-level
        // array or scalar fails the cast with ClassCastException.
        JSONObject myTable = (JSONObject) JSONValue.parse(layout);
        Table base = new Table().top();
        if (myTable == null) {
            return base;
        }
        // Root properties are applied before children are added, so the root's size is set before
        // any child cell is laid out.
        applyActorProperties(base, (JSONObject) getOrDefault(myTable, "properties", new JSONObject()));
        addChildren(canvasRenderer, base, (JSONArray) getOrDefault(myTable, "childrens", new JSONArray()));
        return base;
    }

    /**
     * Chiều dài tham số = 4 thì set pad các cạnh khác nhau với thứ tự pad: <b>top</b>, <b>left</b>, <b>bottom</b>, <b>right</b>
     */
    private void applyCellProperties(Cell cell, JSONObject properties) {
        // Each group below reads a combined key first and falls back to per-axis or per-side keys
        // only when that combined key is absent.
        if (cell == null || properties == null) return;

        // "size" wins over width and height: {"size":[64,64],"width":10} gives 64x64 and ignores
        // width. Every array here needs enough entries, or get() throws IndexOutOfBoundsException.
        if (properties.containsKey("size")) {
            AbstractList positionList = (JSONArray) properties.get("size");
            cell.size(Float.parseFloat(positionList.get(0).toString()), Float.parseFloat(positionList.get(1).toString()));
        } else {
            if (properties.containsKey("width")) {
                cell.width(Float.parseFloat(properties.get("width").toString()));
            }
            if (properties.containsKey("height")) {
                cell.height(Float.parseFloat(properties.get("height").toString()));
            }
        }

        if (properties.containsKey("minSize")) {
            AbstractList positionList = (JSONArray) properties.get("minSize");
            cell.minSize(Float.parseFloat(positionList.get(0).toString()), Float.parseFloat(positionList.get(1).toString()));
        } else {
            if (properties.containsKey("minWidth")) {
                cell.minWidth(Float.parseFloat(properties.get("minWidth").toString()));
            }
            if (properties.containsKey("minHeight")) {
                cell.minHeight(Float.parseFloat(properties.get("minHeight").toString()));
            }
        }

        if (properties.containsKey("maxSize")) {
            AbstractList positionList = (JSONArray) properties.get("maxSize");
            cell.maxSize(Float.parseFloat(positionList.get(0).toString()), Float.parseFloat(positionList.get(1).toString()));
        } else {
            if (properties.containsKey("maxWidth")) {
                cell.maxWidth(Float.parseFloat(properties.get("maxWidth").toString()));
            }
            if (properties.containsKey("maxHeight")) {
                cell.maxHeight(Float.parseFloat(properties.get("maxHeight").toString()));
            }
        }

        if (properties.containsKey("pad")) {
            AbstractList positionList = (JSONArray) properties.get("pad");
            cell.pad(
                    Float.parseFloat(positionList.get(0).toString()),
                    Float.parseFloat(positionList.get(1).toString()),
                    Float.parseFloat(positionList.get(2).toString()),
                    Float.parseFloat(positionList.get(3).toString())
            );
        } else {
            // Missing sides count as 0, and pad is only called when some side is nonzero. So
            // padTop 5 alone gives pad(5,0,0,0), which sets the other three sides to zero, while
            // all-zero or absent keys leave the cell's existing padding untouched.
            float top = properties.containsKey("padTop") ? Float.parseFloat(properties.get("padTop").toString()) : 0;
            float left = properties.containsKey("padLeft") ? Float.parseFloat(properties.get("padLeft").toString()) : 0;
            float bottom = properties.containsKey("padBottom") ? Float.parseFloat(properties.get("padBottom").toString()) : 0;
            float right = properties.containsKey("padRight") ? Float.parseFloat(properties.get("padRight").toString()) : 0;

            if (top != 0 || left != 0 || bottom != 0 || right != 0) {
                cell.pad(top, left, bottom, right);
            }
        }

        if (properties.containsKey("space")) {
            AbstractList positionList = (JSONArray) properties.get("space");
            cell.space(
                    Float.parseFloat(positionList.get(0).toString()),
                    Float.parseFloat(positionList.get(1).toString()),
                    Float.parseFloat(positionList.get(2).toString()),
                    Float.parseFloat(positionList.get(3).toString())
            );
        } else {
            // Same rule as padding: spaceLeft 4 alone gives space(0,4,0,0), and no nonzero key
            // leaves spacing as it was.
            float top = properties.containsKey("spaceTop") ? Float.parseFloat(properties.get("spaceTop").toString()) : 0;
            float left = properties.containsKey("spaceLeft") ? Float.parseFloat(properties.get("spaceLeft").toString()) : 0;
            float bottom = properties.containsKey("spaceBottom") ? Float.parseFloat(properties.get("spaceBottom").toString()) : 0;
            float right = properties.containsKey("spaceRight") ? Float.parseFloat(properties.get("spaceRight").toString()) : 0;

            if (top != 0 || left != 0 || bottom != 0 || right != 0) {
                cell.space(top, left, bottom, right);
            }
        }

        // A present but false "grow" skips the else branch, so {"grow":false,"growX":true} grows
        // nothing.
        if (properties.containsKey("grow")) {
            if (Boolean.parseBoolean(properties.get("grow").toString())) cell.grow();
        } else {
            if (Boolean.parseBoolean(String.valueOf(getOrDefault(properties, "growX", Boolean.FALSE)))) cell.growX();
            if (Boolean.parseBoolean(String.valueOf(getOrDefault(properties, "growY", Boolean.FALSE)))) cell.growY();
        }

        // As with grow, "expand" set to false suppresses expandX and expandY.
        if (properties.containsKey("expand")) {
            if (Boolean.parseBoolean(properties.get("expand").toString())) cell.expand();
        } else {
            if (Boolean.parseBoolean(String.valueOf(getOrDefault(properties, "expandX", Boolean.FALSE)))) cell.expandX();
            if (Boolean.parseBoolean(String.valueOf(getOrDefault(properties, "expandY", Boolean.FALSE)))) cell.expandY();
        }

        // As with grow, "fill" set to false suppresses fillX and fillY.
        if (properties.containsKey("fill")) {
            if (Boolean.parseBoolean(properties.get("fill").toString())) cell.fill();
        } else {
            if (Boolean.parseBoolean(String.valueOf(getOrDefault(properties, "fillX", Boolean.FALSE)))) cell.fillX();
            if (Boolean.parseBoolean(String.valueOf(getOrDefault(properties, "fillY", Boolean.FALSE)))) cell.fillY();
        }

        // json-simple reads 2 as a Long, so its text "2" parses. A value written as 2.0 becomes
        // "2.0" and Integer.parseInt throws NumberFormatException; the same holds for align, font,
        // fontSize, typeChild and itemId.
        if (properties.containsKey("colspan")) {
            cell.colspan(Integer.parseInt(properties.get("colspan").toString()));
        }

        // Applied last, so the next cell added to this table starts a new row.
        if (properties.containsKey("row")) {
            if (Boolean.parseBoolean(properties.get("row").toString())) cell.row();
        }
    }

    /**
     * Size and position apply to every actor. After that, each instanceof block adds
     * class-specific keys, so a scroll pane takes size and position only.
     */
    private void applyActorProperties(Actor actor, JSONObject properties) {
        if (actor == null || properties == null) return;

        if (properties.containsKey("size")) {
            AbstractList positionList = (JSONArray) properties.get("size");
            actor.setSize(Float.parseFloat(positionList.get(0).toString()), Float.parseFloat(positionList.get(1).toString()));
        } else {
            if (properties.containsKey("width")) {
                actor.setWidth(Float.parseFloat(properties.get("width").toString()));
            }
            if (properties.containsKey("height")) {
                actor.setHeight(Float.parseFloat(properties.get("height").toString()));
            }
        }

        if (properties.containsKey("position")) {
            AbstractList positionList = (JSONArray) properties.get("position");
            actor.setPosition(Float.parseFloat(positionList.get(0).toString()), Float.parseFloat(positionList.get(1).toString()));
        } else {
            if (properties.containsKey("x")) {
                actor.setX(Float.parseFloat(properties.get("x").toString()));
            }
            if (properties.containsKey("y")) {
                actor.setY(Float.parseFloat(properties.get("y").toString()));
            }
        }

        if (actor instanceof BackgroundTable) {
            BackgroundTable element = (BackgroundTable) actor;

            if (properties.containsKey("fillParent")) {
                element.setFillParent(Boolean.parseBoolean(properties.get("fillParent").toString()));
            }

            // Flags run in the order top, bottom, center, left, right. In libGDX, center()
            // replaces the whole alignment, so with top and center both true the table ends up
            // centered, and a later left or right is still added.
            if (properties.containsKey("top")) if (Boolean.parseBoolean(properties.get("top").toString())) element.top();
            if (properties.containsKey("bottom"))
                if (Boolean.parseBoolean(properties.get("bottom").toString())) element.bottom();
            if (properties.containsKey("center"))
                if (Boolean.parseBoolean(properties.get("center").toString())) element.center();
            if (properties.containsKey("left")) if (Boolean.parseBoolean(properties.get("left").toString())) element.left();
            if (properties.containsKey("right"))
                if (Boolean.parseBoolean(properties.get("right").toString())) element.right();

            // A table takes padding only as a four-value array; the per-side pad keys are read for
            // cells, not here.
            if (properties.containsKey("pad")) {
                AbstractList positionList = (JSONArray) properties.get("pad");
                element.pad(
                        Float.parseFloat(positionList.get(0).toString()),
                        Float.parseFloat(positionList.get(1).toString()),
                        Float.parseFloat(positionList.get(2).toString()),
                        Float.parseFloat(positionList.get(3).toString())
                );
            }

            if (properties.containsKey("image")) element.loadTexture(properties.get("image").toString());
        }

        if (actor instanceof TextraLabel) {
            TextraLabel element = (TextraLabel) actor;
            // Text defaults to "", so a label with no "text" key shows nothing. Align default 1 is
            // libGDX's Align.center.
            element.setText(getOrDefault(properties, "text", "").toString());
            element.setAlignment(Integer.parseInt(getOrDefault(properties, "align", 1).toString()));
            element.setWrap(Boolean.parseBoolean(getOrDefault(properties, "wrap", Boolean.FALSE).toString()));

            // A font code other than 1 or 2 gives null, and the label keeps whatever font it
            // already had; fontSize and line-height adjustment then go unused.
            int fontName = Integer.parseInt(getOrDefault(properties, "font", 1).toString());
            int fontSize = Integer.parseInt(getOrDefault(properties, "fontSize", 20).toString());
            float lineHeightAdjust = Float.parseFloat(getOrDefault(properties, "adjustLineHeight", 2).toString());

            // 1 = base font, 2 = shadow font
            BitmapFont font = switch (fontName) {
                case 1 -> FontConfig.baseFont;
                case 2 -> FontConfig.fontShadow;
                default -> null;
            };
            if (font != null)
                element.setFont(FontHelper.createFont(font, fontSize, lineHeightAdjust));
        }

        if (actor instanceof SlotItem) {
            SlotItem element = (SlotItem) actor;
            int itemId = Integer.parseInt(getOrDefault(properties, "itemId", -1).toString());
            // Out-of-range ids give null rather than throwing: with three items, itemId 3 or the
            // default -1 both set a null item.
            element.setItem((slotItems != null && itemId >= 0 && itemId <= slotItems.length - 1) ? slotItems[itemId] : null);
        }
    }

    /**
     * Only Tables take children, so "childrens" under a label or slot is ignored. The method
     * recurses for "table" and "scrollpane" entries.
     */
    private void addChildren(CanvasRenderer canvasRenderer, Actor actor, JSONArray childrens) {
        if (actor == null || childrens == null) return;
        if (!(actor instanceof Table)) return;

        Table base = (Table) actor;
        Actor child = null;

        // Unchecked cast: a "childrens" entry that is not an object throws ClassCastException
        // while iterating.
        for (JSONObject myTable : (Iterable<JSONObject>) childrens) {
            String type = getOrDefault(myTable, "type", "").toString();
            // Parsed before the empty-type check, so a malformed typeChild throws even on an entry
            // that would be skipped.
            int typeChild = Integer.parseInt(getOrDefault(myTable, "typeChild", 0).toString());
            if (type.isEmpty()) continue;

            switch (type) {
                case "slotitem":
                    SlotItem slotItem = new SlotItem(canvasRenderer);
                    slotItem.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // The popup is looked up at click time, not at build time, so the game
                            // screen and its popup manager must exist when the slot is clicked.
                            InfoItemPopup itemInfoPopup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                            itemInfoPopup.handleSelection(slotItem, slotItem.getItem(), ItemMenuOptions.CLOSE_OPTION);
                        }
                    });
                    child = slotItem;
                    break;
                case "label":
                    child = new TextraLabel();
                    break;
                case "table":
                    // The nested "childrens" is built before this table's own properties are
                    // applied at the end of the loop body.
                    Table table = new BackgroundTable(canvasRenderer);
                    addChildren(canvasRenderer, table, (JSONArray) getOrDefault(myTable, "childrens", new JSONArray()));
                    child = table;
                    break;
                case "scrollpane":
                    // Nested children go into this inner top-left Table; the scroll pane returned
                    // by ScrollPanes becomes the child and takes "properties".
                    Table tableScrollPane = new Table().top().left();
                    child = ScrollPanes.createScrollPane(tableScrollPane);
                    addChildren(canvasRenderer, tableScrollPane, (JSONArray) getOrDefault(myTable, "childrens", new JSONArray()));
                    break;
                default:
                    child = null;
                    break;
            }

            // Unknown types and entries without a type add nothing to the parent.
            if (child == null) continue;

            // Properties are applied before the child is attached, so cell settings applied
            // afterwards act on an already sized actor.
            applyActorProperties(child, (JSONObject) getOrDefault(myTable, "properties", new JSONObject()));

            // 0 = free-positioned actor, 1 = table cell
            switch (typeChild) {
                // A free actor skips cell layout entirely: its "cell" object is ignored and it is
                // placed only by position, x and y.
                case 0:
                    base.addActor(child);
                    break;
                // Any typeChild other than 0 or 1 builds and configures the child but never
                // attaches it.
                case 1:
                    applyCellProperties(base.add(child), (JSONObject) getOrDefault(myTable, "cell", new JSONObject()));
                    break;
            }
        }
    }

    /**
     * A key present with a JSON null returns null, not the default, and the callers' toString then
     * throws NullPointerException.
     */
    private Object getOrDefault(JSONObject childrens, String key, Object default_) {
        return childrens.containsKey(key) ? childrens.get(key) : default_;
    }

    /**
     * Stores the given array reference. Slots that were already built keep the item they were
     * given at build time.
     */
    public void setSlotItems(Item[] slotItems) {
        this.slotItems = slotItems;
    }
}
