/*
 * Simulates and draws one emitter's particles from the public settings below. update first ages
 * and moves every live Attachment, then, once the delay has passed, turns the emission rate at the
 * current point of the run into whole particles. spawn picks each particle's life, its image, the
 * low and high ends of every per-particle property, and its starting offset from the spawn shape.
 * draw later reads those stored ends at the particle's share of its life. The delay and duration
 * are picked only by reset, so changes to them take effect on the next reset.
 */
package com.dravorio.quasavik.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One emitter of a JSON particle effect. Each value is a range: the low end is picked from
 * low1..low2 (or is low1), the high end from high1..high2 (or is high1), and with curves on the
 * value moves from low to high along its curve, else it is the high end. Emission, life, the spawn
 * sizes and the duration follow the emitter's run; every other value follows each particle's life.
 * Times are in milliseconds, sizes and speeds in pixels, angles in degrees.
 */
public class ParticleEmitter {
    /**
     * Which image a particle shows: images[imageSelected], a random one, or all in turn at
     * animationFps.
     */
    public enum Mode { SINGLE, RANDOM, ANIMATED }

    /**
     * POINT leaves every particle at the origin; LINE places it on a segment through the origin;
     * SQUARE and ELLIPSE place it in a rectangle or ellipse centred on the origin.
     */
    public enum SpawnShape { POINT, LINE, SQUARE, ELLIPSE }

    /**
     * AREA spawns anywhere inside the rectangle; EDGES moves the point onto one of its four sides.
     */
    public enum SpawnSquare { AREA, EDGES }

    /**
     * AREA spreads particles evenly over the ellipse; EDGES puts them on its outline.
     */
    public enum SpawnEllipse { AREA, EDGES }

    /**
     * Indices into Attachment.low and Attachment.high, which hold one per-particle range per
     * property. PROPERTIES is their count and sizes both arrays, so a new property needs an index
     * below it and PROPERTIES raised.
     */
    static final int VELOCITY = 0, ANGLE = 1, ROTATION = 2, GRAVITY = 3, WIND = 4, SIZE_X = 5, SIZE_Y = 6,
            TRAIL_MAX_POINTS = 7, TRAIL_STEP_TIME = 8, TRAIL_ALPHA = 9, BLOOM_INTENSITY = 10,
            BLOOM_SIZE_MULTIPLIER = 11, PROPERTIES = 12;

    public String name = "Untitled";
    public boolean active = true;
    public Mode mode = Mode.SINGLE;
    public int imageSelected;
    public int animationFps = 10;
    public Array<String> images = new Array<>();

    /**
     * Run length in milliseconds, picked by reset: lowDuration, or a random value between
     * lowDuration and highDuration when useHighDuration is set.
     */
    public float lowDuration = 1000, highDuration = 1000;
    public boolean useHighDuration;
    /**
     * Wait in milliseconds before the first emission, picked by reset the same way as the
     * duration.
     */
    public boolean useHighDelay;
    public float lowDelay, highDelay;

    public boolean attached;
    /**
     * Blend modes for draw. additive takes precedence over premultipliedAlpha; with neither set,
     * the batch keeps its current function.
     */
    public boolean premultipliedAlpha;
    public boolean additive;
    /**
     * Whether the run starts over when its duration ends. A non-continuous emitter stops emitting
     * after one run, while its particles still live out their life.
     */
    public boolean continuous = true;

    public boolean useCurves;
    /**
     * Each flag makes its value follow its durationValues curve from the low end to the high end,
     * instead of staying at the high end.
     */
    public boolean useCurvesEmission, useCurvesLife, useCurvesRotation, useCurvesVelocity, useCurvesAngle,
            useCurvesGravity, useCurvesWind, useCurvesSizeX, useCurvesSizeY, useCurvesTrailMaxPoints,
            useCurvesTrailStepTime, useCurvesTrailAlpha, useCurvesBloomIntensity, useCurvesBloomSizeMultiplier,
            useCurvesLineWidth, useCurvesLineHeight, useCurvesSquareWidth, useCurvesSquareHeight,
            useCurvesTransparency;

