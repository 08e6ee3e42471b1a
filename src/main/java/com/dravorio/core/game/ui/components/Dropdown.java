/*
 * A generic drop-down selector built on a scene2d Group. A single TextButton shows the current
 * item's text, and clicking it toggles a popup that is added directly to the stage. The popup
 * holds a full-stage invisible button that closes it on an outside click, plus a Table with one
 * button per item laid out below the bar. Picking an item updates the selected index and the
 * button text, notifies the listener if one is set, and removes the popup. setItems must be called
 * before the bar is clicked, because building the popup reads the items array.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;

public class Dropdown<T> extends Group {

    public interface SelectionListener<T> {
        void onSelected(T item);
    }

    private TextButton button;
    private Group popup;

    private T[] items;
    /**
     * A value of -1 means nothing is selected, and getSelected returns null in that case.
     */
    private int selectedIndex = -1;

    private SelectionListener<T> listener;
    private CanvasRenderer renderer;

    public Dropdown(CanvasRenderer renderer) {
        this.renderer = renderer;
        button = new TextButton("...", 24, renderer) {
            TextureSet texture = TextureSet.create(
                "ui/10",
                "ui/11",
                "ui/12", false
            );

            @Override
            protected void drawBackground() {

                // The gray tint applies only while the button is pressed or hovered; resetColor at
                // the end restores the color so the tint does not carry into later draws.
                if(isPressed() || isOver()) renderer.setColor(Color.GRAY);
                this.setTextColor(Color.WHITE);

                renderer.drawTextureSet(
                    texture,
                    getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7
                );
                // The list's arrow, so the bar reads as a list and not a button.
                renderer.drawAssetAt(CachedTexture.get("ui/150"), getX() + getWidth() - 40, getY() + getHeight() / 2, Alignment.A_5);

                renderer.flush();
                renderer.resetColor();
            }
        };

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                rebuildDropdown();
            }
        });

        addActor(button);
    }

    public void setListener(SelectionListener<T> listener) {
        this.listener = listener;
    }

    private void rebuildDropdown() {

        // A second click on the bar while the popup is showing closes it instead of opening
        // another, so the bar acts as a toggle.
        if(popup != null && popup.getParent() != null) {
            popup.remove();
            popup = null;
            return;
        }

        Stage stage = getStage();
        // Without a stage there is nowhere to attach the popup and no size for the background, so
        // nothing opens.
        if (stage == null) return;

        popup = new Group();

        Vector2 pos = new Vector2(0, 0);
        // Converts this group's local origin, its bottom-left corner, to stage coordinates,
        // because the popup is attached to the stage rather than to this group.
        localToStageCoordinates(pos);

        Table list = new Table();
        list.setPosition(pos.x, pos.y);
        list.top().left();

        for (int i = 0; i < items.length; i++) {
            // The index is copied into a final local so that each item's listener captures its own
            // value.
            final int index = i;

            TextButton item = new TextButton(items[i].toString(), 24, renderer) {
               TextureSet texture = TextureSet.create(
                   "ui/10",
                   "ui/11",
                   "ui/12", false
               );

               @Override
               protected void drawBackground() {

                   if(isPressed() || isOver()) renderer.setColor(Color.GRAY);
                   setTextColor(Color.WHITE);

                   renderer.drawTextureSet(
                       texture,
                       getX(), getY(), getWidth(), getHeight(),
                       Alignment.A_7
                   );

                   renderer.flush();
                   renderer.resetColor();
               }
            };

            item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    setSelectedIndex(index);

                    if (listener != null)
                        listener.onSelected(items[index]);

                    popup.remove();
                    popup = null;
                }
            });

            // Each row takes the dropdown's current width and a fixed height of 63, so four items
            // pack into a table 252 high.
            list.add(item).width(getWidth()).height(63).row();
        }

        list.pack();
        // The table is positioned after pack so its height is known, and its top edge meets the
        // bar's bottom edge: with the bar at stage y 300 and four rows, the list sits at y 48.
        list.setPosition(pos.x, pos.y - list.getHeight());

        // Add background (to close dropdown when clicking outside)
        Button background = new Button(new Button.ButtonStyle());
        background.setSize(stage.getWidth(), stage.getHeight());
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (popup != null) {
                    popup.remove();
                    popup = null;
                }
            }
        });

        // The background is added first so it lies beneath the list; clicks on a row reach that
        // item's button, and clicks anywhere else hit the background.
        popup.addActor(background);
        popup.addActor(list);

        stage.addActor(popup);
    }

    public T getSelected() {
        // The bounds check also guards against a selectedIndex left over from a larger array.
        if(items != null && selectedIndex >= 0 && selectedIndex < items.length)
            return items[selectedIndex];
        return null;
    }

    @SafeVarargs
    public final void setItems(T... items) {
        this.items = items;
        // The first item is selected when nothing was selected before or the old index is out of
        // range; an existing index is kept otherwise, and the button text is refreshed.
        if (items.length > 0) {
            setSelectedIndex(selectedIndex >= 0 && selectedIndex < items.length ? selectedIndex : 0);
        } else {
            selectedIndex = -1;
            button.setText("...");
        }
    }

    public void setSelected(T item) {
        if(items == null) return;
        for(int i = 0; i < items.length; i++)
            if(items[i].equals(item)) {
                setSelectedIndex(i);
                break;
            }
    }


    public void setSelectedIndex(int index) {
        if(items == null) return;
        // Out-of-range indexes are ignored without error, keeping the previous selection and
        // button text.
        if(index < 0 || index >= items.length) return;
        this.selectedIndex = index;
        this.button.setText(items[selectedIndex].toString());
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Keeps the bar filling the whole group; the popup rows also read getWidth, so they take
        // the new width the next time the popup opens.
        button.setSize(width, height);
    }
}
