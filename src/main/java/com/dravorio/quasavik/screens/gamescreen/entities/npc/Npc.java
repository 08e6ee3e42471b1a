package com.dravorio.quasavik.screens.gamescreen.entities.npc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressLayer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.EntityInfoBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.NpcMarker;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.UpgradeProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.bhs.NpcInteractButton;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.npc.NpcState;

/**
 * An NPC: its template (data.Npc: name, kind, menu) says what talking to it opens.
 */
public class Npc extends Entity {
    /**
     * The template, from the server's NPC list.
     */
    public data.Npc template;
    /**
     * 1 faces right, anything else left; the state it shows. Applied by flip.
     */
    public int facing = 1;
    public AnimState moveState = AnimState.NPC_IDLE;
    public EntityController<Npc> controller;
    public ProgressLayer button;
    /**
     * The body: made with the NPC, so the spawn can load its skeleton at once.
     */
    public final Animator sprite = new Animator(getActor());
    public NpcInteractButton bubble;
    public TargetVfx targetVfx;


    public Npc(GameScreen screen, int id, float x, float y) {
        super(screen, id, EntityType.NPC);
        setPosition(x, y);
        setDepth(4500000f);
    }


    @Override
    protected void onSetup() {
        super.onSetup();

        controller = new NpcState(this);
        targetVfx = new TargetVfx(this);
        bubble = new NpcInteractButton(this);
        button = new ProgressLayer(this);
        button.addDisplay(new NpcMarker(this));
        button.addDisplay(new UpgradeProgressDisplay(this));
        button.addDisplay(new EntityInfoBar(this));
    }

    @Override
    protected void onDestroy() {
        // Once this runs, the NPC has no template and its name is empty.
        template = null;
    }

    @Override
    protected void setIdleState() {
        setState(AnimState.NPC_IDLE);
    }

    @Override
    public float getHeight() {
        return sprite.getHeight();
    }

    @Override
    protected void onDraw(CanvasRenderer state) {
    }

    @Override
    public float getWidth() {
        return sprite.getWidth();
    }

    @Override
    public String getText() {
        // Returns empty text when there is no template.
        return template != null ? template.name : "";
    }

    public void flip() {
        // Applied on the render thread
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The facing and move state are read when the runnable runs, not when flip is
                // called, so later changes still apply. A facing of 1 means right and any other
                // value means left.
                setDirection(facing == 1 ? Direction.RIGHT : Direction.LEFT);
                setState(moveState);
            }
        });
    }

    @Override
    public boolean contains(Vector2 vector2) {
        return sprite.contains(vector2);
    }
}
