package com.dravorio.quasavik.screens.gamescreen.entities;

import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;

/**
 * An entity that fights: it has health, can be hit and can die (players and mobs).
 */
public abstract class GameEntity extends Entity {
    public GameEntity(GameScreen gameScreen, int id, EntityType type) {
        super(gameScreen, id, type);
    }

    public abstract boolean isAlive();

    @Override
    public abstract boolean isDead();

    /**
     * Health left, from 0 to 1.
     */
    public abstract float getHealthRatio();
}
