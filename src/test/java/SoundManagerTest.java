/*
 * Checks how SoundManager opens and closes its MMAPI players by reading its private music and
 * players fields through reflection and asserting each Player's state after play, stop and enable
 * calls. JUnit creates a new instance for each test, so every test gets a fresh manager, and setUp
 * gives it a new SoundTable. tearDown stops everything so no player keeps sounding into the next
 * test. The sleeps give playback enough time to tell a looping track from one that has finished.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 音像管理器测试
 */
public final class SoundManagerTest {

    private final SoundManager manager = new SoundManager();

    @Before
    public void setUp() {
        manager.setTable(new SoundTable());
    }

    @After
    public void tearDown() {
        manager.stopAll();
    }

    /**
     * Reads a private field by name, so renaming that field in SoundManager makes every test that
     * uses this helper throw.
     */
    private Object field(String name) throws Exception {
        Field field = SoundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(manager);
    }

    private Player music() throws Exception {
        return (Player) field("music");
    }

    /**
     * Takes the player stored at that slot of the effects array, which the tests expect to be null
     * before any effect starts there.
     */
    private Player effect(int index) throws Exception {
        return ((Player[]) field("players"))[index];
    }

    @Test
    public void playMusicLoopsOrPlaysOnceAndSilencesFirst() throws Exception {
        manager.playMusic(0, -1);
        Player looped = music();
        // After 1.5 s a looped track must still be started, while the single-pass track played
        // below must be closed by the same delay.
        Thread.sleep(1500);
        assertEquals(Player.STARTED, looped.getState());

        manager.playSound2(0);
        Player effect = effect(0);
        // Starting new music must close both the old track and any running effect before the new
        // track starts.
        manager.playMusic(0, 1);
        assertEquals(Player.CLOSED, looped.getState());
        assertEquals(Player.CLOSED, effect.getState());
        Player once = music();
        assertEquals(Player.STARTED, once.getState());
        Thread.sleep(1500);
        assertEquals(Player.CLOSED, once.getState());

        manager.playMusic(0, -1);
        Player playing = music();
        // An index below zero, or one equal to the music count, stops the current track and leaves
        // no music player behind.
        manager.playMusic(-1, -1);
        assertEquals(Player.CLOSED, playing.getState());
        assertNull(music());

        manager.playMusic(0, -1);
        playing = music();
        manager.playMusic(SoundTable.getMusicCount(), -1);
        assertEquals(Player.CLOSED, playing.getState());
        assertNull(music());
    }

    @Test
    public void playSound2StartsEffectAndOnlyLogsBadIndex() throws Exception {
        // Out-of-range effect indices, such as -1 or the table length, must create no player.
        manager.playSound2(-1);
        manager.playSound2(SoundTable.effectFiles.length);
        assertNull(effect(0));

        manager.playSound2(0);
        Player first = effect(0);
        assertEquals(Player.STARTED, first.getState());
        // Replaying the same effect closes its earlier player and puts a newly started one in the
        // same slot.
        manager.playSound2(0);
        assertEquals(Player.CLOSED, first.getState());
        assertEquals(Player.STARTED, effect(0).getState());
    }

    @Test
    public void stopMusicLeavesEffectsAndStopAllClosesThem() throws Exception {
        manager.playMusic(0, -1);
        manager.playSound2(0);
        Player music = music();
        Player effect = effect(0);

        // Stopping music must not touch effects, so the effect is still started until stopAll
        // closes it.
        manager.stopMusic();
        assertEquals(Player.CLOSED, music.getState());
        assertNull(music());
        assertEquals(Player.STARTED, effect.getState());

        manager.stopAll();
        assertEquals(Player.CLOSED, effect.getState());
    }

    @Test
    public void setEnabledSilencesAndGatesPlaying() throws Exception {
        manager.playMusic(0, -1);
        manager.playSound2(0);
        Player music = music();
        Player effect = effect(0);

        // Turning sound off closes both players, and later play calls leave both fields null until
        // sound is turned back on.
        manager.setEnabled(false);
        assertEquals(Player.CLOSED, music.getState());
        assertEquals(Player.CLOSED, effect.getState());
        manager.playMusic(0, -1);
        manager.playSound2(0);
        assertNull(music());
        assertNull(effect(0));

        manager.setEnabled(true);
        manager.playMusic(0, -1);
        assertEquals(Player.STARTED, music().getState());
    }
}
