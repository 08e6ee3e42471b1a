package com.dravorio.quasavik.spine2d;

import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

public class SpineRenderer {
    private SkeletonData skeletonData;
    private SpineLoader.Options options;
    private AnimationStateData stateData;
    private final Pool<AnimationState> statePool = new Pool<AnimationState>() {
        @Override
        protected AnimationState newObject() {
            // Every pooled state shares the single mix data built by getStateData.
            return new AnimationState(SpineRenderer.this.getStateData());
        }
    };
    private final Pool<Skeleton> skeletonPool = new Pool<Skeleton>() {
        @Override
        protected Skeleton newObject() {
            // Skeletons are built from the shared SkeletonData held by this renderer.
            return new Skeleton(SpineRenderer.this.skeletonData);
        }
    };

    public SpineRenderer(SkeletonData skeletonData, SpineLoader.Options options) {
        this.skeletonData = skeletonData;
        this.options = options;
    }

    // Lazily builds the shared mix data from the configured default and per-animation mixes.
    private AnimationStateData getStateData(){
        // Built once on first use; later changes to the mix config are not picked up.
        if(stateData == null){
            stateData = new AnimationStateData(skeletonData);

            // With no mix config, the mix data keeps its built-in default mix and has no
            // per-animation mixes.
            if(options != null){
                stateData.setDefaultMix(options.defaultMix);
                for( SpineLoader.MixEntry item : options.mixes){
                    stateData.setMix(item.from, item.to, item.duration);
                }
            }
        }
        return stateData;
    }

    public AnimationState obtain() {
        return statePool.obtain();
    }

    public void release(AnimationState item) {
        // A null release is ignored and never reaches the pool.
        if(item == null)
            return;
        // Called on every non-null state before it goes back to the pool.
        // Its listeners go too, or the next skeleton to get it would report to the old one's owner.
        item.clearTracks();
        item.clearListeners();
        statePool.free(item);
    }

    public Skeleton obtainSkeleton(){
        return skeletonPool.obtain();
    }

    public void release(Skeleton item){
        if(item == null)
            return;
        skeletonPool.free(item);
    }
}
