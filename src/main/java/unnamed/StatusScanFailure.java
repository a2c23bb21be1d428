package unnamed;

/**
 * Why a scan found nothing: NO_MEDIA the status folders hold no image or video, FOLDER_NOT_FOUND
 * no status folder below the picked one, INVALID_FOLDER the picked root is no directory.
 */
public enum StatusScanFailure implements StatusResult {
    /**
     * The values carry no data; the value alone tells the screen why.
     */
    NO_MEDIA,
    FOLDER_NOT_FOUND,
    INVALID_FOLDER
}
