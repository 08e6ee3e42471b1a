package com.dravorio.quasavik.screens.gamescreen.entities.animal;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.AnimalType;
import com.dravorio.core.gdxUnBox2d.AnimationType;
import com.dravorio.core.graphics.RenderContext;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.AnimalController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Container;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.PositionHolder;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.AnimalState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.ClickableAnimalBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.HealthBar;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.behavior.AnimalBody;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.behavior.GroundRayAnimal;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.animal.AnimalStateHandler;

public class Animal extends Entity{

    public Container<Animal> container;
    public States.State state;
    public GroundRayAnimal groundRay;
    public AnimalBody statusBar;
    private AnimalController controller;
    public Animal(GameScreen screen, int itemId) {
        super(screen, itemId, AnimalType.ANIMAL);
        this.state = new States.State();
        this.setSpeed(5_000_000f);
    }

    @Override
    protected void init() {
        super.init();
        container = new AnimalStateHandler(this);
        statusBar = new AnimalBody(this);
        groundRay = new GroundRayAnimal(this);
        new PositionHolder(createPosition());


        // The controller is created after container, statusBar and groundRay, so those fields are
        // already set when the bars below are bound.
        controller = new AnimalController(this);
        controller.bindTo(new HealthBar(this));
        controller.bindTo(new ClickableAnimalBar(this));
        controller.bindTo(new AnimalState(this));
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void idle() {
       playAnimation(AnimationType.ANIMAL_IDLE);
    }


    @Override
    protected void onContact(RenderContext context) {

    }

    @Override
    public float getProgress() {
        // statusBar is only assigned in init, so before that this reports 0 instead of failing.
        // getMaxProgress behaves the same way.
        return this.statusBar != null ? this.statusBar.getValue() : 0;
    }

    @Override
    public float getMaxProgress() {
        return this.statusBar != null ? this.statusBar.getMaxValue() : 0;
    }

    @Override
    public String getText() {
       return  "";
    }

    @Override
    protected void enable() {
        // Needs init to have run first: groundRay is only created there, and this method does not
        // check it for null.
        this.groundRay.enabled = true;
    }

    @Override
    public boolean hit(Vector2 click) {
        // A click counts only inside the status bar's area. Before init, nothing is hit.
        if (statusBar != null) return statusBar.contains(click);
        return false;
    }
}
