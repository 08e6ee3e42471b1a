/*
 * Holds a numbered, named particle effect as an ordered list of emitters, rebuilds that list from
 * JSON text, and passes per-frame update and draw calls on to each emitter. A static map keyed by
 * id lets effects be registered once and fetched by id elsewhere. load clears the emitter list,
 * then builds each emitter from constructor values and overrides only the keys the file supplies,
 * using small null-tolerant readers. start resets every emitter before raising the playing flag.
 * setPosition hands the movement delta to the attachments of emitters marked attached.
 */
package com.dravorio.quasavik.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.core.graphics.CanvasRenderer;

public class ParticleEffect {
    /**
     * Key used by register; load overwrites it only when the JSON has a non-null "id".
     */
    public int id;
    public String name;
    /**
     * update, draw and unload walk this list in order. load discards and rebuilds it, so emitter
     * references held elsewhere stop being updated or drawn through this effect.
     */
    public Array<ParticleEmitter> emitters;
    /**
     * Set by start and cleared by stop, but update and draw in this class never read it.
     */
    public boolean playing;
    /**
     * Final and returned live by getPosition. Move the effect through setPosition so that attached
     * emitters' attachments follow.
     */
    private final Vector2 position = new Vector2();
    private final Vector2 offset = new Vector2();
    private float scale = 1.0F;
    /**
     * Frame number of the last update that ran; starts at zero.
     */
    private long lastFrameId;
    private boolean isActive;
    /**
     * Written only through setSize and returned live by getSize.
     */
    private Vector2 size = new Vector2();

    // 🔥 Dictionary tĩnh để load hiệu ứng theo ID
    private static ObjectMap<Integer, ParticleEffect> effectsById = new ObjectMap<>();

    /**
     * Leaves id at 0, name null and the emitter list empty, ready for load to fill.
     */
    public ParticleEffect() {
        this.emitters = new Array<>();
    }

    /**
     * With createDefaultEmitter true, the effect starts with exactly one emitter, whose settings
     * come from the ParticleEmitter constructor.
     */
    public ParticleEffect(int id, String name, boolean createDefaultEmitter) {
        this.emitters = new Array<>();
        this.id = id;
        this.name = name;
        if (createDefaultEmitter) {
            this.emitters.add(new ParticleEmitter(this));
        }
    }

    /**
     * Copies id and name, then builds one new emitter per source emitter, in the same order, with
     * this effect as owner. Position, offset, scale, size and playing are not copied and keep
     * their field defaults. The copy is not registered.
     */
    public ParticleEffect(ParticleEffect other) {
        this.emitters = new Array<>();
        this.id = other.id;
        this.name = other.name;

        for (ParticleEmitter emitter : other.emitters) {
            this.emitters.add(new ParticleEmitter(this, emitter));
        }
    }

    // 🔥 ĐĂNG KÝ HIỆU ỨNG
    public static void register(ParticleEffect effect) {
        // Keys by the id the effect holds at this moment. A later register with the same id
        // replaces the earlier entry, and changing id afterwards does not re-key it. The map
        // stores the instance passed in, so every getById caller shares that one object. A null
        // effect fails on effect.id.
        effectsById.put(effect.id, effect);
    }

    // 🔥 LẤY HIỆU ỨNG THEO ID
    public static ParticleEffect getById(int id) {
        // Returns null when nothing is registered under id. Because the stored object is shared,
        // wrapping the result in the copy constructor gives a caller its own emitters.
        return effectsById.get(id);
    }

    private static int getInt(JsonValue json, String name, int defaultValue) {
        // getInt, getFloat, getBoolean and getString share this rule: a missing key and an
        // explicit JSON null both yield the default. A value of another JSON type goes through
        // JsonValue's conversion, which throws on text that is not a number. load catches only
        // parse failures, so such a throw escapes load after the emitter list was cleared.
        JsonValue v = json.get(name);
        return (v == null || v.isNull()) ? defaultValue : v.asInt();
    }

    public static void clearAll() {
        // Lookups return null until effects are registered again. Objects already handed out keep
        // working.
        effectsById.clear();
    }

    private static float getFloat(JsonValue json, String name, float defaultValue) {
        JsonValue v = json.get(name);
        return (v == null || v.isNull()) ? defaultValue : v.asFloat();
    }

    private static boolean getBoolean(JsonValue json, String name, boolean defaultValue) {
        JsonValue v = json.get(name);
        return (v == null || v.isNull()) ? defaultValue : v.asBoolean();
    }

