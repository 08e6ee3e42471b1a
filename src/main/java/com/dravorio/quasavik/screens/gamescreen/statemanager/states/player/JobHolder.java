package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import axe.PlayerAxeHolder;
import axe.PlayerAxeSkill1Holder;
import axe.PlayerAxeSkill2EndHolder;
import axe.PlayerAxeSkill2StartHolder;
import axe.PlayerAxeSkill3Holder;
import axe.PlayerAxeSkill4Holder;
import axe.PlayerAxeSkill5EndHolder;
import axe.PlayerAxeSkill5StartHolder;
import bow.PlayerBowHolder;
import bow.PlayerBowSkill1Holder;
import bow.PlayerBowSkill2Holder;
import bow.PlayerBowSkill3Holder;
import bow.PlayerBowSkill4Holder;
import bow.PlayerBowSkill5EndHolder;
import bow.PlayerBowSkill5StartHolder;
import com.dravorio.core.gdxUnBox2d.PlayerAnimState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerStateMachine;
import melee.PlayerMeleeHolder;
import slingshot.PlayerSlingHolder;
import slingshot.PlayerSlingSkill1Holder;
import slingshot.PlayerSlingSkill2Holder;
import slingshot.PlayerSlingSkill3Holder;
import slingshot.PlayerSlingSkill4Holder;
import slingshot.PlayerSlingSkill5EndHolder;
import slingshot.PlayerSlingSkill5StartHolder;
import spear.PlayerSpearHolder;
import spear.PlayerSpearSkill1Holder;
import spear.PlayerSpearSkill2Holder;
import spear.PlayerSpearSkill3Holder;
import spear.PlayerSpearSkill4Holder;
import spear.PlayerSpearSkill5EndHolder;
import spear.PlayerSpearSkill5StartHolder;
import stick.PlayerStickSkill10Holder;
import stick.PlayerStickSkill11Holder;
import stick.PlayerStickSkill12Holder;
import stick.PlayerStickSkill1Holder;
import stick.PlayerStickSkill2Holder;
import stick.PlayerStickSkill3Holder;
import stick.PlayerStickSkill4Holder;
import stick.PlayerStickSkill5Holder;
import stick.PlayerStickSkill6Holder;
import stick.PlayerStickSkill7Holder;
import stick.PlayerStickSkill8Holder;
import stick.PlayerStickSkill9EndHolder;
import stick.PlayerStickSkill9StartHolder;
import whip.PlayerWhipHolder;
import whip.PlayerWhipSkill1Holder;
import whip.PlayerWhipSkill2Holder;
import whip.PlayerWhipSkill3Holder;
import whip.PlayerWhipSkill4Holder;
import whip.PlayerWhipSkill5EndHolder;
import whip.PlayerWhipSkill5StartHolder;
import whip.PlayerWhipSkill6Holder;

/**
 * Maps each PlayerAnimState key to the state object that handles it for a Player.
 */
public class JobHolder extends EntityController<Player> {

    /**
     * The player is only passed up to PlayerActionHandler. This class keeps no fields of its own,
     * so the mapping below is the same for every player.
     */
    public JobHolder(Player holder) {
        super(holder);
    }

