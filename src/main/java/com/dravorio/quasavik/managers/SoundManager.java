/*
 * A static audio registry for a libGDX game. At class load it reads two index files. Sounds are
 * listed by key and created lazily on first use. Music files are queued into an AssetManager and
 * become playable once update() or finishLoading() has completed loading. Looping sounds are
 * tracked per owner object, so they can be stopped, queried or re-volumed later. Volumes are kept
 * internally as fractions from 0 to 1 but are exposed as integers from 0 to 100.
 */
package com.dravorio.quasavik.managers;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.Scheduler;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

import java.util.concurrent.TimeUnit;

public class SoundManager {

    /**
     * Fractions from 0 to 1; the setters take 0 to 100 and divide by 100.
     */
    private static float musicVolume = 0.5f;
    private static float soundVolume = 0.5f;

    /**
     * Holds only music; sounds are created directly through Gdx.audio in getSound.
     */
    private static AssetManager assetManager = new AssetManager();
    /**
     * Maps a file name without its extension to its internal path, for both sounds and music.
     * Music is indexed second, so a music file sharing a base name with a sound replaces the
     * sound's entry.
     */
    private static ObjectMap<String, String> soundPaths = new ObjectMap<>();
    /**
     * For each owner, maps each sound to its current loop instance id, where -1 means the loop was
     * stopped through stopLoop.
     */
    private static ObjectMap<Object, ObjectMap<Sound, Long>> loopingSounds = new ObjectMap<>();
    /**
     * Every Music that has been played, so that volume changes and stopOtherMusic reach all of
     * them.
     */
    private static ObjectSet<Music> musics = new ObjectSet<>();
    private static ObjectMap<String, Sound> loadedSounds = new ObjectMap<>();

    static {
        // iOS builds read their index files and audio from a separate folder.
        String soundFolder;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            soundFolder = "sounds_ios";
        } else {
            soundFolder = "sounds";
        }

