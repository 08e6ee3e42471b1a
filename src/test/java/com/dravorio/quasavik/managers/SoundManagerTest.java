/*
 * Replaces Gdx.audio with a dynamic proxy that logs each call and returns a logging Sound proxy,
 * so playSound can be checked without real audio. The original Audio is restored in the finally
 * block even when an assert fails.
 */
package com.dravorio.quasavik.managers;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.dravorio.HeadlessGdx;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SoundManagerTest {
    @Test
    public void aListedSoundPlaysAtTheSetVolumeAndAnUnlistedOneNot() {
        HeadlessGdx.start();
        List<String> calls = new ArrayList<>();
        Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
                (proxy, method, args) -> {
                    // Logs the method name with its first argument. Methods returning long, such
                    // as play, return 7 as the sound id.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return method.getReturnType() == long.class ? 7L : null;
                });
        Audio audio = Gdx.audio;
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return sound;
                });
        try {
            SoundManager.setSoundVolume(40);
            // A listed name loads sounds/hit_1.wav and plays it with volume 40 as 0.4; an unlisted
            // name returns -1.
            assertEquals(7L, SoundManager.playSound("hit_1", null));
            assertEquals(-1L, SoundManager.playSound("no_such_sound", null));
        } finally {
            Gdx.audio = audio;
        }
        // Exactly these two calls: the unlisted sound made no audio call at all.
        assertEquals(List.of("newSound sounds/hit_1.wav", "play 0.4"), calls);
    }
}