    /**
     * Makes each particle record its past offsets and draw them as fading, shrinking copies behind
     * it.
     */
    public boolean trailEnabled;
    public boolean useLowTrailMaxPoints2, useHighTrailMaxPoints2;
    /**
     * Most trail points a particle keeps, taken as a whole number; a value below zero keeps none.
     */
    public int lowTrailMaxPoints1 = 10, lowTrailMaxPoints2 = 10, highTrailMaxPoints1 = 10, highTrailMaxPoints2 = 10;
    public Array<FloatKey> durationValuesTrailMaxPoints = new Array<>();
    public boolean useLowTrailStepTime2, useHighTrailStepTime2;
    /**
     * Milliseconds between two recorded trail points.
     */
    public float lowTrailStepTime1 = 20, lowTrailStepTime2 = 20, highTrailStepTime1 = 20, highTrailStepTime2 = 20;
    public Array<FloatKey> durationValuesTrailStepTime = new Array<>();
    public boolean useLowTrailAlpha2, useHighTrailAlpha2;
    /**
     * Scales the opacity of the whole trail, on top of the particle's own opacity.
     */
    public float lowTrailAlpha1 = 1, lowTrailAlpha2 = 1, highTrailAlpha1 = 1, highTrailAlpha2 = 1;
    public Array<FloatKey> durationValuesTrailAlpha = new Array<>();

    /**
     * Draws an extra, larger copy of each particle beneath it, sized by the multiplier and faded
     * by the intensity.
     */
    public boolean bloomEnabled;
    public boolean useLowBloomIntensity2, useHighBloomIntensity2;
    public float lowBloomIntensity1 = 0.5f, lowBloomIntensity2 = 0.5f, highBloomIntensity1 = 0.5f, highBloomIntensity2 = 0.5f;
    public Array<FloatKey> durationValuesBloomIntensity = new Array<>();
    public boolean useLowBloomSizeMultiplier2, useHighBloomSizeMultiplier2;
    public float lowBloomSizeMultiplier1 = 2, lowBloomSizeMultiplier2 = 2, highBloomSizeMultiplier1 = 2,
            highBloomSizeMultiplier2 = 2;
    public Array<FloatKey> durationValuesBloomSizeMultiplier = new Array<>();

    /**
     * While the emitter runs it keeps at least min particles alive; max caps them (0: no cap).
     */
    public int minCountAtAllTimes, maxCountAtAllTimes = 200;

    public boolean useLowEmission2, useHighEmission2;
    /**
     * Particles per second. Fractions carry over from frame to frame, so low rates still emit.
     */
    public int lowEmission1, lowEmission2, highEmission1 = 10, highEmission2 = 10;
    public Array<FloatKey> durationValuesEmission = new Array<>();
    public boolean useLowRotation2, useHighRotation2;
    public float lowRotation1, lowRotation2, highRotation1, highRotation2;
    public Array<FloatKey> durationValuesRotation = new Array<>();
    public boolean useLowVelocity2, useHighVelocity2;
    /**
     * Speed in pixels per second along the particle's angle.
     */
    public float lowVelocity1, lowVelocity2, highVelocity1 = 100, highVelocity2 = 100;
    public Array<FloatKey> durationValuesVelocity = new Array<>();
    public boolean useLowAngle2, useHighAngle2;
    /**
     * Direction of travel in degrees: 0 is along +x and 90, the default, is along +y.
     */
    public float lowAngle1 = 90, lowAngle2 = 90, highAngle1 = 90, highAngle2 = 90;
    public Array<FloatKey> durationValuesAngle = new Array<>();
    public boolean useLowGravity2, useHighGravity2;
    /**
     * Pixels per second added straight to the vertical motion. It is a speed, not an acceleration,
     * so a constant gravity gives a steady drift.
     */
    public float lowGravity1, lowGravity2, highGravity1, highGravity2;
    public Array<FloatKey> durationValuesGravity = new Array<>();
    public boolean useLowWind2, useHighWind2;
    /**
     * Pixels per second added to the horizontal motion, the same way gravity is added to the
     * vertical.
     */
    public float lowWind1, lowWind2, highWind1, highWind2;
    public Array<FloatKey> durationValuesWind = new Array<>();
    public boolean useLowLife2, useHighLife2;
    /**
     * Particle lifetime in milliseconds, taken from the run's current point when the particle
     * spawns. A life of zero or less means that particle is not spawned.
     */
    public float lowLife1 = 1000, lowLife2 = 1000, highLife1 = 1000, highLife2 = 1000;
    public Array<FloatKey> durationValuesLife = new Array<>();