        // Each non-blank line names a file in the folder. Lines naming missing files or extensions
        // other than ogg or wav are skipped without notice.
        String[] lines = Gdx.files.internal(soundFolder + "/sounds.txt").readString().split("\n");
        for (String s : lines) {
            s = s.trim();
            if (!s.isEmpty()) {
                FileHandle file = Gdx.files.internal(soundFolder + "/" + s);
                if (file.exists() && (file.extension().equals("ogg") || file.extension().equals("wav"))) {
                    soundPaths.put(file.nameWithoutExtension(), file.path());
                }
            }
        }
        lines = Gdx.files.internal(soundFolder + "/musics.txt").readString().split("\n");
        for (String s : lines) {
            s = s.trim();
            if (!s.isEmpty()) {
                FileHandle file = Gdx.files.internal(soundFolder + "/" + s);
                if (file.exists() && (file.extension().equals("ogg") || file.extension().equals("wav"))) {
                    // Only queued here; the actual loading happens through update() or
                    // finishLoading().
                    assetManager.load(file.path(), Music.class);
                    soundPaths.put(file.nameWithoutExtension(), file.path());
                }
            }
        }
    }

    public static long playSound(String key, Vector2 offset) {
        // sounds farther than 10 units from the player are skipped
        if (offset != null && Player.getInstance() != null) {
            // The offset is treated as a world position. For example, with the player at (0,0) and
            // an offset of (8,7), the distance is about 10.63, so the sound is skipped.
            if (offset.dst(Player.getInstance().getPosition()) > 10) {
                return -1;
            }
        }
        try {
            Sound sound = getSound(key);
            // Returns the libGDX instance id, or -1 when the key is unknown or the sound could not
            // be created.
            return sound != null ? sound.play(soundVolume) : -1L;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return -1L;
    }

    public static void loopSound(Object owner, String key, Vector2 offset) {
        // sounds farther than 10 units from the player are skipped
        if (offset != null && Player.getInstance() != null) {
            if (offset.dst(Player.getInstance().getPosition()) > 10) {
                return;
            }
        }
        try {
            ObjectMap<Sound, Long> map = loopingSounds.get(owner);
            if (map == null) {
                map = new ObjectMap<Sound, Long>();
                loopingSounds.put(owner, map);
            }

            Sound sound = getSound(key);
            if (sound == null) {
                return;
            }

            // If this owner already has a live loop of the same sound, it is stopped first, so two
            // copies never overlap and the old id is not lost.
            long lastLoopID = map.get(sound, -1L);
            if (lastLoopID != -1) {
                stopLoop(owner, key);
            }
            map.put(sound, sound.loop(soundVolume));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * The first request for a key creates the Sound and caches it. An unknown key returns null. A
     * failed creation is not cached, so it is attempted again on the next call.
     */
    private static Sound getSound(String key) {
        if (loadedSounds.containsKey(key)) {
            return loadedSounds.get(key);
        }
        String path = soundPaths.get(key);
        if (path == null) {
            return null;
        }
        try {
            Sound sound = Gdx.audio.newSound(Gdx.files.internal(path));
            loadedSounds.put(key, sound);
            return sound;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void playMusic(final String key) {
        // While music is still loading, this call reschedules itself every 1000 ms until the
        // AssetManager reports that it has finished.
        if (!assetManager.isFinished()) {
            Scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    playMusic(key);
                }
            }, 1000L, TimeUnit.MILLISECONDS);
            return;
        }
        try {
            // An unknown key yields a null path, which makes get throw. The catch block then
            // passes null to stopOtherMusic, which stops all music.
            Music music = assetManager.get(soundPaths.get(key));
            stopOtherMusic(music);
            musics.add(music);
            music.setVolume(musicVolume);
            music.setLooping(true);
            music.play();
        } catch (Exception e) {
            stopOtherMusic(null);
            System.out.println(e.getMessage());
        }
    }

    public static int getMusicVolume() {
        // For example, a stored value of 0.5 is returned as 50.
        return (int)(musicVolume * 100);
    }
    public static void setMusicVolume(final float volume) {
        GameSettings.setMusicVolume(volume);
        // For example, setMusicVolume(80) stores 0.8 and applies it to every music played so far.
        musicVolume = volume / 100;
        for (Music music : musics) {
            music.setVolume(musicVolume);
        }
    }
    public static int getSoundVolume() {
        return (int)(soundVolume * 100);
    }
    public static void setSoundVolume(final float volume) {
        GameSettings.setSoundVolume(volume);
        // cập nhật giá trị volume
        soundVolume = volume / 100;
        // update volume of looping sounds
        for (Object owner : loopingSounds.keys()) {
            ObjectMap<Sound, Long> map = loopingSounds.get(owner);
            for (Sound sound : map.keys()) {
                sound.setVolume(map.get(sound, -1L), soundVolume);
            }
        }
    }

    public static void stopAllLoops() {
         // The stored ids are left in the maps, so getLoopId still returns the old ids after this
         // call.
         for (ObjectMap<Sound, Long> map : loopingSounds.values()) {
            for (Sound sound : map.keys()) {
                sound.stop(map.get(sound, -1L));
            }
        }
    }

    public static void stopOtherMusic(Music mscNotStop) {
        for (Music music : musics) {
            // Passing null matches no music, so every tracked music is stopped.
            if (music.equals(mscNotStop)) {
                continue;
            }
            music.stop();
        }
    }

    public static void stopLoop(Object owner, String key) {
        try {
            ObjectMap<Sound, Long> map = loopingSounds.get(owner);
            if (map == null) {
                return;
            }

            Sound sound = getSound(key);
            if (sound == null) {
                return;
            }

            long lastLoopID = map.get(sound, -1L);
            if (lastLoopID == -1) {
                return;
            }

            sound.stop(lastLoopID);
            // The id is set to -1 rather than removed, so getLoopId and loopSound treat the loop
            // as stopped.
            map.put(sound, -1L);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void stopMusic(String key) {
        // The music is stopped but stays in the musics set, so later volume changes still apply to
        // it.
        try {
            ((Music) assetManager.get(soundPaths.get(key))).stop();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void finishLoading() {
        // Blocks until every queued music file is loaded, after which playMusic plays immediately
        // instead of rescheduling.
        assetManager.finishLoading();
    }

    /** Called each frame (GameApp.render): the queued music goes on loading. */
    public static void update() {
        assetManager.update();
    }

    public static long getLoopId(Object owner, String key) {
        try {
            ObjectMap<Sound, Long> map = loopingSounds.get(owner);
            if (map == null) {
                return -1;
            }

            Sound sound = getSound(key);
            if (sound == null) {
                return -1;
            }

            // Returns -1 when this owner never looped the sound or its loop was stopped through
            // stopLoop.
            return map.get(sound, -1L);
        } catch (Exception e) {
            return -1;
        }
    }
}
