package com.dravorio.quasavik.screens.ui.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ActionBarButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ActionBarPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ActionButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.BackButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.CellBoard;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ChatButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ExitButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ExtraSkillButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.GameMenuBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.GameMenuButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.HoverIconButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ItemGrid;
import com.dravorio.quasavik.screens.ui.gamescreen.components.KnobPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.MainMenuButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.MenuButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.MiniMapButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ScrollingMessageBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.SecondarySkillButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ShortcutSkillButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.SideMenu;
import com.dravorio.quasavik.screens.ui.gamescreen.components.SkillButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.StatusBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.TargetBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ZoneButton;
import config.GameConfig;

/**
 * The game screen's HUD (GameLayer.panel): the player panel, the menu bar and the button that
 * slides it, the map, zone and chat buttons, the notice bar and the ticker, the target's bar, the
 * joystick, the attack button (the NPC menu's while an NPC is the target), the skill bar of six
 * cells, the quick slots, the auto-play toggle, the buff grid, the toolbar, the flag, exit and
 * back buttons, the side menu and the markers of teammates off the screen. GameLayer hides it
 * while a blocking popup is up.
 */
public class GameHud extends ScreenGroup {
    public final SideMenu sideMenu;
    public final GameMenuButton menuButton;
    public final ActionBarPanel toolbar;
    public final ActionBarButton toolbarButton;
    public final ItemGrid buffs;
    public final StatusBar ticker;
    public final ScrollingMessageBar messageBar;
    public final TargetBar targetBar;
    public final MiniMapButton miniMapButton;
    public final ZoneButton zoneButton;
    public final HoverIconButton menuBarButton;
    public final GameMenuBar menuBar;
    public final ExitButton exitButton;
    public final MenuButton flagButton;
    public final KnobPanel knob;
    public final ChatButton chatButton;
    public final CellBoard skillBar;
    public final SkillButton primaryButton;
    public final SecondarySkillButton secondaryButton;
    public final ShortcutSkillButton shortcutButton;
    public final ExtraSkillButton extraButton;
    public final BackButton backButton;
    public final ActionButton actionButton;
    public final MainMenuButton npcButton;
    public final ToggleButton autoButton;
    public final Markers markers;

    public GameHud(CanvasRenderer renderer) {
        super(renderer);
        // Later children draw over earlier ones: the joystick and the attack button over the
        // panels, the menu bar over the buttons it slides across.
        addActor(sideMenu = new SideMenu(renderer));
        addActor(menuButton = new GameMenuButton(renderer));
        addActor(toolbar = new ActionBarPanel(renderer));
        addActor(toolbarButton = new ActionBarButton(renderer, toolbar));
        addActor(buffs = new ItemGrid(renderer));
        addActor(ticker = new StatusBar(renderer));
        addActor(messageBar = new ScrollingMessageBar(renderer));
        addActor(targetBar = new TargetBar(renderer));
        addActor(miniMapButton = new MiniMapButton(renderer));
        addActor(zoneButton = new ZoneButton(renderer));
        addActor(exitButton = new ExitButton(renderer));
        addActor(flagButton = new MenuButton(renderer));
        addActor(knob = new KnobPanel(renderer));
        addActor(chatButton = new ChatButton(renderer));
        addActor(skillBar = new CellBoard(renderer));
        addActor(primaryButton = new SkillButton(renderer));
        addActor(secondaryButton = new SecondarySkillButton(renderer));
        addActor(shortcutButton = new ShortcutSkillButton(5, renderer));
        addActor(extraButton = new ExtraSkillButton(renderer));
        addActor(backButton = new BackButton(renderer));
        addActor(actionButton = new ActionButton(renderer));
        addActor(npcButton = new MainMenuButton(renderer));
        addActor(autoButton = new ToggleButton(renderer));
        addActor(menuBar = new GameMenuBar(renderer));
        addActor(menuBarButton = new HoverIconButton(renderer));
        addActor(markers = new Markers());
        menuBar.setVisible(false);
        npcButton.setVisible(false);
        menuBarButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menuBar.toggle();
            }
        });
    }

    /**
     * Each time the HUD shows, the server sends its state: the buffs, the switches, the quick slots
     * and the tutorial's progress.
     */
    @Override
    protected void onShow() {
        PacketSender.getInstance().requestHudState();
    }

    /**
     * The big button talks to an NPC target (the server opens its menu) and acts on any other.
     */
    @Override
    public void update(float dt) {
        boolean npc = GameWorld.selectedTarget instanceof Npc;
        actionButton.setVisible(!npc);
        npcButton.setVisible(npc);
    }

    /**
     * Back to the HUD as it was built: the menu bar closed.
     */
    public void reset() {
        menuBar.setVisible(false);
    }

    /**
     * The names of teammates beyond the left or right edge of the screen, shown at that edge for
     * the frame in which their name tag asked for it.
     */
    public class Markers extends Actor {
        private final Array<String> left = new Array<>(), right = new Array<>();

        public void show(String name, boolean leftSide, float width) {
            (leftSide ? left : right).add(name);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            for (int i = 0; i < left.size; i++) {
                renderer.drawText(FontConfig.fontShadow, "< " + left.get(i), 20, GameConfig.SCREEN_HEIGHT / 2f - 30 * i, Alignment.A_4, 20, Color.GOLD);
            }
            for (int i = 0; i < right.size; i++) {
                renderer.drawText(FontConfig.fontShadow, right.get(i) + " >", GameConfig.SCREEN_WIDTH - 20, GameConfig.SCREEN_HEIGHT / 2f - 30 * i, Alignment.A_6, 20, Color.GOLD);
            }
            left.clear();
            right.clear();
        }
    }
}
