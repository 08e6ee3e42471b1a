package com.dravorio.quasavik.screens.gamescreen.entities.npc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.BaseScreen;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.BodyKind;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.graphics.GraphicState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Button;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Controller;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Movement;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Touchable;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.ButtonBackground;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.ButtonIcon;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.ButtonLabel;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.boss.BossNpc;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.boss.NpcHandler;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.npc.NpcState;

public class Npc extends Entity {
    public Movement movement;
    public NpcInfo.Graphic effect = new NpcInfo.Graphic();
    public Controller<Npc> controller;
    public NpcHandler HandshakeRegistry;
    public Button button;
    public com.dravorio.quasavik.screens.gamescreen.bhscommons.Touchable bossNpc;
    public Player player;
    public TargetVfx targetVfx;


    public Npc(BaseScreen screen, int id, float x, float y) {
        super(screen, id, BodyKind.NPC);
        setPosition(x, y);
        setHealth(4500000f);
    }


    @Override
    protected void initialize() {
        super.initialize();

        controller = new NpcState(this);
        bossNpc = new BossNpc(this);
        HandshakeRegistry = new NpcHandler(this);
        targetVfx = new TargetVfx(this);
        player = new Player(this);
        button = new Button(this);
        button.setListener(new ButtonIcon(this));
        button.setListener(new ButtonLabel(this));
        button.setListener(new ButtonBackground(this));

        // The runnable posted by flip uses movement, so flip only works after this has run.
        movement = new Movement(createState());
    }

    @Override
    protected void dispose() {
        // Once this runs, getHealth and getMass return 0 and onTouch returns false, because each
        // of them checks bossNpc for null.
        bossNpc = null;
        HandshakeRegistry = null;
    }

    @Override
    protected void setIdle() {
        setAnimation(AnimState.NPC_IDLE);
    }

    @Override
    public float getHealth() {
        // Returns 0 before initialize assigns bossNpc and after dispose clears it.
        return bossNpc != null ? bossNpc.getHealth() : 0;
    }

    @Override
    protected void onGraphicChanged(GraphicState state) {
    }

    @Override
    public float getMass() {
        return bossNpc != null ? bossNpc.getMass() : 0;
    }

    @Override
    public String getText() {
        // Returns empty text when effect or its state is null.
        return effect != null && effect.state != null ? effect.state.name : "";
    }

    @Override
    protected void flip() {
        // Applied on the render thread
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The facing and move state are read when the runnable runs, not when flip is
                // called, so later changes to effect still apply. A facing of 1 means right and
                // any other value means left.
                setDirection(effect.facing == 1 ? Direction.RIGHT : Direction.LEFT);
                movement.setState(effect.moveState);
            }
        });
    }

    @Override
    public boolean onTouch(Vector2 vector2) {
        // Before initialize and after dispose, touches are never handled.
        return bossNpc != null && bossNpc.touch(vector2);
    }
}
