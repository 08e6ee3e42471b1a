package com.dravorio.quasavik.models.clan;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Array;

/**
 * Plain holder: the lists start empty and leader stays null until assigned.
 */
public class Clan {

    public Array<String> notices = new Array<>();
    public Array<Item> items = new Array<>();
    public Array<ClanMember> members = new Array<>();
    public Array<ClanRegistry> clanRegistries = new Array<>();
    public Member leader;
    /** The players who asked to join, for the leader and deputies to accept or decline. */
    public Array<ClanMember> requests = new Array<>();
}
