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
 * Shows the player's current spine animation, reloading it whenever the player's animation name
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

        if(player.stateInfo.name != null && !player.stateInfo.name.isEmpty()){

            // A null skeleton means the last load failed or the bar was cleared, so loading is
            // retried every step until it succeeds.
            if(!player.stateInfo.name.equals(animationName) || skeleton == null)
            {
                setActive(true);
                // The name is recorded before loading, so a failed load is retried through the
                // null-skeleton check rather than the name check.
                Tuples.Pair loaded = SpineLoader.load(animationName = player.stateInfo.name,1,new SpineLoader.LoadingCallback());
                if(loaded!=null){
                    animationState = (AnimationState) loaded.first;
                    skeleton = (Skeleton) loaded.second;

                    // Each newly loaded skeleton starts looping "idle" on track 0.
                    animationState.setAnimation(0,"idle",true);
                }
            }

        } else{

            skeleton = null;animationState = null;setActive(false);}



    }

    @Override
    public void onStep(float delta) {
        this.loadAnimation();

    }

    @Override
    public void onRender(CanvasRenderer renderer,float x, float y) {
        if(skeleton != null){

            // Advances by the frame delta rather than the step delta, and world transforms are
            // computed only after position and scale are set.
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
