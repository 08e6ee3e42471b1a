/*
 * Keeps one background element of the game map and places it against the world camera with a
 * separate parallax factor per axis on every tick and draw. A set* call picks the kind (image,
 * frame clip, particle effects or Spine skeleton) and stores its layout. onTick advances clip
 * frames, particle positions or the skeleton, and onDraw renders the chosen kind. Spine work is
 * deferred: loadSkeleton, setSkins and playAnimation record requests in three pending holders, and
 * prepareSkeleton resolves them in order on skeleton ticks, the skeleton first, then skins, then
 * the animation. Layers come from POOL, which activates them, and reset deactivates them.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.map;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Skin;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.particle.ParticleEffect;
import com.dravorio.quasavik.spine2d.PendingAnimation;
import com.dravorio.quasavik.spine2d.PendingSkeleton;
import com.dravorio.quasavik.spine2d.PendingSkins;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.utils.GameUtils;
import raldeTor.Clip;

/**
 * A map background layer drawn at the depth it is given as an image, a frame animation, particles or a
 * Spine skeleton. Instances come only from POOL, and one of the set* methods must choose the type
 * before the first tick or render, because switching on a null type throws.
 */
public class BackgroundLayer extends GameObject
        implements Pool.Poolable {

    /**
     * These hold requests made while no skeleton is ready, and prepareSkeleton clears each one
     * once it is applied. The holders are final and reused, so a new request replaces the earlier
     * request of the same kind.
     */
    private final PendingSkeleton pendingSkeleton = new PendingSkeleton();
    private final PendingAnimation pendingAnimation = new PendingAnimation();
    private final PendingSkins pendingSkins = new PendingSkins();

    public enum Type {IMAGE, ANIMATION, PARTICLE, SKELETON}

    /**
     * obtain re-activates a recycled layer, because reset deactivates it when it goes back to the
     * pool. newObject binds each layer to the game screen current when that layer is first
     * created.
     */
    public static final Pool<BackgroundLayer> POOL =
            new Pool<BackgroundLayer>() {
                @Override
                protected BackgroundLayer newObject() {
                    return new BackgroundLayer(GameApp.instance.getGameScreen());
                }

                @Override
                public BackgroundLayer obtain() {
                    BackgroundLayer layer = super.obtain();
                    layer.setActive(true);
                    return layer;
                }
            };

    private CachedTexture atlas;
    /**
     * applySkeleton sets skeleton, animationState and spineInstance together, and load clears them
     * together. updateSkeleton and the SKELETON draw do nothing while skeleton is null.
     */
    private Skeleton skeleton;
    private AnimationState animationState;
    private SpineLoader.Parts spineInstance;

    private BackgroundLayer(GameScreen gameScreen) {
        super(gameScreen, EntityType.BACKGROUND);
    }

    /**
     * Resolves at most one kind of request per tick. While a load is pending nothing else runs,
     * and a pending animation is tried only on a tick with no skins pending. After setSkeleton,
     * the earliest order is the load on the first tick the retry delay allows, the skins on the
     * next tick and the animation on the one after.
     */
    private void prepareSkeleton() {
        PendingSkeleton request = this.pendingSkeleton;
        if (request.pending) {
            // a failed skeleton load is retried at most once a second
            if (GameUtils.hasElapsed(request.lastAttempt, 1000)) {
                // The attempt time is stamped before loading, so a failed load waits another full
                // second before it is tried again.
                pendingSkeleton.lastAttempt = System.currentTimeMillis();
                PendingSkeleton retry = this.pendingSkeleton;
                // load releases the current skeleton before it tries the new one, so a failed
                // retry leaves no skeleton to draw until a later attempt succeeds.
                if (load(retry.name, retry.scale, retry.options, retry.skins))
                    pendingSkeleton.clear();
            }
        } else {
            PendingSkins skins = this.pendingSkins;
            if (skins.pending) {
                if (setSkins(skins.skins)) {
                    this.pendingSkins.clear();
                }
            } else {
                PendingAnimation anim = this.pendingAnimation;
                // playAnimation also returns false for a name the loaded skeleton lacks, so that
                // request stays pending and is tried again on each tick.
                if (anim.pending && playAnimation(anim.name, anim.loop, anim.time)) {
                    pendingAnimation.clear();
                }
            }
        }
    }

    /**
     * Example of the parallax offset: camera x 50, world width 20 and zoom 1 give a left edge of
     * 40. A parallaxX of 0.25 then gives an offset of 30, so a layer with x 5 sits at 35.
     */
    private void updateSkeleton(float dt) {
        AnimationState animationState = this.animationState;
        if (animationState == null || skeleton == null)
            return;

        animationState.update(dt);
        // The state is advanced first and then applied, so the bones take this tick's pose.
        // updateWorldTransform comes last so the bone transforms include the new position.
        this.animationState.apply(skeleton);
        skeleton.update(dt);

        OrthographicCamera camera = getScreen().getWorldCamera();
        Viewport viewport = getScreen().getWorldViewport();

        // parallax: the layer follows the camera by (1 - factor)
        float offsetX = (camera.position.x - viewport.getWorldWidth() * camera.zoom / 2f) * (1 - parallaxX);
        float offsetY = (camera.position.y - viewport.getWorldHeight() * camera.zoom / 2f) * (1 - parallaxY);

        float finalX = x + offsetX;
        float finalY = y + offsetY;

        skeleton.setPosition(finalX, finalY);

        skeleton.updateWorldTransform();
    }

    /**
     * Returns true at once when this name is already loaded, leaving the current skeleton and
     * animation untouched. Otherwise the previous instance is released through SpineLoader before
     * loading. A null result from SpineLoader.load returns false, which keeps the request pending.
     */
    private boolean load(String name, float scale, SpineLoader.Options options, String[] skins) {
        if (name.equals(currentName)) {
            return true;
        }
        SpineLoader.Parts previous = this.spineInstance;
        if (previous != null) {
            SpineLoader.release(previous);
            this.spineInstance = null;
            animationState = null;
            skeleton = null;
            currentName = null;
        }
        SpineLoader.Parts holder = SpineLoader.load(name, scale, options);
        if (holder == null) {
            return false;
        }
        applySkeleton(holder);
        // This runs while pendingSkeleton is still pending, so setSkins stores these skins as a
        // pending request instead of applying them, and prepareSkeleton applies them on a later
        // tick.
        if (skins != null && skins.length != 0) {
            setSkins(skins);
        }
        // currentName is set only after a successful load. It is what makes later requests for the
        // same name do nothing.
        currentName = name;
        return true;
    }

    private void applySkeleton(SpineLoader.Parts holder) {
        if (holder == null) return;

        spineInstance = holder;
        animationState = holder.state;
        skeleton = holder.skeleton;
    }

    @Override
    protected void onRegistered() {
    }

    /**
     * x, y and the parallax factors are used by image, clip and skeleton. Width, height, flips,
     * repeats and color are used by image and clip. scaleX and scaleY are used only by the
     * skeleton, and frameIndex and frameTime only by the clip.
     */
    private String currentName;
    private boolean flipX, flipY, repeatX, repeatY;
    private byte frameIndex;
    private float x, y, width, height, parallaxX, parallaxY, scaleX, scaleY, frameTime;
    private Type type;
    private ParticleEffect[] particles;
    private Clip animation;
    /**
     * Tint in red, green, blue, alpha order, white and opaque at first. setImage and setAnimation
     * overwrite this array in place.
     */
    private float[] color = new float[]{1, 1, 1, 1};

    /**
     * Fills the image layout and returns this for chaining. Fields that belong to other types keep
     * their values. scale is passed only to setDepth and does not change the drawn size.
     */
    public BackgroundLayer setImage(String name, float x, float y, float width, float height, float parallaxX, float parallaxY, boolean flipX, boolean flipY, boolean repeatX, boolean repeatY, float red, float green, float blue, float alpha, float scale) {
        this.type = Type.IMAGE;
        atlas = CachedTexture.get(name);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.parallaxX = parallaxX;
        this.parallaxY = parallaxY;
        this.flipX = flipX;
        this.flipY = flipY;
        this.repeatX = repeatX;
        this.repeatY = repeatY;
        float[] color = this.color;
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
        setDepth(scale);
        return this;
    }

    /**
     * While the load is pending, setSkins and playAnimation only queue their requests, and
     * prepareSkeleton applies all three on later ticks. If name is already loaded, no load is
     * queued and the skins and animation apply at once. loadScale goes to the loader, while scaleX
     * and scaleY are applied on each draw.
     */
    public BackgroundLayer setSkeleton(String name, float loadScale, String animationName, float scaleX, float scaleY, boolean loop, float time, String[] skins, float x, float y, float parallaxX, float parallaxY, float scale) {
        this.type = Type.SKELETON;
        loadSkeleton(name, loadScale, new SpineLoader.Options(), skins);
        if (skins != null) {
            setSkins(skins);
        }
        playAnimation(animationName, loop, time);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.x = x;
        this.y = y;
        this.parallaxX = parallaxX;
        this.parallaxY = parallaxY;
        setDepth(scale);
        return this;
    }

    /**
     * Uses the same layout as setImage, but its frames come from Clip.get(animationId). frameIndex
     * and frameTime keep their values, and the modulo in onDraw keeps the index inside the new
     * clip's frames.
     */
    public BackgroundLayer setAnimation(int animationId, float x, float y, float width, float height, float parallaxX, float parallaxY, boolean flipX, boolean flipY, boolean repeatX, boolean repeatY, float red, float green, float blue, float alpha, float scale) {
        this.type = Type.ANIMATION;
        this.animation = Clip.get(animationId);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.parallaxX = parallaxX;
        this.parallaxY = parallaxY;
        this.flipX = flipX;
        this.flipY = flipY;
        this.repeatX = repeatX;
        this.repeatY = repeatY;
        float[] color = this.color;
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
        setDepth(scale);
        return this;
    }

    /**
     * Merges every named skin found in the skeleton data into one new skin. Unknown names are
     * skipped, and an empty list gives a skin with no attachments. setSlotsToSetupPose makes the
     * slots take the new skin's attachments. With no ready skeleton, the names replace any stored
     * ones and false is returned.
     */
    public final boolean setSkins(String... names) {
        if (!pendingSkeleton.pending && animationState != null && skeleton != null) {
            Skin skin = new Skin("");
            for (String name : names) {
                Skin part = skeleton.getData().findSkin(name);
                if (part != null) {
                    skin.addSkin(part);
                }
            }
            skeleton.setSkin(skin);
            skeleton.setSlotsToSetupPose();
            return true;
        }
        PendingSkins pendingSkins = this.pendingSkins;
        pendingSkins.skins = names;
        pendingSkins.pending = true;
        return false;
    }

    /**
     * Only records the request; nothing loads until prepareSkeleton runs on a SKELETON tick. The
     * call is skipped when name is already loaded or already pending, and a different name
     * replaces the pending one. A null name throws on equals.
     */
    public void loadSkeleton(String name, float scale, SpineLoader.Options options, String... skins) {
        if (name.equals(currentName)) {
            return;
        }
        PendingSkeleton request = pendingSkeleton;
        if (request.pending && request.name.equals(name)) {
            return;
        }
        PendingSkeleton item = pendingSkeleton;
        item.name = name;
        item.scale = scale;
        item.options = options;
        item.skins = skins;
        item.pending = true;
    }

    /**
     * Sets the animation on track 0, replacing what plays there, and uses time as the entry's time
     * scale, so 2 plays twice as fast. It queues the request and returns false when no skeleton is
     * ready, and returns false without queuing for an unknown name.
     */
    public final boolean playAnimation(String name, boolean loop, float time) {
        if (!pendingSkeleton.pending) {
            Skeleton skeleton = this.skeleton;
            if (skeleton != null) {
                if (skeleton.getData().findAnimation(name) == null) {
                    return false;
                }
                animationState.setAnimation(0, name, loop).setTimeScale(time);
                return true;
            }
        }
        PendingAnimation pending = this.pendingAnimation;
        pending.name = name;
        pending.loop = loop;
        pending.time = time;
        pending.pending = true;
        return false;
    }

    @Override
    protected void onTick(float dt) {
        switch (type) {
            case ANIMATION:
                if (animation != null) {
                    // Advances at most one frame per tick and carries the leftover time. Example:
                    // frameDuration 0.1, frameTime 0.08 and dt 0.05 give 0.13, which steps one
                    // frame and keeps 0.03.
                    frameTime += dt;
                    if (frameTime >= animation.frameDuration) {
                        frameTime -= animation.frameDuration;
                        // The index wraps to 0 after the last frame.
                        if (++frameIndex > animation.frames.length - 1)
                            frameIndex = 0;
                    }
                }
                break;
            case PARTICLE:
                // hideEnv stops particle updates here as well as drawing in onDraw.
                if (!GameSettings.hideEnv) {
                    OrthographicCamera camera = getScreen().getWorldCamera();

                    float worldWidth = camera.viewportWidth * camera.zoom;
                    float worldHeight = camera.viewportHeight * camera.zoom;

                    // Assumes particles is non-null. Only onDraw checks it.
                    for (ParticleEffect particle : particles) {
                        if (particle != null) {
                            // The offset is a fraction of the visible area measured from its left
                            // and bottom edges. Example: camera x 10, visible width 20 and offset
                            // x 0.25 give 10 + 5 - 10 = 5. Inactive effects keep their position
                            // but still update.
                            if (particle.isActive())
                                particle.setPosition(camera.position.x + particle.getOffset().x * worldWidth - worldWidth / 2f, camera.position.y + particle.getOffset().y * worldHeight - worldHeight / 2f);
                            particle.update(dt);
                        }
                    }
                }
                break;
            case SKELETON:
                prepareSkeleton();
                updateSkeleton(dt);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(CanvasRenderer renderer) {
        switch (type) {
            case IMAGE: {
                if (atlas == null) return;

                OrthographicCamera camera = renderer.getWorldCamera();
                Viewport viewport = renderer.getWorldViewport();

                // This is the visible left edge. Scaling it by (1 - parallaxX) makes a factor of 1
                // fixed in the world and a factor of 0 fixed to the camera.
                float viewportLeft = camera.position.x - viewport.getWorldWidth() * camera.zoom / 2f;
                float viewportBottom = camera.position.y - viewport.getWorldHeight() * camera.zoom / 2f;

                float offsetX = viewportLeft * (1 - parallaxX);
                float offsetY = viewportBottom * (1 - parallaxY);

                float finalX = x + offsetX;
                float finalY = offsetY + y;

                // The tile step is the size divided by 100, so a width of 200 places the tiles 2
                // units apart.
                float intervalX = width / 100.0f;
                float intervalY = height / 100.0f;

                float minX = camera.position.x - viewport.getWorldWidth() * camera.zoom / 2f;
                float minY = camera.position.y - viewport.getWorldHeight() * camera.zoom / 2f;
                float maxX = viewport.getWorldWidth() * camera.zoom + minX;
                float maxY = viewport.getWorldHeight() * camera.zoom + minY;

                float[] color = this.color;
                renderer.setBatchColor(color[0], color[1], color[2], color[3]);

                // tiles cover the visible area when repeating, otherwise a single tile is drawn
                int startXTile = 0;
                int endXTile = 0;
                // Example: minX 0, maxX 10, finalX 3 and a step of 2 give floor(-1.5) - 1 = -3 and
                // ceil(3.5) + 1 = 5. The extra tile on each side covers the partial edges. Without
                // repeat, or with a zero step, start and end are both 0, which draws one tile.
                if (repeatX && intervalX > 0) {
                    startXTile = (int) Math.floor((minX - finalX) / intervalX) - 1;
                    endXTile = (int) Math.ceil((maxX - finalX) / intervalX) + 1;
                }

                int startYTile = 0;
                int endYTile = 0;
                if (repeatY && intervalY > 0) {
                    startYTile = (int) Math.floor((minY - finalY) / intervalY) - 1;
                    endYTile = (int) Math.ceil((maxY - finalY) / intervalY) + 1;
                }

                for (int tileY = startYTile; tileY <= endYTile; tileY++) {
                    float posY = finalY + tileY * intervalY;
                    for (int tileX = startXTile; tileX <= endXTile; tileX++) {
                        float posX = finalX + tileX * intervalX;
                        renderer.drawAssetFlippedSized(atlas, posX, posY, width, height, flipX, flipY, Alignment.A_7);
                    }
                }
                renderer.flush();
                break;
            }

            case ANIMATION: {
                Clip animation = this.animation;
                if (animation == null) return;

                String[] frames = animation.frames;
                // The modulo keeps the index valid when frameIndex is past this clip's frame
                // count.
                CachedTexture frame = CachedTexture.get(frames[frameIndex % frames.length]);
                OrthographicCamera cam = renderer.getWorldCamera();
                Viewport port = renderer.getWorldViewport();

                float camLeft = cam.position.x - port.getWorldWidth() * cam.zoom / 2f;
                float camBottom = cam.position.y - port.getWorldHeight() * cam.zoom / 2f;

                float xOffset = camLeft * (1 - parallaxX);
                float yOffset = camBottom * (1 - parallaxY);

                float baseX = x + xOffset;
                float baseY = y + yOffset;

                // Fits the frame inside width by height and keeps its aspect ratio. A 50x100 frame
                // in a 100x100 box gives a factor of min(2, 1) = 1, so it is drawn at 50x100.
                float scaleFactor = Math.min(width / frame.getRegionWidth(), height / frame.getRegionHeight());
                float drawWidth = frame.getRegionWidth() * scaleFactor;
                float drawHeight = frame.getRegionHeight() * scaleFactor;

                float alignX;
                float alignY;
                // Shifts the start by a share of the scaled size divided by 100. OFFSET_CENTER
                // with 50x100 gives a shift of 0.25 and 0.5. Any value not listed gives no shift.
                // The same align is also passed to the draw call.
                switch (this.animation.align) {
                    case OFFSET_TOP_LEFT:
                        alignY = drawHeight / 100f;
                        alignX = 0;
                        break;
                    case OFFSET_TOP_CENTER:
                        alignX = drawWidth / 2 / 100f;
                        alignY = drawHeight / 100f;
                        break;
                    case OFFSET_TOP_RIGHT:
                        alignX = drawWidth / 100f;
                        alignY = drawHeight / 100f;
                        break;
                    case OFFSET_CENTER_LEFT:
                        alignY = drawHeight / 2 / 100f;
                        alignX = 0;
                        break;
                    case OFFSET_CENTER:
                        alignX = drawWidth / 2 / 100f;
                        alignY = drawHeight / 2 / 100f;
                        break;
                    case OFFSET_CENTER_RIGHT:
                        alignX = drawWidth / 100f;
                        alignY = drawHeight / 2 / 100f;
                        break;
                    case OFFSET_BOTTOM_CENTER:
                        alignX = drawWidth / 2 / 100f;
                        alignY = 0;
                        break;
                    case OFFSET_BOTTOM_RIGHT:
                        alignX = drawWidth / 100f;
                        alignY = 0;
                        break;
                    default:
                        alignX = 0;
                        alignY = 0;
                        break;
                }

                float startX = baseX + alignX;
                float startY = alignY + baseY;

                float intervalXAnim = drawWidth / 100.0f;
                float intervalYAnim = drawHeight / 100.0f;

                float leftWorld = cam.position.x - port.getWorldWidth() * cam.zoom / 2f;
                float bottomWorld = cam.position.y - port.getWorldHeight() * cam.zoom / 2f;
                float rightWorld = port.getWorldWidth() * cam.zoom + leftWorld;
                float topWorld = port.getWorldHeight() * cam.zoom + bottomWorld;

                float[] vt = this.color;
                renderer.setBatchColor(vt[0], vt[1], vt[2], vt[3]);

                int startXAnimTile = 0;
                int endXAnimTile = 0;
                if (repeatX && intervalXAnim > 0) {
                    // Uses the same tile range as the image case, anchored at the aligned start
                    // instead of the base position.
                    startXAnimTile = (int) Math.floor((leftWorld - startX) / intervalXAnim) - 1;
                    endXAnimTile = (int) Math.ceil((rightWorld - startX) / intervalXAnim) + 1;
                }

                int startYAnimTile = 0;
                int endYAnimTile = 0;
                if (repeatY && intervalYAnim > 0) {
                    startYAnimTile = (int) Math.floor((bottomWorld - startY) / intervalYAnim) - 1;
                    endYAnimTile = (int) Math.ceil((topWorld - startY) / intervalYAnim) + 1;
                }

                for (int dy = startYAnimTile; dy <= endYAnimTile; dy++) {
                    float currentY = startY + dy * intervalYAnim;
                    for (int dx = startXAnimTile; dx <= endXAnimTile; dx++) {
                        float currentX = startX + dx * intervalXAnim;
                        renderer.drawAssetFlippedSized(frame, currentX, currentY, drawWidth, drawHeight, flipX, flipY, this.animation.align);
                    }
                }
                renderer.flush();
                break;
            }

            case PARTICLE: {
                ParticleEffect[] particles = this.particles;
                // Hidden particles and a null array both draw nothing. Null entries inside the
                // array are skipped.
                if (particles == null || GameSettings.hideEnv) return;
                for (ParticleEffect particle : particles) {
                    if (particle != null) {
                        particle.draw(renderer, 100f);
                    }
                }
                break;
            }

            case SKELETON: {
                Skeleton skeleton = this.skeleton;
                // Nothing is drawn while a load is pending. The scale set here is used by the next
                // updateWorldTransform in updateSkeleton.
                if (skeleton != null && !pendingSkeleton.pending) {
                    skeleton.setScale(scaleX, scaleY);
                    renderer.drawSkeleton(this.skeleton);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Keeps the given array itself, not a copy, and onTick walks the same array.
     */
    public BackgroundLayer setParticles(ParticleEffect[] particles, float renderDepth) {
        this.type = Type.PARTICLE;
        this.particles = particles;
        setDepth(renderDepth);
        return this;
    }

    /**
     * Only deactivates the layer. The type, loaded skeleton and pending requests stay as they
     * were, so a layer obtained again keeps them until a set* call replaces them.
     */
    @Override
    public void reset() {
        setActive(false);
    }
}
