/*
 * Nineteen kind tags with no data or behaviour of their own; DEFAULT is the first constant, at
 * ordinal zero.
 */
package com.dravorio.core.gdxUnBox2d;

public enum  EntityType {
        DEFAULT,
        CANVAS,
        CAMERA,
        PLAYER,
        WAYPOINT,
        BACKGROUND,
        DART,
        ANIMAL,
        PLANT,
        MOB,
        NPC,
        ITEM_MAP,
        BOUND,
        MAP_OBJECT,
        MAP,
    TEXT,
    SKILL_ENTITY,
    POINTER,
    EFFECT_ACTOR;

}
