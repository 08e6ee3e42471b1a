/*
 * Maps each player animation key to the state object that runs it, as the Player-typed override of
 * the getState hook from EntityController. The keys fall into groups: basic movement and status,
 * three fishing steps, one plain melee attack, and then the axe, bow, slingshot, spear, whip and
 * stick weapons. Several skills are split into START and END keys that map to two different state
 * classes, so each phase is looked up on its own. Since every branch hands back a shared INSTANCE,
 * anything a state keeps in its own fields is shared by every player that holds one of these
 * controllers.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import DalnoRel.SlingshotSkill5Handler;
import DalnoRel.SlingshotSkillHandler;
import WelleLor.WhipSkill5Handler;
import WelleLor.WhipSkill6Handler;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;
import dorleTix.Skill10State;
import dorleTix.Skill11State;
import dorleTix.Skill12State;
import dorleTix.Skill6State;
import dorleTix.Skill7State;
import dorleTix.Skill8State;
import dorleTix.Skill9EndState;
import dorleTix.Skill9State;
import galnoTia.AxeSkill;
import galnoTia.AxeSkill2Handler;
import galnoTia.AxeSkill5;
import galnoTia.AxeSkill5Handler;
import playerstates.AxeAttackState;
import playerstates.AxeSkillState;
import playerstates.BowSkill3State;
import playerstates.BowSkill4State;
import playerstates.PlayerAxeState;
import pririTro.SpearSkillTwoState;
import states.BowSkill5EndState;
import states.BowSkillState;
import states.SpearAttackState;
import states.SpearSkill2State;
import states.SpearSkill3State;
import states.SpearSkill5StartState;
import states.Skill2State;
import states.Skill3State;
import states.Skill4State;
import states.WhipSkill3State;
import states.WhipSkill4State;
import whip.WhipAttackState;

/**
 * Holds no fields of its own; all behavior here is the fixed key-to-state table in getState, and
 * the holder is passed straight to the base class.
 */
public class JobHolder extends EntityController<Player> {

    /**
     * The holder is stored by EntityController; this constructor adds no checks or setup of its
     * own.
     */
    public JobHolder(Player holder) {
        super(holder);
    }

