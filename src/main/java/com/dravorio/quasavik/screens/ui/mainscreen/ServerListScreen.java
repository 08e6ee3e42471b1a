/*
 * A popup that lists game servers as pooled buttons in a horizontally scrolling row. Clicking one
 * saves that server, starts the packet sender and opens the login panel. The constructor builds
 * the layout once: a background table that paints its texture and title, a looping spine logo, and
 * a scroll pane wrapping serverTable. Each onShown rebuilds that row from GameWorld.serverList,
 * returning old buttons to itemPool first.
 */
package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.ServerRecords;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.io.handle.PacketSender;

import java.util.Iterator;
import com.dravorio.quasavik.screens.ui.Popup;
import config.GameConfig;

public class ServerListScreen extends Popup{

    /**
     * Assigned in buildLayout and read by onShown, so it is non-null only because the constructor
     * builds the layout before the popup can be shown.
     */
    private Table serverTable = null;
    //    pool server item
    private Pool<ServerItem> itemPool = new Pool<ServerItem>(){
        @Override
        protected ServerItem newObject(){
            return new ServerItem("", renderer);
        }
    };

    public ServerListScreen(CanvasRenderer background){
        // buildLayout draws with the inherited renderer, so it must run after the super call.
        super(background, PopupType.SERVER_LIST_PANEL);
        buildLayout();
    }

    private void buildLayout(){
        // The texture and title are drawn before super.draw, so child actors such as the logo and
        // scroll pane paint on top of them.
        CanvasTable masterBackground = new CanvasTable(renderer){
            private CachedTexture backgroundTexture = CachedTexture.get("ui/45");
            @Override
            public void draw(Batch batch, float parentAlpha){
                renderer.drawAssetSizedAt(backgroundTexture, getX(), getY(), getWidth(), getHeight(),
                        Alignment.A_7);
                renderer.drawTextLine(FontConfig.fontShadow, "CHỌN MÁY CHỦ"
                        , getX() + 360f, getY() + 222f, Alignment.A_7, 50f
                        , "#8B4E23");
                super.draw(batch, parentAlpha);
            }
        };
        masterBackground.setSize(1009, 379);
        // Align value 1 is centre, so the table is centred at these points; dividing by 2.1 puts
        // it slightly left of the screen's middle.
        masterBackground.setPosition(GameConfig.SCREEN_WIDTH / 2.1f,
                GameConfig.SCREEN_HEIGHT / 2f, 1);
        addActor(masterBackground);
        SkeletonActor spine = new SkeletonActor();
        spine.setRenderer(renderer.getSkeletonRenderer());

        SpineLoader.Parts logo = SpineLoader.load("ui/logo",
                        100, new SpineLoader.Options());

        spine.setSkeleton((Skeleton) logo.skeleton);

        spine.setAnimationState((AnimationState) logo.state);

        // Track 0 with loop true keeps the "animation" clip repeating for as long as the popup is
        // shown.
        spine.getAnimationState().setAnimation(0, "animation", true);

        // With Align.top, the logo's top edge sits 50 units below the background's top.
        spine.setPosition(masterBackground.getWidth() / 1.85f, masterBackground.getHeight() - 50, Align.top);
        masterBackground.addActor(spine);

        Table innerTable = new Table();
        serverTable = innerTable;
        // Left alignment keeps a short list at the start of the scroll area instead of centred in
        // it.
        innerTable.left();
        Actor scroll = ScrollPanes.createScrollPane(innerTable);
        // The height matches the 77-unit cell height set in onShown, giving a single row that
        // scrolls sideways.
        scroll.setSize(737, 77);
        scroll.setPosition(175, 121);
        masterBackground.addActor(scroll);
    }

    @Override
    protected void onShown(){
        // Every ServerItem is freed before clear removes it; otherwise the pool would build new
        // buttons on each showing. Other children are only cleared.
        Iterator<Actor> iterator = serverTable.getChildren().iterator();
        while (iterator.hasNext()){
            Actor actor = iterator.next();
            if (actor instanceof ServerItem){
                itemPool.free((ServerItem) actor);
            }
        }
        serverTable.clear();
        // Cells follow the list's iteration order; an empty list leaves the row blank.
        Iterator<ServerRecords.Server> iterator1 = GameWorld.serverList.iterator();
        while (iterator1.hasNext()){
            ServerRecords.Server data = iterator1.next();
            // setData returns the item, so it can be added directly. Each refresh builds one cell
            // per entry in GameWorld.serverList.
            serverTable.add(itemPool.obtain().setData(data)).size(239, 77).space(10);
        }
    }

    private class ServerItem extends TextButton{

        private ServerRecords.Server data;
        private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

        public ServerItem(String t, CanvasRenderer background){
            super(t, background);

            // The handler reads data when clicked, so it uses whatever record setData last
            // assigned to this pooled item.
            this.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y){
                    // connect to the selected server, then switch to the login panel
                    GameSettings.saveServer(data.name,
                            data.host,
                            data.port);

                    PacketSender.getInstance()
                            .start();

                    GameApp.instance.getMainScreen()
                            .panelManager
                            .showPanel(PopupType.LOGIN_PANEL);
                }
            });
        }

        @Override
        protected void drawLabel(){
            // The label is drawn at size 24 in white, anchored at width/2.05 and height/1.8 of the
            // button.
            renderer.drawText(FontConfig.fontShadow,
                    text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                    Alignment.A_5, 24f, Color.WHITE);
        }

        /**
         * Stores the record for the click handler and returns this so onShown can add the item in
         * one expression.
         */
        public ServerItem setData(ServerRecords.Server data){
            this.data = data;
            setText(data.name);

            return this;
        }

        @Override
        protected void drawBackground(){
            // The gray tint applies only while pressed; resetColor afterwards stops it leaking
            // into later draws.
            if (isPressed()) renderer.setColor(Color.GRAY);

            renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            renderer.resetColor();
        }

    }

}
