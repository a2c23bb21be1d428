/*
 * Saves a bottom sheet's state, peek height and three flags into a Parcel and restores them from
 * it. Booleans are written as 1 or 0, and on reading only 1 counts as true.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetState extends ViewSavedStateBase {

    public static final Parcelable.Creator<BottomSheetState> CREATOR = new StateCreator(1);
    public final int state;
    public final int peekHeight;
    public final boolean hideable;
    public final boolean fitToContents;
    public final boolean skipCollapsed;

    /**
     * Fields are read in exactly the order writeToParcel writes them, after the superclass reads
     * its own part first. Reordering either side shifts every later value.
     */
    public BottomSheetState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        state = parcel.readInt();
        peekHeight = parcel.readInt();
        hideable = parcel.readInt() == 1;
        fitToContents = parcel.readInt() == 1;
        skipCollapsed = parcel.readInt() == 1;
    }

    public BottomSheetState(BottomSheetBehavior bottomSheetBehavior) {
        // Starts from EMPTY_STATE, so no parent view state is carried. The five values are copied
        // from the behavior at construction and never change afterwards.
        super(AbsSavedState.EMPTY_STATE);
        state = bottomSheetBehavior.N;
        peekHeight = bottomSheetBehavior.e;
        hideable = bottomSheetBehavior.b;
        fitToContents = bottomSheetBehavior.I;
        skipCollapsed = bottomSheetBehavior.J;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(state);
        parcel.writeInt(peekHeight);
        parcel.writeInt(hideable ? 1 : 0);
        parcel.writeInt(fitToContents ? 1 : 0);
        parcel.writeInt(skipCollapsed ? 1 : 0);
    }
}
