/*
 * Plays sound effects and background music from classpath resources through MIDP players. Each
 * playEffect call rebuilds the slot's player via loadPlayer and starts it. startMusic first stops
 * every effect and the current music, then loads and starts a MIDI track. The enabled flag gates
 * both paths, and setEnabled stops everything before changing it; resource paths come from
 * SoundTable's static arrays.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 音像管理器
 */
final class SoundManager {

    /**
     * One player per effect index; loadPlayer fills a slot and stopPlayer closes and nulls it.
     */
    private Player[] players = new Player[16];
    private Player music;
    /**
     * When false, playEffect and startMusic return before loading anything.
     */
    private boolean enabled = true;

    public final void setTable(SoundTable table) {
        this.table = table;
    }

    /**
     * Creates a fresh player on every call and releases the one it replaces. A path ending in
     * anything but .wav, .amr or .mid leaves the slot unchanged.
     */
    private void loadPlayer(int index) {
        String path = SoundTable.getEffectPath(index);
        System.out.println("Trying to load " + path);
        // Kept so the old player is stopped and closed only after the slot has been reassigned.
        Player previous = players[index];

        try {
            InputStream is = getClass().getResourceAsStream(path);
            // 根据文件类型加载不同的Player
            if (path.endsWith(".wav")) {
                players[index] = Manager.createPlayer(is, "audio/x-wav");
            } else if (path.endsWith(".amr")) {
                players[index] = Manager.createPlayer(is, "audio/amr");
            } else if (path.endsWith(".mid")) {
                players[index] = Manager.createPlayer(is, "audio/midi");
            }
        } catch (Exception ex) {
            System.out.println("Failed to load: " + path + " - " + ex);
        }

        // If no extension matched or creation threw, the slot still holds previous, so it is left
        // open and reused.
        if (previous != null && previous != players[index]) {
            try {
                previous.stop();
                previous.close();
            } catch (Exception ex) {
            }
        }
    }

    private void loadMusic(int index) {
        String path = SoundTable.getMusicPath(index);

        try {
            InputStream is = getClass().getResourceAsStream(path);

            // Only MIDI is recognised; other extensions leave music null, since startMusic's
            // stopAll already cleared it.
            if (path.endsWith(".mid")) {
                music = Manager.createPlayer(is, "audio/midi");
            }
        } catch (Exception ex) {
            System.out.println("Failed to load: " + path + " - " + ex);
        }
    }

    public final void setEnabled(boolean enabled) {
        // Silences everything before the flag changes, so disabling also stops current playback.
        stopAll(); // 调用stopAll

        this.enabled = enabled;
    }

    public final void playSound2(int index) {
        playEffect(index);
    }

    /**
     * Index -1 means no sound; index 0 loads "/sfx0.mid" as audio/midi and starts it, and an index
     * past SoundTable's effect list throws there and is printed by the catch below.
     */
    private void playEffect(int index) {
        if (!enabled || index == -1) {
            return;
        }

        try {
            loadPlayer(index);

            if (players[index] == null) {
                return;
            }

            players[index].start();
        } catch (Exception ex) {
            System.out.println("playSound(" + index + ") error: " + ex);
        }
    }

    private void stopPlayer(int index) {
        if (players[index] == null) {
            return;
        }

        // If stop or close throws, the slot is not nulled and keeps the player.
        try {
            players[index].stop();
            players[index].close();
            players[index] = null;
        } catch (Exception ex) {
        }
    }

    public final void stopAll() {
        for (int i = 0; i < players.length; i++) {
            stopPlayer(i);
        }

        stopMusic();
    }

    public final void playMusic(int index, int loop) {
        // Only loop -1 repeats forever; any other value plays once, e.g. playMusic(0, -1) loops
        // /theme.mid.
        startMusic(index, loop == -1);
    }

    private void startMusic(int index, boolean loop) {
        // 停止其他包括背景音乐和效果

        stopAll();
        // stopAll above runs first, so even a disabled or -1 call silences current playback.
        if (!enabled || index == -1) {
            return;
        }

        if (index >= SoundTable.getMusicCount()) {
            return;
        }

        loadMusic(index);

        try {
            if (music == null) {
                return;
            }

            // A loop count of -1 repeats indefinitely; 1 plays once.
            music.setLoopCount(loop ? -1 : 1);
            music.start();
        } catch (Exception ex) {
            System.out.println(ex);
        }

    }

    public final void stopMusic() {
        if (music != null) {
            // music is nulled only if stop and close both succeed.
            try {
                music.stop();
                music.close();
                music = null;
            } catch (Exception ex) {
            }
        }
    }

    SoundTable table;

}
