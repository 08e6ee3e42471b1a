package com.dravorio.quasavik.screens.gamescreen.entities.plant;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.PlantAnimation;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.MovementController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.StateHolder;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.MovementHandler;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.PlantListener;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.plant.PlantStateProvider;

/**
 * Plant-type entity whose progress, range and hit area all come from aimTarget.
 */
public class PlantEntity extends Entity {
    public StateHolder<PlantEntity> stateProvider;
    private MovementController movement;
    public PlantTargets.Plant aimTarget;
    public LifeTracking.Plant lifeTracker;

    public PlantEntity(GameScreen gameScreen, int maxHP) {
        super(gameScreen, maxHP, EntityType.PLANT);
        lifeTracker = new LifeTracking.Plant();
        setMaxHealth(4000000f);
    }

    @Override
    protected void init() {
        super.init();
        // State, target and movement objects are built here rather than in the constructor, so
        // until init() runs the getters below fall back to 0.
        stateProvider = new PlantStateProvider(this);
        aimTarget = new PlantTargets.Plant(this);
        movement = new MovementController(this);
        movement.setListener(new MovementHandler(this));
        movement.setListener(new PlantListener(this));
    }

    @Override
    protected void onHit() {

    }

    @Override
    protected void setIdleState() {
        setState(PlantAnimation.PLANT_IDLE);
    }

    @Override
    public float getProgress() {
        // aimTarget exists only after init(); before that progress reads as 0.
        if(aimTarget!=null){
            return aimTarget.getProgress();
        }
        return 0;
    }

    @Override
    public float getRange() {
        // Range is 0 until init() has created aimTarget.
        if(aimTarget!=null){
            return aimTarget.getRange();
        }
        return 0;
    }
    @Override
    public String getText() {
        return "";
    }
    @Override
    public boolean isInside(Vector2 pos) {
        // Before init() no position counts as inside.
        return aimTarget!=null&&aimTarget.contains(pos);
    }
}
