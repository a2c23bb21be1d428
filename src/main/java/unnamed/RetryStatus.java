/*
 * A field-less status value: every RetryStatus equals every other, all share one hash taken from
 * the class name, and each prints as "Retry".
 */
package unnamed;

public final class RetryStatus extends Status {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RetryStatus.class != obj.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return RetryStatus.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "Retry";
    }
}
