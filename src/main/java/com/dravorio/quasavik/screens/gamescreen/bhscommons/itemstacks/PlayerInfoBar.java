/*
 * Keeps a Spine skeleton and animation state in step with the player's title. Each update compares
 * the title with the last loaded name and loads again when they differ. Each render advances,
 * positions, scales and draws the skeleton. The skeleton, state and name fields are the state
 * shared between update and render, and render draws nothing until a load has succeeded.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.CanvasRenderer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.spine2d.SpineLoader;

/**
 * Shows the player's title, a spine animation over the name, reloading it whenever the title
 * changes.
 */
public class PlayerInfoBar extends ProgressDisplay{
    private Player player;

    private Skeleton skeleton;
    private AnimationState animationState;
    private String animationName;
    public PlayerInfoBar(Player player){
        super(new Vector2(0,65));
        this.player = player;


    }

    // Reloads the spine animation when the player's animation name changes; hides the bar when there is none.
    private void loadAnimation(){

        // A null or empty title takes the else branch, which clears the skeleton and state and
        // stops the bar, so render draws nothing.
        if(player.info.title != null && !player.info.title.isEmpty()){

            // animationName is set to the title before loading, so if a load returns null, the
            // skeleton == null check makes every later update try again.
            if(!player.info.title.equals(animationName) || skeleton == null)
            {
                setRunning(true);
                SpineLoader.Parts loaded = SpineLoader.load(animationName = player.info.title,1,new SpineLoader.Options());
                if(loaded!=null){
                    animationState = loaded.state;
                    skeleton = loaded.skeleton;

                    animationState.setAnimation(0,"idle",true);
                }
            }

        } else{

            skeleton = null;animationState = null;setRunning(false);}



    }

    @Override
    public void update(float delta) {
        this.loadAnimation();

    }

    @Override
    public void render(CanvasRenderer renderer,float x, float y) {
        if(skeleton != null){

            animationState.update(Gdx.graphics.getDeltaTime());
            animationState.apply(skeleton);
            skeleton.update(Gdx.graphics.getDeltaTime());

            skeleton.setPosition(x,y);
            skeleton.setScale(25,25);
            skeleton.updateWorldTransform();

        }

        if(skeleton != null){
            renderer.drawSkeleton(skeleton);
        }

    }
}
