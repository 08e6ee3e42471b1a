package com.dravorio.quasavik.screens.gamescreen.entities;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.PhysicsBody;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.text.DamageTextEffect;

public abstract class FloatingText extends GameObject implements Pool.Poolable {
    public FloatingText(GameScreen gameScreen, int id, PhysicsBody physicsBody) {
        super(id, gameScreen, physicsBody);
    }

    public boolean isActive() {
        return true;
    }

    @Override
    public void onActivate() {
        // The effect plays only if this body has a TargetVfx component. Otherwise activation does
        // nothing.
        TargetVfx vfx = getBodyInfo().findComponent(TargetVfx.class, false);
        if (vfx != null) {
            vfx.play();
        }
    }

    @Override
    public void reset() {
    }

    public abstract String getText();

    public float getOffsetX() {
        return 0.0f;
    }

    public float getOffsetY() {
        return 0.0f;
    }

    public boolean isOneShot() {
        return false;
    }

    public void showDamage(FloatingText floatingText, long amount, long damage, boolean critical) {
        // The anchor is moved to this object's position only when a text is passed.
        if (floatingText != null) {
            floatingText.setAnchor(getPosition());
        }
        // Nonzero damage shows a minus sign and the value, so 25 becomes "-25", styled CRIT when
        // critical. Zero shows a miss text instead.
        if (damage != 0) {
            DamageTextEffect.POOL.obtain().setup("-" + damage, critical ? DamageTextEffect.HitType.CRIT : DamageTextEffect.HitType.DAMAGE, getTextColor());
        } else {
            DamageTextEffect.POOL.obtain().setup(equals(Player.isDodging()) ? "né" : "hụt", DamageTextEffect.HitType.MISS, getTextColor());
        }
    }
}