    /**
     * When false, particles are square: the height equals the width and the SizeY settings go
     * unused.
     */
    public boolean splitXAndY;
    public boolean useLowSizeX2, useHighSizeX2;
    public float lowSizeX1 = 16, lowSizeX2 = 16, highSizeX1 = 16, highSizeX2 = 16;
    public Array<FloatKey> durationValuesSizeX = new Array<>();
    public boolean useLowSizeY2, useHighSizeY2;
    public float lowSizeY1 = 16, lowSizeY2 = 16, highSizeY1 = 16, highSizeY2 = 16;
    public Array<FloatKey> durationValuesSizeY = new Array<>();

    public SpawnShape spawn = SpawnShape.POINT;
    public SpawnSquare spawnSquare = SpawnSquare.AREA;
    public SpawnEllipse spawnEllipse = SpawnEllipse.AREA;
    /**
     * Extent of the LINE shape. A particle lands at the same random fraction along both, so all
     * points lie on one diagonal segment.
     */
    public boolean useLowLineWidth2, useHighLineWidth2, useLowLineHeight2, useHighLineHeight2;
    public float lowLineWidth1, lowLineWidth2, highLineWidth1, highLineWidth2;
    public float lowLineHeight1, lowLineHeight2, highLineHeight1, highLineHeight2;
    public Array<FloatKey> durationValuesLineWidth = new Array<>();
    public Array<FloatKey> durationValuesLineHeight = new Array<>();
    /**
     * Size of the SQUARE shape in pixels, picked at the run's current point for each spawned
     * particle.
     */
    public boolean useLowSquareWidth2, useHighSquareWidth2, useLowSquareHeight2, useHighSquareHeight2;
    public float lowSquareWidth1, lowSquareWidth2, highSquareWidth1, highSquareWidth2;
    public float lowSquareHeight1, lowSquareHeight2, highSquareHeight1, highSquareHeight2;
    public Array<FloatKey> durationValuesSquareWidth = new Array<>();
    public Array<FloatKey> durationValuesSquareHeight = new Array<>();
    public boolean useLowEllipseWidth2, useHighEllipseWidth2, useLowEllipseHeight2, useHighEllipseHeight2;
    public float lowEllipseWidth1, lowEllipseWidth2, highEllipseWidth1, highEllipseWidth2;
    public float lowEllipseHeight1, lowEllipseHeight2, highEllipseHeight1, highEllipseHeight2;
    public Array<FloatKey> durationValuesEllipseWidth = new Array<>();
    public Array<FloatKey> durationValuesEllipseHeight = new Array<>();

    /**
     * Opacity over each particle's life, 0..1; without curves particles stay opaque.
     */
    public Array<FloatKey> durationValuesTransparency = new Array<>();
    /**
     * Colour over each particle's life.
     */
    public Array<ColorKey> tintPoints = new Array<>();

    /**
     * Supplies the spawn position, the draw scale and whether the effect is playing.
     */
    final ParticleEffect effect;
    /**
     * Live particles; update removes the expired ones and spawn appends new ones.
     */
    final Array<Attachment> attachments = new Array<>();
    /**
     * delay and duration are picked per reset; delayTimer and durationTimer count milliseconds;
     * emissionDelta keeps the fractional particle left over between frames.
     */
    private float delay, delayTimer, duration, durationTimer, emissionDelta;
    private boolean finished;

    /**
     * Starts with a single white tint key so particles begin white, then picks the first run's
     * delay and duration.
     */
    public ParticleEmitter(ParticleEffect effect) {
        this.effect = effect;
        tintPoints.add(new ColorKey(0, new Color(Color.WHITE), false));
        reset();
    }