    /**
     * Each branch returns a static field of its holder class, so no state object is built here and
     * every player gets the same object for a given key. The key must not be null: a switch on a
     * null enum throws NullPointerException before any case is checked.
     */
    @Override
    protected PlayerStateMachine<Player> getStateFor(PlayerAnimState key) {
        switch (key) {
            case IDLE:
                return PlayerIdleHolder.PlayerState;
            case MOVE:
                return PlayerMoveHolder.PlayerState;
            case JUMP:
                return PlayerJumpHolder.PlayerState;
            case FALL:
                // FALL reads PlayerFallState, while every other holder in this switch exposes
                // PlayerState. Renaming either field therefore breaks only this branch.
                return PlayerFallHolder.PlayerFallState;
            case HURT:
                return PlayerHurtHolder.PlayerState;
            case STUN:
                return PlayerStunHolder.PlayerState;
            case DIE:
                return PlayerDieHolder.PlayerState;
            case PICK:
                return PlayerPickHolder.PlayerState;
            /**
             * CASTLINE FISHING STATE*
             */
            case CAST_LINE_FISHING:
                return PlayerCastLineHolder.PlayerState;
            case WAITING_FOR_BITE_FISHING:
                return PlayerBiteHolder.PlayerState;
            case SET_HOOK_FISHING:
                return PlayerSetHookHolder.PlayerState;
            /**
             * MELEE STATE*
             */
            case MELEE_NORMAL_ATTACK:
                return PlayerMeleeHolder.PlayerState;

            /*
              AXE GROUP STATE
             */
            case AXE_NORMAL_ATTACK:
                return PlayerAxeHolder.PlayerState;
            case AXE_SKILL_1:
                return PlayerAxeSkill1Holder.PlayerState;
            case AXE_SKILL_2_START:
                // Two-phase skills have separate START and END keys, each with its own holder.
                // Both keys need a case, or the missing phase resolves to null.
                return PlayerAxeSkill2StartHolder.PlayerState;
            case AXE_SKILL_2_END:
                return PlayerAxeSkill2EndHolder.PlayerState;
            case AXE_SKILL_3:
                return PlayerAxeSkill3Holder.PlayerState;
            case AXE_SKILL_4:
                return PlayerAxeSkill4Holder.PlayerState;
            case AXE_SKILL_5_START:
                return PlayerAxeSkill5StartHolder.PlayerState;
            case AXE_SKILL_5_END:
                return PlayerAxeSkill5EndHolder.PlayerState;

            /*
              BOW GROUP STATE
             */
            case BOW_NORMAL_ATTACK:
                return PlayerBowHolder.PlayerState;
            case BOW_SKILL_1:
                return PlayerBowSkill1Holder.PlayerState;
            case BOW_SKILL_2:
                return PlayerBowSkill2Holder.PlayerState;
            case BOW_SKILL_3:
                return PlayerBowSkill3Holder.PlayerState;
            case BOW_SKILL_4:
                return PlayerBowSkill4Holder.PlayerState;
            case BOW_SKILL_5_START:
                return PlayerBowSkill5StartHolder.PlayerState;
            case BOW_SKILL_5_END:
                return PlayerBowSkill5EndHolder.PlayerState;

            /*
              SLINGSHOT GROUP STATE
             */
            case SLINGSHOT_NORMAL_ATTACK:
                return PlayerSlingHolder.PlayerState;
            case SLINGSHOT_SKILL_1:
                return PlayerSlingSkill1Holder.PlayerState;
            case SLINGSHOT_SKILL_2:
                return PlayerSlingSkill2Holder.PlayerState;
            case SLINGSHOT_SKILL_3:
                return PlayerSlingSkill3Holder.PlayerState;
            case SLINGSHOT_SKILL_4:
                return PlayerSlingSkill4Holder.PlayerState;
            case SLINGSHOT_SKILL_5_START:
                return PlayerSlingSkill5StartHolder.PlayerState;
            case SLINGSHOT_SKILL_5_END:
                return PlayerSlingSkill5EndHolder.PlayerState;

            /*
              SPEAR GROUP STATE
             */
            case SPEAR_NORMAL_ATTACK:
                return PlayerSpearHolder.PlayerState;
            case SPEAR_SKILL_1:
                return PlayerSpearSkill1Holder.PlayerState;
            case SPEAR_SKILL_2:
                return PlayerSpearSkill2Holder.PlayerState;
            case SPEAR_SKILL_3:
                return PlayerSpearSkill3Holder.PlayerState;
            case SPEAR_SKILL_4:
                return PlayerSpearSkill4Holder.PlayerState;
            case SPEAR_SKILL_5_START:
                return PlayerSpearSkill5StartHolder.PlayerState;
            case SPEAR_SKILL_5_END:
                return PlayerSpearSkill5EndHolder.PlayerState;
            /*
              WHIP GROUP STATE
             */
            case WHIP_NORMAL_ATTACK:
                return PlayerWhipHolder.PlayerState;
            case WHIP_SKILL_1:
                return PlayerWhipSkill1Holder.PlayerState;
            case WHIP_SKILL_2:
                return PlayerWhipSkill2Holder.PlayerState;
            case WHIP_SKILL_3:
                return PlayerWhipSkill3Holder.PlayerState;
            case WHIP_SKILL_4:
                return PlayerWhipSkill4Holder.PlayerState;
            case WHIP_SKILL_5_START:
                return PlayerWhipSkill5StartHolder.PlayerState;
            case WHIP_SKILL_5_END:
                return PlayerWhipSkill5EndHolder.PlayerState;
            case WHIP_SKILL_6:
                // Whip is the only group in this switch with a sixth skill key.
                return PlayerWhipSkill6Holder.PlayerState;

				/*
               STICK GROUP STATE
			 */
            case STICK_SKILL_1:
                // Stick skills run from 1 to 12, and skill 9 is split into START and END. The
                // other weapon groups here stop at skill 5 or 6.
                return PlayerStickSkill1Holder.PlayerState;
            case STICK_SKILL_2:
                return PlayerStickSkill2Holder.PlayerState;
            case STICK_SKILL_3:
                return PlayerStickSkill3Holder.PlayerState;
            case STICK_SKILL_4:
                return PlayerStickSkill4Holder.PlayerState;
            case STICK_SKILL_5:
                return PlayerStickSkill5Holder.PlayerState;
            case STICK_SKILL_6:
                return PlayerStickSkill6Holder.PlayerState;
            case STICK_SKILL_7:
                return PlayerStickSkill7Holder.PlayerState;
            case STICK_SKILL_8:
                return PlayerStickSkill8Holder.PlayerState;
            case STICK_SKILL_9_START:
                return PlayerStickSkill9StartHolder.PlayerState;
            case STICK_SKILL_9_END:
                return PlayerStickSkill9EndHolder.PlayerState;
            case STICK_SKILL_10:
                return PlayerStickSkill10Holder.PlayerState;
            case STICK_SKILL_11:
                return PlayerStickSkill11Holder.PlayerState;
            case STICK_SKILL_12:
                return PlayerStickSkill12Holder.PlayerState;
        }
        // Any key without a case above ends up here, including constants added to PlayerAnimState
        // later. The caller then gets null rather than an exception, so a new key needs its own
        // branch here before it has a state.
        return null;
    }
}
