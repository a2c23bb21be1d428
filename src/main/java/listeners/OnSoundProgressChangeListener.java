package listeners;

/**
 * Told each time a level bar (player.SoundView) gets a new progress.
 */
public interface OnSoundProgressChangeListener {
    /**
     * The range of progress is set by the bar, not here.
     */
    void onProgressChanged(int progress);
}
