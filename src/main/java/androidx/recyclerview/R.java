package androidx.recyclerview;

public final class R {

  private R() {}

  public static final class styleable {
    public static final int[] RecyclerView = {
        android.R.attr.orientation,
        android.R.attr.clipToPadding,
        android.R.attr.descendantFocusability,
        R.attr.fastScrollEnabled,
        R.attr.fastScrollHorizontalThumbDrawable,
        R.attr.fastScrollHorizontalTrackDrawable,
        R.attr.fastScrollVerticalThumbDrawable,
        R.attr.fastScrollVerticalTrackDrawable,
        R.attr.layoutManager,
        R.attr.reverseLayout,
        R.attr.spanCount,
        R.attr.stackFromEnd
    };
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
    private styleable() {}
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 0x7f0a0171;
    private id() {}
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 0x7f0700b3;
    public static final int fastscroll_margin = 0x7f0700b4;
    public static final int fastscroll_minimum_range = 0x7f0700b5;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700bd;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700be;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700bf;
    private dimen() {}
  }

  public static final class attr {
    public static final int fastScrollEnabled = 0x7f0401dd;
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0401de;
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0401df;
    public static final int fastScrollVerticalThumbDrawable = 0x7f0401e0;
    public static final int fastScrollVerticalTrackDrawable = 0x7f0401e1;
    public static final int layoutManager = 0x7f04027a;
    public static final int recyclerViewStyle = 0x7f0403c2;
    public static final int reverseLayout = 0x7f0403ca;
    public static final int spanCount = 0x7f040411;
    public static final int stackFromEnd = 0x7f040429;
    private attr() {}
  }
}
