package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.PooledLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import static com.dravorio.GameHarness.until;

/** What the popup tests of the quest, shop, crafting and setting part share: the game's popups as a player reaches them. */
final class Popups {
    private Popups() {}

    static PopupManager manager() {
        return GameApp.instance.getGameScreen().ui.popupManager;
    }

    /** Shows the popup of this type as the menus do, once it has slid into place. */
    static <T extends Popup> T open(Class<T> type, PopupType popupType) throws InterruptedException {
        // a closing slide ends first, as a player's next tap would wait for it
        until(() -> !manager().findPopup(type).hasActions());
        manager().showPopup(popupType);
        return shown(type);
    }

    /** The popup of this class, once it shows and has stopped moving. */
    static <T extends Popup> T shown(Class<T> type) throws InterruptedException {
        T popup = manager().findPopup(type);
        until(() -> popup.isVisible() && !popup.hasActions());
        return popup;
    }

    /** Taps the tab of this title. */
    static void tab(TabbedPopup popup, String title) {
        GameHarness.click(popup.getTabButton(title));
    }

    static TextButton button(Actor root, String label) {
        TextButton button = GameHarness.find(root, TextButton.class, b -> b.isVisible() && label.equals(GameHarness.text(b)));
        if (button == null) throw new AssertionError("no button " + label);
        return button;
    }

    /** Every actor of the type under root that matches, depth first. */
    static <T extends Actor> java.util.List<T> all(Actor root, Class<T> type, java.util.function.Predicate<T> matches) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root) && matches.test(type.cast(root))) found.add(type.cast(root));
        if (root instanceof com.badlogic.gdx.scenes.scene2d.Group group) {
            for (int i = 0; i < group.getChildren().size; i++) found.addAll(all(group.getChild(i), type, matches));
        }
        return found;
    }

    /** The actors under root whose class has this simple name (the popups' own inner classes). */
    static java.util.List<Actor> named(Actor root, String simpleName) {
        return all(root, Actor.class, actor -> actor.getClass().getSimpleName().equals(simpleName));
    }

    /** How many of the item of this name the bag holds, as the server last sent it. */
    static int count(String name) {
        int n = 0;
        for (Item item : GameWorld.inventory) if (item != null && name.equals(item.template.name)) n += item.quantity;
        return n;
    }

    /** Waits until every request sent so far is answered (the lucky wheel's request as a barrier). */
    static void sync() throws InterruptedException {
        GameWorld.wheelItems.clear();
        PacketSender.getInstance().requestRefresh();
        until(() -> GameWorld.wheelItems.size > 0);
        // what the answers before it posted (a notice posts once more) runs too
        for (int i = 0; i < 3; i++) GameHarness.frame();
    }

    /** Waits for a notice on the screen that holds this text. */
    static void notice(String text) throws InterruptedException {
        until(() -> GameHarness.find(GameApp.instance.getGameScreen().getStage().getRoot(), PooledLabel.class,
                label -> label.storedText.contains(text)) != null);
    }

    /** Pulls a scroll pane's list down past its top and lets it spring back, as a finger does. */
    static void pull(com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane) throws InterruptedException {
        com.badlogic.gdx.math.Vector2 at = pane.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(pane.getWidth() / 2, pane.getHeight() / 2));
        touch(pane, com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown, at.x, at.y);
        for (int i = 1; i <= 5; i++) {
            touch(pane, com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDragged, at.x, at.y - 20 * i);
            GameHarness.frame();
        }
        touch(pane, com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchUp, at.x, at.y - 100);
        until(() -> pane.getScrollY() >= 0);
        GameHarness.frame();
    }

    /** A tap at this place of the actor (its own coordinates), down then up. */
    static void tap(Actor actor, float x, float y) {
        com.badlogic.gdx.math.Vector2 at = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(x, y));
        touch(actor, com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown, at.x, at.y);
        touch(actor, com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchUp, at.x, at.y);
    }

    private static void touch(Actor actor, com.badlogic.gdx.scenes.scene2d.InputEvent.Type type, float x, float y) {
        com.badlogic.gdx.scenes.scene2d.InputEvent event = new com.badlogic.gdx.scenes.scene2d.InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(x);
        event.setStageY(y);
        event.setPointer(0);
        actor.fire(event);
    }

    /** Taps an item (a slot, a deal) and, once its item popup shows, the action button at this place. */
    static void itemAction(Actor item, int place) throws InterruptedException {
        GameHarness.click(item);
        InfoItemPopup info = shown(InfoItemPopup.class);
        GameHarness.click(all(info, InfoItemPopup.ItemButton.class, button -> true).get(place));
        until(() -> !info.isVisible());
    }

    /**
     * Whether, among the calls of GameHarness.drawn, something drawn after the first text in this
     * font covers a part of it.
     */
    static boolean paintedOver(java.util.List<Object[]> calls, com.badlogic.gdx.graphics.g2d.BitmapFont font) {
        float[] text = null;
        for (Object[] call : calls) {
            if (!call[0].equals("draw") || !(call[2] instanceof float[] vertices)) continue;
            // the box of the vertices (x, y, colour, u, v each)
            float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (int i = (int) call[3]; i < (int) call[3] + (int) call[4]; i += 5) {
                box[0] = Math.min(box[0], vertices[i]);
                box[1] = Math.min(box[1], vertices[i + 1]);
                box[2] = Math.max(box[2], vertices[i]);
                box[3] = Math.max(box[3], vertices[i + 1]);
            }
            if (text == null) {
                for (com.badlogic.gdx.graphics.g2d.TextureRegion page : font.getRegions()) if (page.getTexture() == call[1]) text = box;
            } else if (box[0] < text[2] && text[0] < box[2] && box[1] < text[3] && text[1] < box[3]) {
                return true;
            }
        }
        if (text == null) throw new AssertionError("no text drawn in the font");
        return false;
    }

    /** Talks to the start map's NPC and picks the line of its menu. */
    static void npcLine(String line) throws InterruptedException {
        ItemListPopup menu = manager().findPopup(ItemListPopup.class);
        menu.hide();
        PacketSender.getInstance().openNpc(1, 1);
        until(() -> menu.isVisible() && menu.findButton(line) != null);
        GameHarness.click(menu.findButton(line));
    }
}