    /**
     * Each branch returns a state's shared INSTANCE, so no state object is built here and every
     * player gets the same object for a given key. The key must not be null: a switch on a
     * null enum throws NullPointerException before any case is checked.
     */
    @Override
    protected State<Player> getState(AnimState key) {
        // The cases are grouped by weapon for reading only; switch cases do not fall through here
        // because each one returns, so their order does not affect which state is chosen.
        switch (key) {
            case IDLE:
                return PlayerIdleState.INSTANCE;
            case MOVE:
                return PlayerMoveState.INSTANCE;
            case JUMP:
                return PlayerJumpState.INSTANCE;
            case FALL:
                return PlayerFallState.INSTANCE;
            case HURT:
                return PlayerHurtState.INSTANCE;
            case STUN:
                return PlayerStunState.INSTANCE;
            case DIE:
                return PlayerDeadState.INSTANCE;
            case PICK:
                return PlayerPickState.INSTANCE;
            /**
             * CASTLINE FISHING STATE*
             */
            case CAST_LINE_FISHING:
                return PlayerCastLineState.INSTANCE;
            case WAITING_FOR_BITE_FISHING:
                return PlayerFishingWaitState.INSTANCE;
            case SET_HOOK_FISHING:
                return PlayerFishingState.INSTANCE;
            /**
             * MELEE STATE*
             */
            case MELEE_NORMAL_ATTACK:
                // Written with its package because playerstates, lorvador and states each have a
                // class named AttackState, and an import can bring in only one of them by its
                // short name.
                return playerstates.AttackState.INSTANCE;

            /*
              AXE GROUP STATE
             */
            case AXE_NORMAL_ATTACK:
                return AxeAttackState.INSTANCE;
            case AXE_SKILL_1:
                return AxeSkill.INSTANCE;
            case AXE_SKILL_2_START:
                return AxeSkillState.INSTANCE;
            case AXE_SKILL_2_END:
                return AxeSkill2Handler.INSTANCE;
            case AXE_SKILL_3:
                // The package is written out in full since no import brings talmeRio in; the short
                // name Skill alone would not resolve.
                return talmeRio.Skill.INSTANCE;
            case AXE_SKILL_4:
                return PlayerAxeState.INSTANCE;
            case AXE_SKILL_5_START:
                return AxeSkill5.INSTANCE;
            case AXE_SKILL_5_END:
                return AxeSkill5Handler.INSTANCE;

            /*
              BOW GROUP STATE
             */
            case BOW_NORMAL_ATTACK:
                // The bow's normal attack and BOW_SKILL_2 and BOW_SKILL_5_START use lorvador
                // classes whose names clash with imported or other qualified classes, so each is
                // qualified.
                return lorvador.AttackState.INSTANCE;
            case BOW_SKILL_1:
                return BowSkillState.INSTANCE;
            case BOW_SKILL_2:
                return lorvador.Skill2State.INSTANCE;
            case BOW_SKILL_3:
                return BowSkill3State.INSTANCE;
            case BOW_SKILL_4:
                return BowSkill4State.INSTANCE;
            case BOW_SKILL_5_START:
                return lorvador.Skill5State.INSTANCE;
            case BOW_SKILL_5_END:
                return BowSkill5EndState.INSTANCE;

            /*
              SLINGSHOT GROUP STATE
             */
            case SLINGSHOT_NORMAL_ATTACK:
                // Slingshot attack and SLINGSHOT_SKILL_5_START come from states, which also
                // supplies the imported Skill2State, Skill3State and Skill4State used just below.
                return states.AttackState.INSTANCE;
            case SLINGSHOT_SKILL_1:
                return SlingshotSkillHandler.INSTANCE;
            case SLINGSHOT_SKILL_2:
                return Skill2State.INSTANCE;
            case SLINGSHOT_SKILL_3:
                return Skill3State.INSTANCE;
            case SLINGSHOT_SKILL_4:
                return Skill4State.INSTANCE;
            case SLINGSHOT_SKILL_5_START:
                return states.Skill5State.INSTANCE;
            case SLINGSHOT_SKILL_5_END:
                return SlingshotSkill5Handler.INSTANCE;

            /*
              SPEAR GROUP STATE
             */
            case SPEAR_NORMAL_ATTACK:
                return SpearAttackState.INSTANCE;
            case SPEAR_SKILL_1:
                // Two different SpearSkillState classes are used: SPEAR_SKILL_1 gets the one in
                // pririTro and SPEAR_SKILL_4 gets the one in skills, so swapping the qualifiers
                // swaps the two skills.
                return pririTro.SpearSkillState.INSTANCE;
            case SPEAR_SKILL_2:
                return SpearSkill2State.INSTANCE;
            case SPEAR_SKILL_3:
                return SpearSkill3State.INSTANCE;
            case SPEAR_SKILL_4:
                return skills.SpearSkillState.INSTANCE;
            case SPEAR_SKILL_5_START:
                return SpearSkill5StartState.INSTANCE;
            case SPEAR_SKILL_5_END:
                return SpearSkillTwoState.INSTANCE;
            /*
              WHIP GROUP STATE
             */
            case WHIP_NORMAL_ATTACK:
                return WhipAttackState.INSTANCE;
            case WHIP_SKILL_1:
                // WHIP_SKILL_1 and WHIP_SKILL_2 likewise use two classes both named
                // WhipSkillState, from states and from whip; the package alone tells them apart.
                return states.WhipSkillState.INSTANCE;
            case WHIP_SKILL_2:
                return whip.WhipSkillState.INSTANCE;
            case WHIP_SKILL_3:
                return WhipSkill3State.INSTANCE;
            case WHIP_SKILL_4:
                return WhipSkill4State.INSTANCE;
            case WHIP_SKILL_5_START:
                return WhipSkill5Handler.INSTANCE;
            case WHIP_SKILL_5_END:
                // The whip's END phase uses playerstates.Skill5State, which is a separate class
                // from the Skill5State variants used by the bow, slingshot and stick groups.
                return playerstates.Skill5State.INSTANCE;
            case WHIP_SKILL_6:
                return WhipSkill6Handler.INSTANCE;

				/*
               STICK GROUP STATE
			 */
            case STICK_SKILL_1:
                // Stick skills 1 and 2 use classes from the gamescreen states package; their short
                // names clash with the imported Skill2State from states, so the full path is
                // needed.
                return com.dravorio.quasavik.screens.gamescreen.states.Skill1State.INSTANCE;
            case STICK_SKILL_2:
                return com.dravorio.quasavik.screens.gamescreen.states.Skill2State.INSTANCE;
            case STICK_SKILL_3:
                // STICK_SKILL_3 to STICK_SKILL_5 use dorleTix classes written with their package,
                // because Skill3State is already imported from states and Skill5State exists in
                // several packages.
                return dorleTix.Skill3State.INSTANCE;
            case STICK_SKILL_4:
                return dorleTix.Skill4State.INSTANCE;
            case STICK_SKILL_5:
                return dorleTix.Skill5State.INSTANCE;
            case STICK_SKILL_6:
                return Skill6State.INSTANCE;
            case STICK_SKILL_7:
                return Skill7State.INSTANCE;
            case STICK_SKILL_8:
                return Skill8State.INSTANCE;
            case STICK_SKILL_9_START:
                return Skill9State.INSTANCE;
            case STICK_SKILL_9_END:
                return Skill9EndState.INSTANCE;
            case STICK_SKILL_10:
                return Skill10State.INSTANCE;
            case STICK_SKILL_11:
                return Skill11State.INSTANCE;
            case STICK_SKILL_12:
                return Skill12State.INSTANCE;
        }
        // Only a key with no case above reaches this line, and it yields null rather than a state,
        // so any caller has to handle a null result for such a key.
        return null;
    }
}
