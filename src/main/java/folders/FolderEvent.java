package folders;

/**
 * Swipes on the folder screen's resume card, in the order FolderFragment.handleEvent maps them:
 * up opens the player, the others hide the card.
 */
public enum FolderEvent {
    /**
     * Left and right come from horizontal swipes, up and down from vertical ones, in
     * ResumeCardTouchListener.
     */
    SWIPE_LEFT,
    SWIPE_RIGHT,
    SWIPE_UP,
    SWIPE_DOWN
}
