/*
 * Plays one sound resource at a time through a single static Player, and play does nothing while
 * soundEnabled is false. currentSound names the loaded path, so a repeat call with that path
 * restarts the existing player, which pause keeps for this. stop closes the player and clears
 * currentSound, so the next play builds a new one.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{
    public static boolean soundEnabled;
    private static int volume;
    private static Player player;
    private static VolumeControl volumeControl;
    public static String currentSound;

    static {
        SoundManager.soundEnabled = false;
        SoundManager.volume = 5;
        SoundManager.player = null;
        SoundManager.volumeControl = null;
        SoundManager.currentSound = "";
    }

    private SoundManager() {
    }

    public static void play(final String path, final int loopCount) {
        if (!SoundManager.soundEnabled) {
            return;
        }
        // The same path reuses the existing player instead of reloading it. PREFETCHED is the
        // state a stopped player is in after pause().
        if (path.equals(SoundManager.currentSound)) {
            try {
                if (SoundManager.player != null) {
                    if (SoundManager.player.getState() == Player.PREFETCHED) {
                        SoundManager.player.setMediaTime(-1L);
                    }
                    SoundManager.player.start();
                    return;
                }
            }
            catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
        // A new path first closes any old player; the MIME type then comes from the file
        // extension, defaulting to MIDI.
        stop();
        String mimeType = "audio/midi";
        if (path.indexOf(".wav") > -1) {
            mimeType = "audio/x-wav";
        }
        if (path.indexOf(".mp3") > -1) {
            mimeType = "audio/mpeg";
        }
        else if (path.indexOf(".amr") > -1) {
            mimeType = "audio/amr";
        }
        try {
            SoundManager.player = Manager.createPlayer("".getClass().getResourceAsStream(path), mimeType);
            SoundManager.player.realize();
            SoundManager.player.prefetch();
            SoundManager.volumeControl = (VolumeControl)SoundManager.player.getControl("VolumeControl");
            final int volume = SoundManager.volume;
            // volume runs 0 to 10 and VolumeControl 0 to 100, so the default 5 sets level 50.
            if (SoundManager.soundEnabled && volume >= 0 && volume <= 10) {
                if (SoundManager.volumeControl != null) {
                    SoundManager.volumeControl.setLevel(volume * 10);
                }
                SoundManager.volume = volume;
            }
            // A loop count of -1 repeats without end, as RestoreScene uses; 1 plays once.
            SoundManager.player.setLoopCount(loopCount);
            SoundManager.player.start();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (MediaException ex) {
            ex.printStackTrace();
        }
        // The path is stored even when loading threw; if no player was created, the reuse branch
        // finds player null and the next call loads it again.
        SoundManager.currentSound = path;
    }

    public static void pause() {
        if (SoundManager.player == null) {
            return;
        }
        try {
            // Stopping without closing keeps the player and currentSound, so play with the same
            // path resumes it.
            SoundManager.player.stop();
        }
        catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    public static void stop() {
        // volumeControl is dropped even if no player exists, while currentSound is cleared only
        // once the player closes without error.
        SoundManager.volumeControl = null;
        if (SoundManager.player == null) {
            return;
        }
        try {
            SoundManager.player.stop();
            SoundManager.player.close();
            SoundManager.player = null;
            SoundManager.currentSound = "";
        }
        catch (MediaException ex) {
            ex.printStackTrace();
        }
    }
}
