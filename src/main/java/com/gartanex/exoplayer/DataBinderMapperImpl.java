/*
 * Finds the data binding class for an inflated layout. getDataBinder turns a layout resource id
 * into a small type constant through layoutIdToType. It then checks that the root view's tag is
 * the expected "layout/<name>_0" string and builds the matching binding from the view. getLayoutId
 * goes the other way through tagToLayoutId, from a tag back to a layout id. Both maps are filled
 * by static initializers when the class loads and are read by the lookup methods.
 * collectDependencies adds the mapper from the data binding base adapters library, and
 * convertBrIdToString knows binding id 0 only.
 */
package com.gartanex.exoplayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityFolderListBinding;
import databinding.ActivityMainBinding;
import databinding.ActivityPaymentBinding;
import databinding.ActivitySplashBinding;
import databinding.ActivityStreamBinding;
import databinding.ActivityVideoListBinding;
import databinding.BottomSheetDialogBinding;
import databinding.BottomSheetVideoInformationBinding;
import databinding.DeleteDialogBinding;
import databinding.FragmentRecordClipDialogBinding;
import databinding.ProgressDialogBinding;
import databinding.RowVideoBinding;
import databinding.TrackSelectionDialogBinding;
import databinding.VfolderBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The type constants start at 1 because SparseIntArray.get returns 0 for a key it does not hold.
   * getDataBinder's "greater than 0" test relies on this to tell a known layout from an unknown
   * one.
   */
  private static final int LAYOUT_ACTIVITYFOLDERLIST = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYPAYMENT = 3;

  private static final int LAYOUT_ACTIVITYSPLASH = 4;

  private static final int LAYOUT_ACTIVITYSTREAM = 5;

  private static final int LAYOUT_ACTIVITYVIDEOLIST = 6;

  private static final int LAYOUT_BOTTOMSHEETDIALOG = 7;

  private static final int LAYOUT_BOTTOMSHEETVIDEOINFORMATION = 8;

  private static final int LAYOUT_DELETEDIALOG = 9;

  private static final int LAYOUT_FRAGMENTRECORDCLIPDIALOG = 10;

  private static final int LAYOUT_PROGRESSDIALOG = 11;

  private static final int LAYOUT_ROWVIDEO = 12;

  private static final int LAYOUT_TRACKSELECTIONDIALOG = 13;

  private static final int LAYOUT_VFOLDER = 14;

  // Maps layout resource ids to the binding type constants above.
  public static final SparseIntArray layoutIdToType = new SparseIntArray(14);

  static {
    // Each key is a layout resource id and each value is one of the constants above. A layout left
    // out here falls through getDataBinder to null, even if it has a case in the switch.
    layoutIdToType.put(R.layout.activity_folder_list, LAYOUT_ACTIVITYFOLDERLIST);
    layoutIdToType.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIdToType.put(R.layout.activity_payment, LAYOUT_ACTIVITYPAYMENT);
    layoutIdToType.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutIdToType.put(R.layout.activity_stream, LAYOUT_ACTIVITYSTREAM);
    layoutIdToType.put(R.layout.activity_video_list, LAYOUT_ACTIVITYVIDEOLIST);
    layoutIdToType.put(R.layout.bottom_sheet_dialog, LAYOUT_BOTTOMSHEETDIALOG);
    layoutIdToType.put(R.layout.bottom_sheet_video_information, LAYOUT_BOTTOMSHEETVIDEOINFORMATION);
    layoutIdToType.put(R.layout.delete_dialog, LAYOUT_DELETEDIALOG);
    layoutIdToType.put(R.layout.fragment_record_clip_dialog, LAYOUT_FRAGMENTRECORDCLIPDIALOG);
    layoutIdToType.put(R.layout.progress_dialog, LAYOUT_PROGRESSDIALOG);
    layoutIdToType.put(R.layout.row_video, LAYOUT_ROWVIDEO);
    layoutIdToType.put(R.layout.track_selection_dialog, LAYOUT_TRACKSELECTIONDIALOG);
    layoutIdToType.put(R.layout.vfolder, LAYOUT_VFOLDER);
  }

  // Maps each layout's root tag back to its layout resource id.
  private static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(14);

  static {
    // These strings must match the literals that getDataBinder's cases compare against. Renaming a
    // layout means changing this map, layoutIdToType and the matching case together, or the tag
    // check will throw for that layout.
    tagToLayoutId.put("layout/activity_folder_list_0", R.layout.activity_folder_list);
    tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
    tagToLayoutId.put("layout/activity_payment_0", R.layout.activity_payment);
    tagToLayoutId.put("layout/activity_splash_0", R.layout.activity_splash);
    tagToLayoutId.put("layout/activity_stream_0", R.layout.activity_stream);
    tagToLayoutId.put("layout/activity_video_list_0", R.layout.activity_video_list);
    tagToLayoutId.put("layout/bottom_sheet_dialog_0", R.layout.bottom_sheet_dialog);
    tagToLayoutId.put("layout/bottom_sheet_video_information_0", R.layout.bottom_sheet_video_information);
    tagToLayoutId.put("layout/delete_dialog_0", R.layout.delete_dialog);
    tagToLayoutId.put("layout/fragment_record_clip_dialog_0", R.layout.fragment_record_clip_dialog);
    tagToLayoutId.put("layout/progress_dialog_0", R.layout.progress_dialog);
    tagToLayoutId.put("layout/row_video_0", R.layout.row_video);
    tagToLayoutId.put("layout/track_selection_dialog_0", R.layout.track_selection_dialog);
    tagToLayoutId.put("layout/vfolder_0", R.layout.vfolder);
  }

  public DataBinderMapperImpl() {
  }

  /**
   * Needs the root view's tag to be set whenever the layout id is known. Returns a new binding
   * each call, throws when the tag is missing or belongs to another layout, and returns null when
   * the id is not one of these layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // Example: R.layout.row_video gives 12, so the LAYOUT_ROWVIDEO case expects the tag
    // "layout/row_video_0" and builds a RowVideoBinding. An id that is not in the map gives 0 and
    // skips straight to null.
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked for null before the switch, so a known layout with an untagged root
      // fails with this RuntimeException rather than reaching a case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch, because only the values 1 to 14 can get past the check above
      // and each of them has a case. Within a case, any tag other than the exact string, including
      // an Object that is not a String, throws IllegalArgumentException instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFOLDERLIST: {
          if("layout/activity_folder_list_0".equals(tag)) {
            return new ActivityFolderListBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for activity_folder_list is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for activity_main is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPAYMENT: {
          if("layout/activity_payment_0".equals(tag)) {
            return new ActivityPaymentBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for activity_payment is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for activity_splash is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSTREAM: {
          if("layout/activity_stream_0".equals(tag)) {
            return new ActivityStreamBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for activity_stream is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYVIDEOLIST: {
          if("layout/activity_video_list_0".equals(tag)) {
            return new ActivityVideoListBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for activity_video_list is invalid. Received: ", tag));
        }
        case  LAYOUT_BOTTOMSHEETDIALOG: {
          if("layout/bottom_sheet_dialog_0".equals(tag)) {
            return new BottomSheetDialogBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for bottom_sheet_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_BOTTOMSHEETVIDEOINFORMATION: {
          if("layout/bottom_sheet_video_information_0".equals(tag)) {
            return new BottomSheetVideoInformationBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for bottom_sheet_video_information is invalid. Received: ", tag));
        }
        case  LAYOUT_DELETEDIALOG: {
          if("layout/delete_dialog_0".equals(tag)) {
            return new DeleteDialogBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for delete_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTRECORDCLIPDIALOG: {
          if("layout/fragment_record_clip_dialog_0".equals(tag)) {
            return new FragmentRecordClipDialogBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for fragment_record_clip_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_PROGRESSDIALOG: {
          if("layout/progress_dialog_0".equals(tag)) {
            return new ProgressDialogBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for progress_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_ROWVIDEO: {
          if("layout/row_video_0".equals(tag)) {
            return new RowVideoBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for row_video is invalid. Received: ", tag));
        }
        case  LAYOUT_TRACKSELECTIONDIALOG: {
          if("layout/track_selection_dialog_0".equals(tag)) {
            return new TrackSelectionDialogBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for track_selection_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_VFOLDER: {
          if("layout/vfolder_0".equals(tag)) {
            return new VfolderBinding(mapper, view);
          }
          throw new IllegalArgumentException(util.StringConcat.concat("The tag for vfolder is invalid. Received: ", tag));
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the id.
    return null;
  }

  /**
   * For a layout id in layoutIdToType, the first view must carry a tag, and the other views are
   * not looked at. Every path through the method that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinders(DataBindingComponent mapper, View[] views, int layoutId) {
    // Returning early on an empty array keeps views[0] from throwing
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The inverse of the tag checks in getDataBinder: a "layout/<name>_0" tag gives that layout's
   * id, and any other tag 0.
   */
  @Override
  public int getLayoutId(String tag) {
    Integer layoutId = tag == null ? null : tagToLayoutId.get(tag);
    // Returning the Integer directly would throw NullPointerException on unboxing, so an unknown
    // tag maps to 0. That is the same value layoutIdToType gives for an unknown id.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Binding id 0 is "_all", the one binding id that these files name; any other id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  /**
   * Builds a new one-element list on each call, holding a new instance of the base adapters
   * mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