    /**
     * Fills points from entries shaped [t, value] or [t, value, cx1, cy1, cx2, cy2]. The list is
     * cleared first, so a missing or non-array key leaves the curve empty instead of keeping the
     * emitter's defaults. Entries that are not arrays or have fewer than two items are skipped.
     * With two to five items, the control points keep whatever FloatKey set.
     */
    private static void loadCurves(JsonValue jsonValues, Array<FloatKey> points) {
        points.clear();
        if (jsonValues == null || !jsonValues.isArray()) return;

        // index counts every array entry, including short ones skipped below, but not non-array
        // entries. Only the first array entry therefore gets isValueSet false. Example:
        // [[0,1],[1,3]] gives keys (0,1,false) and (1,3,true). With [[5],[0,1]], the [5] entry is
        // skipped but counted, so the single kept key gets true.
        int index = 0;
        for (JsonValue v : jsonValues) {
            if (!v.isArray()) continue;

            if (v.size >= 2) {
                // Read with asFloat, so numeric strings are parsed. Keys are kept in file order
                // with no sorting and no range check on t.
                float t = v.get(0).asFloat();
                float value = v.get(1).asFloat();
                boolean isValueSet = index > 0;

                FloatKey cp = new FloatKey(t, value, isValueSet);

                // Items after the sixth are ignored. The four extra values go, in order, to out
                // time, out value, in time and in value.
                if (v.size >= 6) {
                    cp.outTime = v.get(2).asFloat();
                    cp.outValue = v.get(3).asFloat();
                    cp.inTime = v.get(4).asFloat();
                    cp.inValue = v.get(5).asFloat();
                }

                points.add(cp);
            }
            index++;
        }
    }

    private static String getString(JsonValue json, String name, String defaultValue) {
        JsonValue v = json.get(name);
        if (v == null || v.isNull()) return defaultValue;
        // Non-string values go through asDouble, so a number 7 becomes "7.0". An array or object
        // here throws.
        if (v.type() == JsonValue.ValueType.stringValue) return v.asString();
        return String.valueOf(v.asDouble());
    }

    /**
     * Returns the live vector, so a held reference sees later setOffset calls.
     */
    public Vector2 getOffset() {
        return this.offset;
    }

