package com.dravorio.quasavik.spine2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.quasavik.utils.GameFiles;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads spine skeletons by name: "name.json" with its atlas "name.atlas", from the game's files
 * or, failing that, from the downloaded resources. Each name and scale is read once; every load
 * then hands out a skeleton and an animation state from that skeleton's pools.
 */
public final class SpineLoader {
    private static final ObjectMap<String, SpineRenderer> renderers = new ObjectMap<>();

    private SpineLoader() {
    }

    /**
     * Forgets every skeleton read so far; called when the game starts.
     */
    public static void init() {
        renderers.clear();
    }

    private static FileHandle find(String path) {
        FileHandle file = Gdx.files.internal(path);
        if (file.exists()) return file;
        file = GameFiles.externalFile(path);
        return file.exists() ? file : null;
    }

    /**
     * A skeleton in its setup pose and its animation state, or null when the files are missing.
     * The options' mixes are used the first time the name is read at this scale.
     */
    public static Parts load(String name, float scale, Options options) {
        String key = name + "@" + scale;
        SpineRenderer renderer = renderers.get(key);
        if (renderer == null) {
            FileHandle json = find(name + ".json");
            FileHandle atlas = find(name + ".atlas");
            if (json == null || atlas == null) return null;
            SkeletonJson reader = new SkeletonJson(new SpineAtlas(atlas));
            reader.setScale(scale);
            renderer = new SpineRenderer(reader.readSkeletonData(json), options);
            renderers.put(key, renderer);
        }
        Skeleton skeleton = renderer.obtainSkeleton();
        skeleton.setToSetupPose();
        return new Parts(renderer, renderer.obtain(), skeleton);
    }

    /**
     * Returns both parts to their pools; they must not be used afterwards.
     */
    public static void release(Parts parts) {
        parts.renderer.release(parts.state);
        parts.renderer.release(parts.skeleton);
    }

    /**
     * A loaded skeleton and its animation state.
     */
    public static class Parts {
        final SpineRenderer renderer;
        public final AnimationState state;
        public final Skeleton skeleton;

        Parts(SpineRenderer renderer, AnimationState state, Skeleton skeleton) {
            this.renderer = renderer;
            this.state = state;
            this.skeleton = skeleton;
        }
    }

    /**
     * How animations of a skeleton mix: the default mix time and mixes between given animations, in
     * seconds.
     */
    public static class Options {
        public float defaultMix;
        public final Array<MixEntry> mixes = new Array<>();

        public Options() {
        }

        public Options(float defaultMix) {
            this.defaultMix = defaultMix;
        }
    }

    public static class MixEntry {
        public String from;
        public String to;
        public float duration;
    }
}
