/**
 * 音像示例
 */
final class SoundExample {

    /**
     * Each pause lets the current player sound before the next call changes it, because playback
     * keeps running after the play call returns.
     */
    public static void main(String[] args) throws InterruptedException {
        SoundManager manager = new SoundManager();
        manager.setTable(new SoundTable());

        System.out.println("Music 0, looped");
        // A count of -1 keeps the track playing until it is stopped, while a count of 1 lets it
        // end after one pass.
        manager.playMusic(0, -1);
        Thread.sleep(2000);
        System.out.println("Effect 0");
        manager.playSound2(0);
        Thread.sleep(1000);
        System.out.println("Sound off: everything stops, effect 0 plays nothing");
        // Turning sound off closes what is playing, and play calls made while it is off start
        // nothing.
        manager.setEnabled(false);
        manager.playSound2(0);
        Thread.sleep(1000);
        System.out.println("Sound on: music 0, looped");
        manager.setEnabled(true);
        manager.playMusic(0, -1);
        Thread.sleep(2000);
        System.out.println("Stop the music");
        manager.stopMusic();
        Thread.sleep(500);
        System.out.println("Stop all");
        manager.stopAll();
    }
}
