package com.dravorio.quasavik.screens.gamescreen.entities.plant;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressLayer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.EntityInfoBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.PlantInfoBar;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.plant.PlantStateProvider;

import solvaRix.Slot;

/**
 * Plant-type entity whose progress and hit area come from its body, aimTarget.
 */
public class Plant extends Entity {
    public EntityController<Plant> stateProvider;
    private ProgressLayer movement;
    /**
     * The body: made with the plant, so the spawn can load its skeleton at once.
     */
    public final Animator aimTarget = new Animator(getActor());
    /**
     * Its template (registry: the name) and stage (index), with the stage's time.
     */
    public Slot slot = new Slot();

    public Plant(GameScreen gameScreen, int maxHP) {
        super(gameScreen, maxHP, EntityType.PLANT);
        setDepth(4000000f);
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // State and bars are built here rather than in the constructor.
        stateProvider = new PlantStateProvider(this);
        movement = new ProgressLayer(this);
        movement.addDisplay(new EntityInfoBar(this));
        movement.addDisplay(new PlantInfoBar(this));
    }

    @Override
    protected void setIdleState() {
        setState(AnimState.PLANT_IDLE);
    }

    public float getProgress() {
        return aimTarget.getProgress();
    }

    @Override
    public float getWidth() {
        return aimTarget.getWidth();
    }

    @Override
    public float getHeight() {
        return aimTarget.getHeight();
    }

    @Override
    public String getText() {
        return slot.registry != null ? slot.registry.name : "";
    }
    @Override
    public boolean contains(Vector2 pos) {
        // Before the body has loaded no position counts as inside.
        return aimTarget.contains(pos);
    }
}