    public Vector2 getSize() {
        return this.size;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public float getX() {
        return this.position.x;
    }

    /**
     * Writing into this live vector moves the effect without translating any attachments, unlike
     * setPosition.
     */
    public Vector2 getPosition() {
        return this.position;
    }

    public void setOffset(float x, float y) {
        this.offset.set(x, y);
    }

    public void update(float dt) {
        // The global frame counter makes the effect advance at most once per rendered frame, even
        // when several owners call update. Later calls in the same frame return early, and their
        // dt is dropped.
        long frameId = Gdx.graphics.getFrameId();
        if (this.lastFrameId == frameId) return;

        this.lastFrameId = frameId;
        // Neither playing nor isActive is checked; every emitter advances.
        for (ParticleEmitter e : this.emitters) {
            e.update(dt);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    // 🔥 LOAD TỪ JSON
    public void load(String jsonText) {
        // Null or empty text returns with id, name and emitters untouched.
        if (jsonText == null || jsonText.isEmpty()) return;

        JsonValue root;
        try {
            // Only parse failures are caught, and they also return before any field changes.
            root = new JsonReader().parse(jsonText);
        } catch (RuntimeException ex) {
            return;
        }

        // A top-level array or scalar is ignored in the same way.
        if (root == null || !root.isObject()) return;

        // Both fall back to the current values, so a file without them keeps what the effect had.
        // A null name becomes "" only when the file also has no name.
        this.id = getInt(root, "id", this.id);
        String currentName = this.name;
        this.name = getString(root, "name", currentName == null ? "" : currentName);

        // From here the old emitters are gone. A file with no "emitters" array, or with only
        // non-object entries, leaves the effect with none.
        this.emitters.clear();

        JsonValue emittersArr = root.get("emitters");
        if (emittersArr == null || !emittersArr.isArray()) return;

        for (JsonValue emitterJson : emittersArr) {
            if (!emitterJson.isObject()) continue;

            // Each emitter starts from ParticleEmitter constructor values. Every key below
            // overrides a field only when it is present and non-null.
            ParticleEmitter em = new ParticleEmitter(this);

            em.name = getString(emitterJson, "name", em.name);
            em.active = getBoolean(emitterJson, "active", em.active);

            // mode
            JsonValue modeV = emitterJson.get("mode");
            if (modeV != null && !modeV.isNull()) {
                // Stored as an enum ordinal and truncated, so 1.9 selects ordinal 1. A negative
                // value, or one past the last constant, keeps the constructor's mode. Reordering
                // Mode constants changes how existing files load.
                int modeIndex = (int) modeV.asDouble();
                if (modeIndex >= 0 && modeIndex < ParticleEmitter.Mode.values().length) {
                    em.mode = ParticleEmitter.Mode.values()[modeIndex];
                }
            }

            em.imageSelected = getInt(emitterJson, "imageSelected", em.imageSelected);
            em.animationFps = getInt(emitterJson, "animationFps", em.animationFps);

            // Loaded names are appended without clearing first, so entries present after
            // construction stay ahead of them. Null items are skipped, and numbers are stored as
            // text such as "3.0".
            JsonValue imagesArr = emitterJson.get("images");
            if (imagesArr != null && imagesArr.isArray()) {
                for (JsonValue x : imagesArr) {
                    if (x == null || x.isNull()) continue;
                    if (x.type() == JsonValue.ValueType.stringValue) em.images.add(x.asString());
                    else em.images.add(String.valueOf(x.asDouble()));
                }
            }

            em.lowDuration = getFloat(emitterJson, "lowDuration", em.lowDuration);
            em.highDuration = getFloat(emitterJson, "highDuration", em.highDuration);
            em.useHighDuration = getBoolean(emitterJson, "useHighDuration", em.useHighDuration);

            em.useHighDelay = getBoolean(emitterJson, "useHighDelay", em.useHighDelay);
            em.lowDelay = getFloat(emitterJson, "lowDelay", em.lowDelay);
            em.highDelay = getFloat(emitterJson, "highDelay", em.highDelay);

            em.attached = getBoolean(emitterJson, "attached", em.attached);
            em.premultipliedAlpha = getBoolean(emitterJson, "premultipliedAlpha", em.premultipliedAlpha);
            em.additive = getBoolean(emitterJson, "additive", em.additive);
            em.continuous = getBoolean(emitterJson, "continuous", em.continuous);

            // every per-property curve flag falls back to the general useCurves value
            em.useCurves = getBoolean(emitterJson, "useCurves", em.useCurves);
            em.useCurvesEmission = getBoolean(emitterJson, "useCurvesEmission", em.useCurves);
            em.useCurvesLife = getBoolean(emitterJson, "useCurvesLife", em.useCurves);
            em.useCurvesRotation = getBoolean(emitterJson, "useCurvesRotation", em.useCurves);
            em.useCurvesVelocity = getBoolean(emitterJson, "useCurvesVelocity", em.useCurves);
            em.useCurvesAngle = getBoolean(emitterJson, "useCurvesAngle", em.useCurves);
            em.useCurvesGravity = getBoolean(emitterJson, "useCurvesGravity", em.useCurves);
            em.useCurvesWind = getBoolean(emitterJson, "useCurvesWind", em.useCurves);

            em.useCurvesSizeX = getBoolean(emitterJson, "useCurvesSizeX", em.useCurves);
            em.useCurvesSizeY = getBoolean(emitterJson, "useCurvesSizeY", em.useCurves);

            em.useCurvesTrailMaxPoints = getBoolean(emitterJson, "useCurvesTrailMaxPoints",
                    em.useCurves);
            em.useCurvesTrailStepTime = getBoolean(emitterJson, "useCurvesTrailStepTime",
                    em.useCurves);
            em.useCurvesTrailAlpha = getBoolean(emitterJson, "useCurvesTrailAlpha",
                    em.useCurves);

            em.useCurvesBloomIntensity = getBoolean(emitterJson, "useCurvesBloomIntensity",
                    em.useCurves);
            em.useCurvesBloomSizeMultiplier = getBoolean(emitterJson,
                    "useCurvesBloomSizeMultiplier",
                    em.useCurves);

            em.useCurvesLineWidth = getBoolean(emitterJson, "useCurvesLineWidth", em.useCurves);
            em.useCurvesLineHeight = getBoolean(emitterJson, "useCurvesLineHeight", em.useCurves);
            em.useCurvesSquareWidth = getBoolean(emitterJson, "useCurvesSquareWidth", em.useCurves);
            em.useCurvesSquareHeight = getBoolean(emitterJson, "useCurvesSquareHeight",
                    em.useCurves);

            em.useCurvesTransparency = getBoolean(emitterJson, "useCurvesTransparency",
                    em.useCurves);

            // Each property block below follows one shape: two flags, low and high values with
            // suffixes 1 and 2, then a curve list. loadCurves always clears the list, so a file
            // missing the curve key gets an empty curve even when its scalar values are present.
            em.trailEnabled = getBoolean(emitterJson, "trailEnabled", em.trailEnabled);

            em.useLowTrailMaxPoints2 = getBoolean(emitterJson, "useLowTrailMaxPoints2", em.useLowTrailMaxPoints2);
            em.useHighTrailMaxPoints2 = getBoolean(emitterJson, "useHighTrailMaxPoints2",
                    em.useHighTrailMaxPoints2);
            em.lowTrailMaxPoints1 = getInt(emitterJson, "lowTrailMaxPoints1", em.lowTrailMaxPoints1);
            em.lowTrailMaxPoints2 = getInt(emitterJson, "lowTrailMaxPoints2", em.lowTrailMaxPoints2);
            em.highTrailMaxPoints1 = getInt(emitterJson, "highTrailMaxPoints1", em.highTrailMaxPoints1);
            em.highTrailMaxPoints2 = getInt(emitterJson, "highTrailMaxPoints2", em.highTrailMaxPoints2);
            loadCurves(emitterJson.get("durationValuesTrailMaxPoints"), em.durationValuesTrailMaxPoints);

            em.useLowTrailStepTime2 = getBoolean(emitterJson, "useLowTrailStepTime2", em.useLowTrailStepTime2);
            em.useHighTrailStepTime2 = getBoolean(emitterJson, "useHighTrailStepTime2",
                    em.useHighTrailStepTime2);
            em.lowTrailStepTime1 = getFloat(emitterJson, "lowTrailStepTime1", em.lowTrailStepTime1);
            em.lowTrailStepTime2 = getFloat(emitterJson, "lowTrailStepTime2", em.lowTrailStepTime2);
            em.highTrailStepTime1 = getFloat(emitterJson, "highTrailStepTime1", em.highTrailStepTime1);
            em.highTrailStepTime2 = getFloat(emitterJson, "highTrailStepTime2", em.highTrailStepTime2);
            loadCurves(emitterJson.get("durationValuesTrailStepTime"), em.durationValuesTrailStepTime);

            em.useLowTrailAlpha2 = getBoolean(emitterJson, "useLowTrailAlpha2", em.useLowTrailAlpha2);
            em.useHighTrailAlpha2 = getBoolean(emitterJson, "useHighTrailAlpha2", em.useHighTrailAlpha2);
            em.lowTrailAlpha1 = getFloat(emitterJson, "lowTrailAlpha1", em.lowTrailAlpha1);
            em.lowTrailAlpha2 = getFloat(emitterJson, "lowTrailAlpha2", em.lowTrailAlpha2);
            em.highTrailAlpha1 = getFloat(emitterJson, "highTrailAlpha1", em.highTrailAlpha1);
            em.highTrailAlpha2 = getFloat(emitterJson, "highTrailAlpha2", em.highTrailAlpha2);
            loadCurves(emitterJson.get("durationValuesTrailAlpha"), em.durationValuesTrailAlpha);

            em.bloomEnabled = getBoolean(emitterJson, "bloomEnabled", em.bloomEnabled);

            em.useLowBloomIntensity2 = getBoolean(emitterJson, "useLowBloomIntensity2",
                    em.useLowBloomIntensity2);
            em.useHighBloomIntensity2 = getBoolean(emitterJson, "useHighBloomIntensity2",
                    em.useHighBloomIntensity2);
            em.lowBloomIntensity1 = getFloat(emitterJson, "lowBloomIntensity1", em.lowBloomIntensity1);
            em.lowBloomIntensity2 = getFloat(emitterJson, "lowBloomIntensity2", em.lowBloomIntensity2);
            em.highBloomIntensity1 = getFloat(emitterJson, "highBloomIntensity1", em.highBloomIntensity1);
            em.highBloomIntensity2 = getFloat(emitterJson, "highBloomIntensity2", em.highBloomIntensity2);
            loadCurves(emitterJson.get("durationValuesBloomIntensity"), em.durationValuesBloomIntensity);

            em.useLowBloomSizeMultiplier2 = getBoolean(emitterJson, "useLowBloomSizeMultiplier2",
                    em.useLowBloomSizeMultiplier2);
            em.useHighBloomSizeMultiplier2 = getBoolean(emitterJson, "useHighBloomSizeMultiplier2",
                    em.useHighBloomSizeMultiplier2);
            em.lowBloomSizeMultiplier1 = getFloat(emitterJson, "lowBloomSizeMultiplier1",
                    em.lowBloomSizeMultiplier1);
            em.lowBloomSizeMultiplier2 = getFloat(emitterJson, "lowBloomSizeMultiplier2",
                    em.lowBloomSizeMultiplier2);
            em.highBloomSizeMultiplier1 = getFloat(emitterJson, "highBloomSizeMultiplier1",
                    em.highBloomSizeMultiplier1);
            em.highBloomSizeMultiplier2 = getFloat(emitterJson, "highBloomSizeMultiplier2",
                    em.highBloomSizeMultiplier2);
            loadCurves(emitterJson.get("durationValuesBloomSizeMultiplier"),
                    em.durationValuesBloomSizeMultiplier);

            // Both counts are read as plain ints, with no check between them.
            em.minCountAtAllTimes = getInt(emitterJson, "minCountAtAllTimes", em.minCountAtAllTimes);
            em.maxCountAtAllTimes = getInt(emitterJson, "maxCountAtAllTimes", em.maxCountAtAllTimes);

            em.useLowEmission2 = getBoolean(emitterJson, "useLowEmission2", em.useLowEmission2);
            em.useHighEmission2 = getBoolean(emitterJson, "useHighEmission2", em.useHighEmission2);
            em.lowEmission1 = getInt(emitterJson, "lowEmission1", em.lowEmission1);
            em.lowEmission2 = getInt(emitterJson, "lowEmission2", em.lowEmission2);
            em.highEmission1 = getInt(emitterJson, "highEmission1", em.highEmission1);
            em.highEmission2 = getInt(emitterJson, "highEmission2", em.highEmission2);
            loadCurves(emitterJson.get("durationValuesEmission"), em.durationValuesEmission);

            em.useHighRotation2 = getBoolean(emitterJson, "useHighRotation2", em.useHighRotation2);
            em.useLowRotation2 = getBoolean(emitterJson, "useLowRotation2", em.useLowRotation2);
            em.highRotation1 = getFloat(emitterJson, "highRotation1", em.highRotation1);
            em.highRotation2 = getFloat(emitterJson, "highRotation2", em.highRotation2);
            em.lowRotation1 = getFloat(emitterJson, "lowRotation1", em.lowRotation1);
            em.lowRotation2 = getFloat(emitterJson, "lowRotation2", em.lowRotation2);
            loadCurves(emitterJson.get("durationValuesRotation"), em.durationValuesRotation);

            em.highVelocity1 = getFloat(emitterJson, "highVelocity1", em.highVelocity1);
            em.highVelocity2 = getFloat(emitterJson, "highVelocity2", em.highVelocity2);
            em.useHighVelocity2 = getBoolean(emitterJson, "useHighVelocity2", em.useHighVelocity2);
            em.lowVelocity1 = getFloat(emitterJson, "lowVelocity1", em.lowVelocity1);
            em.lowVelocity2 = getFloat(emitterJson, "lowVelocity2", em.lowVelocity2);
            em.useLowVelocity2 = getBoolean(emitterJson, "useLowVelocity2", em.useLowVelocity2);
            loadCurves(emitterJson.get("durationValuesVelocity"), em.durationValuesVelocity);

            em.highAngle1 = getFloat(emitterJson, "highAngle1", em.highAngle1);
            em.highAngle2 = getFloat(emitterJson, "highAngle2", em.highAngle2);
            em.useHighAngle2 = getBoolean(emitterJson, "useHighAngle2", em.useHighAngle2);
            em.lowAngle1 = getFloat(emitterJson, "lowAngle1", em.lowAngle1);
            em.lowAngle2 = getFloat(emitterJson, "lowAngle2", em.lowAngle2);
            em.useLowAngle2 = getBoolean(emitterJson, "useLowAngle2", em.useLowAngle2);
            loadCurves(emitterJson.get("durationValuesAngle"), em.durationValuesAngle);

            em.highGravity1 = getFloat(emitterJson, "highGravity1", em.highGravity1);
            em.highGravity2 = getFloat(emitterJson, "highGravity2", em.highGravity2);
            em.useHighGravity2 = getBoolean(emitterJson, "useHighGravity2", em.useHighGravity2);
            em.lowGravity1 = getFloat(emitterJson, "lowGravity1", em.lowGravity1);
            em.lowGravity2 = getFloat(emitterJson, "lowGravity2", em.lowGravity2);
            em.useLowGravity2 = getBoolean(emitterJson, "useLowGravity2", em.useLowGravity2);
            loadCurves(emitterJson.get("durationValuesGravity"), em.durationValuesGravity);

            em.highWind1 = getFloat(emitterJson, "highWind1", em.highWind1);
            em.highWind2 = getFloat(emitterJson, "highWind2", em.highWind2);
            em.useHighWind2 = getBoolean(emitterJson, "useHighWind2", em.useHighWind2);
            em.lowWind1 = getFloat(emitterJson, "lowWind1", em.lowWind1);
            em.lowWind2 = getFloat(emitterJson, "lowWind2", em.lowWind2);
            em.useLowWind2 = getBoolean(emitterJson, "useLowWind2", em.useLowWind2);
            loadCurves(emitterJson.get("durationValuesWind"), em.durationValuesWind);

            em.useLowLife2 = getBoolean(emitterJson, "useLowLife2", em.useLowLife2);
            em.useHighLife2 = getBoolean(emitterJson, "useHighLife2", em.useHighLife2);
            em.lowLife1 = getFloat(emitterJson, "lowLife1", em.lowLife1);
            em.lowLife2 = getFloat(emitterJson, "lowLife2", em.lowLife2);
            em.highLife1 = getFloat(emitterJson, "highLife1", em.highLife1);
            em.highLife2 = getFloat(emitterJson, "highLife2", em.highLife2);
            loadCurves(emitterJson.get("durationValuesLife"), em.durationValuesLife);

            em.splitXAndY = getBoolean(emitterJson, "splitXAndY", em.splitXAndY);

            em.useLowSizeX2 = getBoolean(emitterJson, "useLowSizeX2", em.useLowSizeX2);
            em.useHighSizeX2 = getBoolean(emitterJson, "useHighSizeX2", em.useHighSizeX2);
            em.lowSizeX1 = getFloat(emitterJson, "lowSizeX1", em.lowSizeX1);
            em.lowSizeX2 = getFloat(emitterJson, "lowSizeX2", em.lowSizeX2);
            em.highSizeX1 = getFloat(emitterJson, "highSizeX1", em.highSizeX1);
            em.highSizeX2 = getFloat(emitterJson, "highSizeX2", em.highSizeX2);
            loadCurves(emitterJson.get("durationValuesSizeX"), em.durationValuesSizeX);

            em.useLowSizeY2 = getBoolean(emitterJson, "useLowSizeY2", em.useLowSizeY2);
            em.useHighSizeY2 = getBoolean(emitterJson, "useHighSizeY2", em.useHighSizeY2);
            em.lowSizeY1 = getFloat(emitterJson, "lowSizeY1", em.lowSizeY1);
            em.lowSizeY2 = getFloat(emitterJson, "lowSizeY2", em.lowSizeY2);
            em.highSizeY1 = getFloat(emitterJson, "highSizeY1", em.highSizeY1);
            em.highSizeY2 = getFloat(emitterJson, "highSizeY2", em.highSizeY2);
            loadCurves(emitterJson.get("durationValuesSizeY"), em.durationValuesSizeY);

            // spawn
            JsonValue spawnV = emitterJson.get("spawn");
            // Uses the same ordinal rules as mode.
            if (spawnV != null && !spawnV.isNull()) {
                int spawnIndex = (int) spawnV.asDouble();
                if (spawnIndex >= 0 && spawnIndex < ParticleEmitter.SpawnShape.values().length) {
                    em.spawn = ParticleEmitter.SpawnShape.values()[spawnIndex];
                }
            }

            // spawnSquare and spawnEllipse are read whatever spawn holds, so all three settings
            // survive a save and load round trip.
            JsonValue spawnSquareV = emitterJson.get("spawnSquare");
            if (spawnSquareV != null && !spawnSquareV.isNull()) {
                int sqIndex = (int) spawnSquareV.asDouble();
                if (sqIndex >= 0 && sqIndex < ParticleEmitter.SpawnSquare.values().length) {
                    em.spawnSquare = ParticleEmitter.SpawnSquare.values()[sqIndex];
                }
            }

            JsonValue spawnEllipseV = emitterJson.get("spawnEllipse");
            if (spawnEllipseV != null && !spawnEllipseV.isNull()) {
                int ellipseIndex = (int) spawnEllipseV.asDouble();
                if (ellipseIndex >= 0 && ellipseIndex < ParticleEmitter.SpawnEllipse.values().length) {
                    em.spawnEllipse = ParticleEmitter.SpawnEllipse.values()[ellipseIndex];
                }
            }

            // The line, square and ellipse blocks read their flags, then their values, then their
            // curves. Curves are cleared even when their key is missing, as above.
            em.useLowLineWidth2 = getBoolean(emitterJson, "useLowLineWidth2", em.useLowLineWidth2);
            em.useHighLineWidth2 = getBoolean(emitterJson, "useHighLineWidth2", em.useHighLineWidth2);
            em.useLowLineHeight2 = getBoolean(emitterJson, "useLowLineHeight2", em.useLowLineHeight2);
            em.useHighLineHeight2 = getBoolean(emitterJson, "useHighLineHeight2", em.useHighLineHeight2);

            em.lowLineWidth1 = getFloat(emitterJson, "lowLineWidth1", em.lowLineWidth1);
            em.lowLineWidth2 = getFloat(emitterJson, "lowLineWidth2", em.lowLineWidth2);
            em.highLineWidth1 = getFloat(emitterJson, "highLineWidth1", em.highLineWidth1);
            em.highLineWidth2 = getFloat(emitterJson, "highLineWidth2", em.highLineWidth2);

            em.lowLineHeight1 = getFloat(emitterJson, "lowLineHeight1", em.lowLineHeight1);
            em.lowLineHeight2 = getFloat(emitterJson, "lowLineHeight2", em.lowLineHeight2);
            em.highLineHeight1 = getFloat(emitterJson, "highLineHeight1", em.highLineHeight1);
            em.highLineHeight2 = getFloat(emitterJson, "highLineHeight2", em.highLineHeight2);

            loadCurves(emitterJson.get("durationValuesLineWidth"), em.durationValuesLineWidth);
            loadCurves(emitterJson.get("durationValuesLineHeight"), em.durationValuesLineHeight);

            em.useLowSquareWidth2 = getBoolean(emitterJson, "useLowSquareWidth2", em.useLowSquareWidth2);
            em.useHighSquareWidth2 = getBoolean(emitterJson, "useHighSquareWidth2", em.useHighSquareWidth2);
            em.useLowSquareHeight2 = getBoolean(emitterJson, "useLowSquareHeight2", em.useLowSquareHeight2);
            em.useHighSquareHeight2 = getBoolean(emitterJson, "useHighSquareHeight2", em.useHighSquareHeight2);

            em.lowSquareWidth1 = getFloat(emitterJson, "lowSquareWidth1", em.lowSquareWidth1);
            em.lowSquareWidth2 = getFloat(emitterJson, "lowSquareWidth2", em.lowSquareWidth2);
            em.highSquareWidth1 = getFloat(emitterJson, "highSquareWidth1", em.highSquareWidth1);
            em.highSquareWidth2 = getFloat(emitterJson, "highSquareWidth2", em.highSquareWidth2);

            em.lowSquareHeight1 = getFloat(emitterJson, "lowSquareHeight1", em.lowSquareHeight1);
            em.lowSquareHeight2 = getFloat(emitterJson, "lowSquareHeight2", em.lowSquareHeight2);
            em.highSquareHeight1 = getFloat(emitterJson, "highSquareHeight1", em.highSquareHeight1);
            em.highSquareHeight2 = getFloat(emitterJson, "highSquareHeight2", em.highSquareHeight2);

            loadCurves(emitterJson.get("durationValuesSquareWidth"), em.durationValuesSquareWidth);
            loadCurves(emitterJson.get("durationValuesSquareHeight"), em.durationValuesSquareHeight);

            em.useLowEllipseWidth2 = getBoolean(emitterJson, "useLowEllipseWidth2", em.useLowEllipseWidth2);
            em.useHighEllipseWidth2 = getBoolean(emitterJson, "useHighEllipseWidth2", em.useHighEllipseWidth2);
            em.useLowEllipseHeight2 = getBoolean(emitterJson, "useLowEllipseHeight2", em.useLowEllipseHeight2);
            em.useHighEllipseHeight2 = getBoolean(emitterJson, "useHighEllipseHeight2", em.useHighEllipseHeight2);

            em.lowEllipseWidth1 = getFloat(emitterJson, "lowEllipseWidth1", em.lowEllipseWidth1);
            em.lowEllipseWidth2 = getFloat(emitterJson, "lowEllipseWidth2", em.lowEllipseWidth2);
            em.highEllipseWidth1 = getFloat(emitterJson, "highEllipseWidth1", em.highEllipseWidth1);
            em.highEllipseWidth2 = getFloat(emitterJson, "highEllipseWidth2", em.highEllipseWidth2);

            em.lowEllipseHeight1 = getFloat(emitterJson, "lowEllipseHeight1", em.lowEllipseHeight1);
            em.lowEllipseHeight2 = getFloat(emitterJson, "lowEllipseHeight2", em.lowEllipseHeight2);
            em.highEllipseHeight1 = getFloat(emitterJson, "highEllipseHeight1", em.highEllipseHeight1);
            em.highEllipseHeight2 = getFloat(emitterJson, "highEllipseHeight2", em.highEllipseHeight2);

            loadCurves(emitterJson.get("durationValuesEllipseWidth"), em.durationValuesEllipseWidth);
            loadCurves(emitterJson.get("durationValuesEllipseHeight"), em.durationValuesEllipseHeight);

            // Only a curve is read for transparency; this loader reads no low or high values for
            // it.
            loadCurves(emitterJson.get("durationValuesTransparency"), em.durationValuesTransparency);

            // tintPoints: [t, r, g, b, a]
            JsonValue tints = emitterJson.get("tintPoints");
            // Unlike the float curves, tintPoints is cleared only when the key holds an array. A
            // missing or non-array key keeps the constructor's tint keys.
            if (tints != null && tints.isArray()) {
                em.tintPoints.clear();
                for (JsonValue tv : tints) {
                    // Entries need at least five items, and any after the fifth are ignored.
                    // Example: [0.5, 1, 0.5, 0, 1] adds an opaque orange key at time 0.5. libGDX
                    // Color clamps each component to the range 0 to 1.
                    if (!tv.isArray() || tv.size < 5)
                        continue;

                    float time = tv.get(0).asFloat();
                    float rr = tv.get(1).asFloat();
                    float gg = tv.get(2).asFloat();
                    float bb = tv.get(3).asFloat();
                    float aa = tv.get(4).asFloat();

                    Color c = new Color(rr, gg, bb, aa);
                    // Every tint key gets true as its third argument, whatever its position,
                    // unlike the first key made by loadCurves.
                    em.tintPoints.add(new ColorKey(time, c, true));
                }
            }

            // Appending last means a throw while reading this emitter keeps the half-built emitter
            // out of the list.
            this.emitters.add(em);
        }
    }

    /**
     * Resets each emitter but keeps the list, so the loaded settings survive and start can replay
     * them.
     */
    public void unload() {
        for (ParticleEmitter e : this.emitters) {
            e.reset();
        }
    }

    public void start() {
        // Resetting first makes start restart from a fresh state even when the effect is already
        // playing.
        this.unload();
        this.playing = true;
    }

    /**
     * Only the flag changes; emitter state stays as it is until unload or start.
     */
    public void stop() {
        this.playing = false;
    }

    /**
     * Passes the same dt to every emitter in list order. Draw has no frame guard, so calling it
     * twice in one frame draws twice, and it does not check playing.
     */
    public void draw(CanvasRenderer renderer, float dt) {
        for (ParticleEmitter e : this.emitters) {
            e.draw(renderer, dt);
        }
    }

    public void setSize(float w, float h) {
        this.size.set(w, h);
    }

    public float getScale() {
        return this.scale;
    }

    public void setPosition(float x, float y) {
        // old must be copied before set because position is changed in place. Example: moving from
        // (10,20) to (15,18) gives delta (5,-2). Each call allocates two vectors.
        Vector2 old = new Vector2(this.position);
        this.position.set(x, y);
        Vector2 delta = new Vector2(this.position).sub(old);

        for (ParticleEmitter emitter : this.emitters) {
            // Only emitters with attached set receive the delta. The attachments of other emitters
            // are left where they were.
            if (emitter.attached) {
                for (Attachment attachment : emitter.attachments) attachment.translate(delta);
            }
        }
    }

    /**
     * Stored only; update and draw in this class do not read it.
     */
    public void setActive(boolean active) {
        this.isActive = active;
    }

    public float getY() {
        return this.position.y;
    }
}
