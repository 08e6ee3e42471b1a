/*
 * Shows a modal popup of 317 by 200 pixels with a cooldown's title, remaining time and description
 * in one wrapped label inside a scroll pane. The constructor builds the label once. startCountdown
 * stores the timer, places the panel directly below the given actor and shows it. Each update then
 * rebuilds the label text from the wall clock, clamped at zero. Until startCountdown has supplied
 * a timer, update does nothing.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.Cooldowns;
import config.GameConfig;
import font.FontHelper;

public class CountdownPopup extends DismissablePanel {
    private TextraLabel timeLabel;
    private Cooldowns.Cooldown countdown;
    private CachedTexture background = CachedTexture.get("ui/130");

    public CountdownPopup(CanvasRenderer parent) {
        super(parent, PopupType.INFO_OPTION_INFO_POPUP,
                GameConfig.SCREEN_WIDTH / 2f,
                GameConfig.SCREEN_HEIGHT / 2f,
                Align.center,
                317f, 200f);
        buildContent();
    }

    private void buildContent() {
        Table contentTable = new Table().padBottom(5f);

        // Label showing title, remaining time and description
        timeLabel = new TextraLabel("",
                FontHelper.createFont(FontConfig.baseFont, 20, 2.5f));
        contentTable.add(timeLabel).grow();

        timeLabel.setWrap(true);
        timeLabel.setAlignment(Align.top);

        Actor scrollPane = ScrollPanes.createScrollPane(contentTable);
        // A 277 by 160 pane at offset 20 leaves a 20-pixel margin on every side of the 317 by 200
        // panel.
        scrollPane.setSize(277, 160);
        scrollPane.setPosition(20, 20);
        addActor(scrollPane);
    }

    public void startCountdown(Actor entry, Cooldowns.Cooldown countdownTimer) {
        this.countdown = countdownTimer;
        Vector2 screenCoords = new Vector2(0, 0);
        entry.localToStageCoordinates(screenCoords);
        // The actor's local origin in stage coordinates, minus the panel height, puts the panel's
        // top edge at that origin, so the popup hangs below the entry.
        float y = screenCoords.y - getHeight();
        float x = screenCoords.x;
        setPosition(x, y);
        show();
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(background,
                getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void update(float dt) {
        // There is nothing to show until startCountdown supplies a timer.
        if (countdown == null) return;

        long now = System.currentTimeMillis();
        long elapsed = now - countdown.startTime;
        long remaining = countdown.duration - elapsed;
        // The clamp keeps an expired timer showing 00:00 rather than negative digits.
        if (remaining < 0) remaining = 0;

        // Format time as minutes and seconds
        String timeText = String.format("(%02d:%02d)", (int) (remaining / 1000) / 60, (int) (remaining / 1000) % 60);
        String title = countdown.data.title;
        String desc = countdown.data.description;
        // The colour tag applies to all of the text. The size tag enlarges only the title to 130%
        // and returns to 100% before the time line.
        timeLabel.setText("[#8B4E23][%130]" + title + "[%100]\n" + timeText +  "\n" + desc);

    }
}
