package com.dravorio.quasavik.screens.gamescreen.entities.animal;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.MapEntity;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressLayer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.AnimalLabel;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.ClickableAnimalBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.EntityInfoBar;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.behavior.GroundRayAnimal;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.animal.AnimalStateManager;

import solvaRix.Slot;

/**
 * An animal a player raises: it wanders on the ground and grows through the stages of its template.
 */
public class Animal extends Entity{

    public EntityController<Animal> container;
    public GroundRayAnimal groundRay;
    /**
     * The body: made with the animal, so the spawn can load its skeleton at once.
     */
    public final Animator animationState = new Animator(getActor());
    /**
     * Its template (registry), stage (index) and the stage's time (startTime, duration).
     */
    public Slot slot = new Slot();
    private ProgressLayer controller;
    public Animal(GameScreen screen, int itemId) {
        super(screen, itemId, EntityType.ANIMAL);
        this.setDepth(5_000_000f);
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        container = new AnimalStateManager(this);
        container.listenTo(animationState);
        groundRay = new GroundRayAnimal(this);
        new MapEntity(getActor());


        // The controller is created after container and groundRay, so those fields are already
        // set when the bars below are bound.
        controller = new ProgressLayer(this);
        controller.addDisplay(new EntityInfoBar(this));
        controller.addDisplay(new ClickableAnimalBar(this));
        controller.addDisplay(new AnimalLabel(this));
        enable();
    }

    @Override
    protected void setIdleState() {
       setState(AnimState.ANIMAL_IDLE);
    }


    @Override
    protected void onDraw(CanvasRenderer context) {

    }

    @Override
    public float getWidth() {
        return animationState.getWidth();
    }

    @Override
    public float getHeight() {
        return animationState.getHeight();
    }

    @Override
    public String getText() {
       return  "";
    }

    protected void enable() {
        // Needs onSetup to have run first: groundRay is only created there, and this method does
        // not check it for null.
        this.groundRay.enabled2 = true;
    }

    @Override
    public boolean contains(Vector2 click) {
        // A click counts only inside the body. Before it has loaded, nothing is hit.
        return animationState.contains(click);
    }
}
