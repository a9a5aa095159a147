/**
 * 音像表
 */
final class SoundTable {

    /**
     * Holds a single entry, so getMusicCount returns 1.
     */
    public static final String[] musicFiles = {
        "/theme.mid"
    };
    /**
     * Only index 0 exists; getEffectPath throws ArrayIndexOutOfBoundsException for any other
     * index.
     */
    public static final String[] effectFiles = {
        "/sfx0.mid",};

    public SoundTable() {
    }

    public static String getEffectPath(int index) {
        return effectFiles[index];
    }

    public static int getMusicCount() {
        return musicFiles.length;
    }

    public static String getMusicPath(int index) {
        return musicFiles[index];
    }
}