    /**
     * Copies every setting of other, curves and images included; the copy has no particles.
     */
    public ParticleEmitter(ParticleEffect effect, ParticleEmitter other) {
        // Copies every public instance field by reflection, so a newly added public setting is
        // copied with no change here. The private timers and the particles are not copied, and
        // reset sets them up.
        this.effect = effect;
        try {
            for (Field field : ParticleEmitter.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object value = field.get(other);
                // Curve lists go through their copyOf helpers and other Array fields get a new
                // Array with the same elements, so the copy never shares a list object with other.
                if (field.getName().equals("tintPoints")) value = ColorKey.copyOf(other.tintPoints);
                else if (field.getName().startsWith("durationValues")) value = FloatKey.copyOf((Array<FloatKey>) value);
                else if (value instanceof Array) value = new Array<>((Array<?>) value);
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        reset();
    }

    /**
     * Drops every particle and starts the run again, delay first.
     */
    public void reset() {
        attachments.clear();
        // Delay and duration are picked once per reset, not once per loop, so a continuous emitter
        // repeats the same duration.
        delay = pick(lowDelay, highDelay, useHighDelay);
        duration = pick(lowDuration, highDuration, useHighDuration);
        delayTimer = durationTimer = emissionDelta = 0;
        finished = false;
    }

    /**
     * With useSecond off the first value is used as it is; with it on, a uniform random value
     * between the two is used, e.g. pick(100, 300, true) gives anything from 100 to 300.
     */
    private static float pick(float first, float second, boolean useSecond) {
        return useSecond ? MathUtils.random(first, second) : first;
    }

    /**
     * Without curves the value is the high end throughout; with them, CurveInterpolator maps
     * percent (0..1) on the curve between low and high.
     */
    private static float value(boolean curves, Array<FloatKey> curve, float percent, float low, float high) {
        return curves ? CurveInterpolator.interpolate(percent, curve, low, high) : high;
    }

    /**
     * A run-long value at the given percent of the run, from freshly picked ends.
     */
    private static float runValue(boolean curves, Array<FloatKey> curve, float percent, float low1, float low2,
                                  boolean useLow2, float high1, float high2, boolean useHigh2) {
        return value(curves, curve, percent, pick(low1, low2, useLow2), pick(high1, high2, useHigh2));
    }

    /**
     * Stores the ends once at spawn, so a particle keeps its own random range for its whole life,
     * unlike run values, which are picked again on each call.
     */
    private void roll(Attachment p, int property, float low1, float low2, boolean useLow2, float high1, float high2,
                      boolean useHigh2) {
        p.low[property] = pick(low1, low2, useLow2);
        p.high[property] = pick(high1, high2, useHigh2);
    }

    private static float at(Attachment p, int property, boolean curves, Array<FloatKey> curve, float percent) {
        return value(curves, curve, percent, p.low[property], p.high[property]);
    }

    /**
     * Advances by delta seconds. It ages and moves particles even when the emitter is inactive or
     * finished, so existing ones always play out, and only then emits new ones.
     */
    public void update(float delta) {
        float millis = delta * 1000;
        // Walks backwards so removeIndex does not shift particles that have not been visited yet.
        for (int i = attachments.size - 1; i >= 0; i--) {
            Attachment p = attachments.get(i);
            p.elapsed += millis;
            // A particle whose age reaches its life is dropped before moving, so move only sees a
            // percent below 1.
            if (p.elapsed >= p.life) {
                attachments.removeIndex(i);
            } else {
                move(p, delta, millis);
            }
        }
        if (!active || !effect.playing || finished) return;
        // While the delay runs, nothing is emitted and the run time does not advance.
        if (delayTimer < delay) {
            delayTimer += millis;
            return;
        }
        durationTimer += millis;
        if (durationTimer >= duration) {
            if (!continuous) {
                finished = true;
                return;
            }
            // Wraps into the next run: with a duration of 1000, a timer of 1010 becomes 10. The
            // floor of 1 keeps a zero duration from turning the timer into NaN.
            durationTimer %= Math.max(duration, 1);
        }
        // Share of the run elapsed, used as the curve position for every run-long value.
        float percent = durationTimer / Math.max(duration, 1);
        // Adds rate times seconds. At 10 per second and 0.016 s per frame that is 0.16 per frame,
        // so the seventh frame reaches 1.12, spawns one and keeps 0.12.
        emissionDelta += runValue(useCurvesEmission, durationValuesEmission, percent, lowEmission1, lowEmission2,
                useLowEmission2, highEmission1, highEmission2, useHighEmission2) * delta;
        int count = (int) emissionDelta;
        emissionDelta -= count;
        // Tops the count up to minCountAtAllTimes, then limits it by the cap. A negative count
        // spawns nothing; e.g. 5 emitted with 198 of 200 alive gives 2.
        count = Math.max(count, minCountAtAllTimes - attachments.size);
        if (maxCountAtAllTimes > 0) count = Math.min(count, maxCountAtAllTimes - attachments.size);
        for (int i = 0; i < count; i++) spawn(percent);
    }

    /**
     * Moves the particle by its speed along its angle plus wind and gravity, all in pixels per
     * second times delta seconds, then records trail points.
     */
    private void move(Attachment p, float delta, float millis) {
        float percent = p.elapsed / p.life;
        float speed = at(p, VELOCITY, useCurvesVelocity, durationValuesVelocity, percent);
        float angle = at(p, ANGLE, useCurvesAngle, durationValuesAngle, percent);
        p.offsetX += (MathUtils.cosDeg(angle) * speed + at(p, WIND, useCurvesWind, durationValuesWind, percent)) * delta;
        p.offsetY += (MathUtils.sinDeg(angle) * speed + at(p, GRAVITY, useCurvesGravity, durationValuesGravity, percent)) * delta;
        if (!trailEnabled) return;
        // Trail points are taken at a time step, not every frame. The timer restarts at 0, so any
        // overshoot past the step is dropped.
        p.trailTimer += millis;
        if (p.trailTimer >= at(p, TRAIL_STEP_TIME, useCurvesTrailStepTime, durationValuesTrailStepTime, percent)) {
            p.trailTimer = 0;
            p.trail.add(p.offsetX, p.offsetY);
            // Drops the oldest x,y pairs until at most max points remain; the array holds two
            // floats per point.
            int max = Math.max(0, (int) at(p, TRAIL_MAX_POINTS, useCurvesTrailMaxPoints, durationValuesTrailMaxPoints, percent));
            while (p.trail.size > max * 2) p.trail.removeRange(0, 1);
        }
    }

    /**
     * Creates one particle at the effect's current position. Its run-long values come from the
     * run's current percent, and the rest are stored by roll.
     */
    private void spawn(float percent) {
        Attachment p = new Attachment();
        p.originX = effect.getX();
        p.originY = effect.getY();
        p.life = runValue(useCurvesLife, durationValuesLife, percent, lowLife1, lowLife2, useLowLife2, highLife1,
                highLife2, useHighLife2);
        // A particle with no life is discarded; the emission count already spent on it is not
        // given back.
        if (p.life <= 0) return;
        // Only RANDOM picks an image here; ANIMATED picks its frame in draw, and SINGLE uses
        // imageSelected.
        p.image = mode == Mode.RANDOM && images.size > 0 ? MathUtils.random(images.size - 1) : imageSelected;
        roll(p, VELOCITY, lowVelocity1, lowVelocity2, useLowVelocity2, highVelocity1, highVelocity2, useHighVelocity2);
        roll(p, ANGLE, lowAngle1, lowAngle2, useLowAngle2, highAngle1, highAngle2, useHighAngle2);
        roll(p, ROTATION, lowRotation1, lowRotation2, useLowRotation2, highRotation1, highRotation2, useHighRotation2);
        roll(p, GRAVITY, lowGravity1, lowGravity2, useLowGravity2, highGravity1, highGravity2, useHighGravity2);
        roll(p, WIND, lowWind1, lowWind2, useLowWind2, highWind1, highWind2, useHighWind2);
        roll(p, SIZE_X, lowSizeX1, lowSizeX2, useLowSizeX2, highSizeX1, highSizeX2, useHighSizeX2);
        roll(p, SIZE_Y, lowSizeY1, lowSizeY2, useLowSizeY2, highSizeY1, highSizeY2, useHighSizeY2);
        roll(p, TRAIL_MAX_POINTS, lowTrailMaxPoints1, lowTrailMaxPoints2, useLowTrailMaxPoints2, highTrailMaxPoints1,
                highTrailMaxPoints2, useHighTrailMaxPoints2);
        roll(p, TRAIL_STEP_TIME, lowTrailStepTime1, lowTrailStepTime2, useLowTrailStepTime2, highTrailStepTime1,
                highTrailStepTime2, useHighTrailStepTime2);
        roll(p, TRAIL_ALPHA, lowTrailAlpha1, lowTrailAlpha2, useLowTrailAlpha2, highTrailAlpha1, highTrailAlpha2,
                useHighTrailAlpha2);
        roll(p, BLOOM_INTENSITY, lowBloomIntensity1, lowBloomIntensity2, useLowBloomIntensity2, highBloomIntensity1,
                highBloomIntensity2, useHighBloomIntensity2);
        roll(p, BLOOM_SIZE_MULTIPLIER, lowBloomSizeMultiplier1, lowBloomSizeMultiplier2, useLowBloomSizeMultiplier2,
                highBloomSizeMultiplier1, highBloomSizeMultiplier2, useHighBloomSizeMultiplier2);
        // One random fraction drives both LINE (the position along the segment) and ELLIPSE (the
        // angle around it).
        float t = MathUtils.random();
        switch (spawn) {
            case LINE: {
                float w = runValue(useCurvesLineWidth, durationValuesLineWidth, percent, lowLineWidth1, lowLineWidth2,
                        useLowLineWidth2, highLineWidth1, highLineWidth2, useHighLineWidth2);
                float h = runValue(useCurvesLineHeight, durationValuesLineHeight, percent, lowLineHeight1,
                        lowLineHeight2, useLowLineHeight2, highLineHeight1, highLineHeight2, useHighLineHeight2);
                // With t = 0.75 and a width of 40, offsetX is 10. Offsets run from -w/2 to +w/2,
                // centred on the origin.
                p.offsetX = (t - 0.5f) * w;
                p.offsetY = (t - 0.5f) * h;
                break;
            }
            case SQUARE: {
                float w = runValue(useCurvesSquareWidth, durationValuesSquareWidth, percent, lowSquareWidth1,
                        lowSquareWidth2, useLowSquareWidth2, highSquareWidth1, highSquareWidth2, useHighSquareWidth2);
                float h = runValue(useCurvesSquareHeight, durationValuesSquareHeight, percent, lowSquareHeight1,
                        lowSquareHeight2, useLowSquareHeight2, highSquareHeight1, highSquareHeight2,
                        useHighSquareHeight2);
                p.offsetX = (MathUtils.random() - 0.5f) * w;
                p.offsetY = (MathUtils.random() - 0.5f) * h;
                // E.g. with w = 20, the chosen side moves x to -10 or 10 while y keeps its random
                // value.
                if (spawnSquare == SpawnSquare.EDGES) {
                    // A random side: the point is pushed onto it.
                    if (MathUtils.randomBoolean()) p.offsetX = MathUtils.randomSign() * w / 2;
                    else p.offsetY = MathUtils.randomSign() * h / 2;
                }
                break;
            }
            case ELLIPSE: {
                float w = runValue(false, durationValuesEllipseWidth, percent, lowEllipseWidth1, lowEllipseWidth2,
                        useLowEllipseWidth2, highEllipseWidth1, highEllipseWidth2, useHighEllipseWidth2);
                float h = runValue(false, durationValuesEllipseHeight, percent, lowEllipseHeight1, lowEllipseHeight2,
                        useLowEllipseHeight2, highEllipseHeight1, highEllipseHeight2, useHighEllipseHeight2);
                // The square root of a uniform number spreads points evenly over the area, since
                // area grows with the radius squared. w and h are full diameters, hence the
                // halving.
                float radius = spawnEllipse == SpawnEllipse.EDGES ? 0.5f : (float) Math.sqrt(MathUtils.random()) / 2;
                p.offsetX = MathUtils.cosDeg(t * 360) * w * radius;
                p.offsetY = MathUtils.sinDeg(t * 360) * h * radius;
                break;
            }
            default:
                break;
        }
        attachments.add(p);
    }

    /**
     * Draws the particles; offsets and sizes in pixels are divided by pixelsPerUnit, so the effect
     * sits in a world of that scale.
     */
    public void draw(CanvasRenderer renderer, float pixelsPerUnit) {
        // Nothing is drawn without images or particles, and the blend function is left untouched
        // in that case.
        if (images.size == 0 || attachments.size == 0) return;
        Batch batch = renderer.getBatch();
        // Converts pixels to world units: an effect scale of 2 and 32 pixels per unit give 0.0625,
        // so a 16-pixel particle is 1 unit wide.
        float scale = effect.getScale() / pixelsPerUnit;
        if (additive) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        else if (premultipliedAlpha) batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        for (Attachment p : attachments) {
            float percent = p.elapsed / p.life;
            // ANIMATED chooses the frame from the particle's age: at 10 fps and 350 ms it shows
            // frame 3, wrapping around the image count.
            int image = mode == Mode.ANIMATED ? (int) (p.elapsed / 1000 * animationFps) % images.size : p.image;
            // The clamp keeps an out-of-range index on a valid image.
            TextureRegion region = CachedTexture.get(images.get(MathUtils.clamp(image, 0, images.size - 1))).loadRegion();
            // A region that has not loaded skips this particle for this frame.
            if (region == null) continue;
            float alpha = useCurvesTransparency ? CurveInterpolator.interpolate(percent, durationValuesTransparency, 0, 1) : 1;
            // Overwrites p.tint with the colour at this point of the particle's life.
            CurveInterpolator.interpolateColor(percent, tintPoints, p.tint);
            float width = at(p, SIZE_X, useCurvesSizeX, durationValuesSizeX, percent) * scale;
            float height = splitXAndY ? at(p, SIZE_Y, useCurvesSizeY, durationValuesSizeY, percent) * scale : width;
            float rotation = at(p, ROTATION, useCurvesRotation, durationValuesRotation, percent);
            // The origin stays in world units and only the pixel offset is scaled.
            float x = p.originX + p.offsetX * scale;
            float y = p.originY + p.offsetY * scale;
            // Trail copies are drawn first so the particle covers them, and they are drawn without
            // rotation.
            if (trailEnabled && p.trail.size >= 2) {
                float trailAlpha = at(p, TRAIL_ALPHA, useCurvesTrailAlpha, durationValuesTrailAlpha, percent);
                int points = p.trail.size / 2;
                for (int i = 0; i < points; i++) {
                    // Older points are fainter and smaller.
                    float fade = (i + 1f) / (points + 1f);
                    batch.setColor(p.tint.r, p.tint.g, p.tint.b, p.tint.a * alpha * trailAlpha * fade);
                    float w = width * fade, h = height * fade;
                    batch.draw(region, p.originX + p.trail.get(i * 2) * scale - w / 2,
                            p.originY + p.trail.get(i * 2 + 1) * scale - h / 2, w, h);
                }
            }
            // The bloom copy is drawn before the particle so it sits underneath.
            if (bloomEnabled) {
                float bloom = at(p, BLOOM_SIZE_MULTIPLIER, useCurvesBloomSizeMultiplier, durationValuesBloomSizeMultiplier, percent);
                float intensity = at(p, BLOOM_INTENSITY, useCurvesBloomIntensity, durationValuesBloomIntensity, percent);
                batch.setColor(p.tint.r, p.tint.g, p.tint.b, p.tint.a * alpha * intensity);
                // The origin is half the size, so the copy rotates about its centre like the
                // particle.
                batch.draw(region, x - width * bloom / 2, y - height * bloom / 2, width * bloom / 2,
                        height * bloom / 2, width * bloom, height * bloom, 1, 1, rotation);
            }
            batch.setColor(p.tint.r, p.tint.g, p.tint.b, p.tint.a * alpha);
            batch.draw(region, x - width / 2, y - height / 2, width / 2, height / 2, width, height, 1, 1, rotation);
        }
        // Restores white and the standard alpha blend so later batch users are unaffected.
        batch.setColor(Color.WHITE);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
