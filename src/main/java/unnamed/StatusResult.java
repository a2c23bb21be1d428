package unnamed;

/**
 * The outcome of a status folder scan: a StatusScanSuccess or one of the StatusScanFailure values.
 */
public interface StatusResult {
}
