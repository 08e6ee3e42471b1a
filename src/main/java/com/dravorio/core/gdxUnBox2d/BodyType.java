/*
 * Lists three physics body kinds, named like Box2D's static, kinematic and dynamic bodies.
 */
package com.dravorio.core.gdxUnBox2d;

public enum BodyType {
    StaticBody,
    KinematicBody,
    DynamicBody;
}
