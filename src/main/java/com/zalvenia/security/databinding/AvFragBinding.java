/*
 * Holds typed references to the 47 views of the av_frag layout (the root plus 46 with ids),
 * resolved once in the constructor through mapBindings and the id table. Callers get an instance
 * from the static inflate overloads or from bind, which rejects a root whose layout tag does not
 * match. The dirty-flag methods share one lock: the constructor marks the binding dirty and a
 * binding pass clears the flag. Because no variables or observed fields exist, that pass sets no
 * view content.
 */
package com.zalvenia.security.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalvenia.security.R;

public class AvFragBinding extends ViewDataBinding {
  /**
   * No included bound layouts, so the include argument to mapBindings is null.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each id to its slot in the mapBindings array. Slot 0 is the root, so ids run from 1 to
   * 46, giving the 47 slots requested in the constructor. The entries follow the layout's order,
   * not the field order; for example, av_bubble_3 gets 8 and av_bubble_1 gets 10.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.av_content, 1);
    sViewsWithIds.put(R.id.av_report2, 2);
    sViewsWithIds.put(R.id.av_progress, 3);
    sViewsWithIds.put(R.id.av_scan_time, 4);
    sViewsWithIds.put(R.id.av_scan_percent, 5);
    sViewsWithIds.put(R.id.av_image, 6);
    sViewsWithIds.put(R.id.av_anim_cotainer, 7);
    sViewsWithIds.put(R.id.av_bubble_3, 8);
    sViewsWithIds.put(R.id.av_bubble_2, 9);
    sViewsWithIds.put(R.id.av_bubble_1, 10);
    sViewsWithIds.put(R.id.av_scan_bg, 11);
    sViewsWithIds.put(R.id.av_no_virus_bubble, 12);
    sViewsWithIds.put(R.id.av_virus_bubble, 13);
    sViewsWithIds.put(R.id.virus_sv, 14);
    sViewsWithIds.put(R.id.virus_list, 15);
    sViewsWithIds.put(R.id.av_button, 16);
    sViewsWithIds.put(R.id.av_capabilities, 17);
    sViewsWithIds.put(R.id.av_clean_progress, 18);
    sViewsWithIds.put(R.id.scan_progress, 19);
    sViewsWithIds.put(R.id.files_scanned_num, 20);
    sViewsWithIds.put(R.id.viruses_num, 21);
    sViewsWithIds.put(R.id.schedule_wrapper, 22);
    sViewsWithIds.put(R.id.av_schedule_icon, 23);
    sViewsWithIds.put(R.id.schedule_panel, 24);
    sViewsWithIds.put(R.id.scan_scheduled_toggle, 25);
    sViewsWithIds.put(R.id.av_schedule_icon2, 26);
    sViewsWithIds.put(R.id.schedule_container, 27);
    // Day toggles and their labels alternate, so sc_day1 takes 28 and sc_day_label1 takes 29, up
    // to sc_day7 at 40 and sc_day_label7 at 41. Day N's toggle therefore sits at slot 26 + 2N,
    // e.g. N = 7 gives 40.
    sViewsWithIds.put(R.id.sc_day1, 28);
    sViewsWithIds.put(R.id.sc_day_label1, 29);
    sViewsWithIds.put(R.id.sc_day2, 30);
    sViewsWithIds.put(R.id.sc_day_label2, 31);
    sViewsWithIds.put(R.id.sc_day3, 32);
    sViewsWithIds.put(R.id.sc_day_label3, 33);
    sViewsWithIds.put(R.id.sc_day4, 34);
    sViewsWithIds.put(R.id.sc_day_label4, 35);
    sViewsWithIds.put(R.id.sc_day5, 36);
    sViewsWithIds.put(R.id.sc_day_label5, 37);
    sViewsWithIds.put(R.id.sc_day6, 38);
    sViewsWithIds.put(R.id.sc_day_label6, 39);
    sViewsWithIds.put(R.id.sc_day7, 40);
    sViewsWithIds.put(R.id.sc_day_label7, 41);
    // The selector container takes 42, and time_h_1, time_h_2, time_m_1 and time_m_2 follow at 43
    // to 46 in that order.
    sViewsWithIds.put(R.id.time_selector, 42);
    sViewsWithIds.put(R.id.time_h_1, 43);
    sViewsWithIds.put(R.id.time_h_2, 44);
    sViewsWithIds.put(R.id.time_m_1, 45);
    sViewsWithIds.put(R.id.time_m_2, 46);
  }
  // views
  @NonNull
  public final RelativeLayout avAnimCotainer;
  @NonNull
  public final ImageView avBubble1;
  @NonNull
  public final ImageView avBubble2;
  @NonNull
  public final ImageView avBubble3;
  @NonNull
  public final Button avButton;
  @NonNull
  public final TextView avCapabilities;
  @NonNull
  public final ProgressBar avCleanProgress;
  @NonNull
  public final RelativeLayout avContent;
  @NonNull
  public final ImageView avImage;
  @NonNull
  public final ImageView avNoVirusBubble;
  @NonNull
  public final LinearLayout avProgress;
  @NonNull
  public final Button avReport2;
  @NonNull
  public final ImageView avScanBg;
  @NonNull
  public final TextView avScanPercent;
  @NonNull
  public final TextView avScanTime;
  @NonNull
  public final ImageView avScheduleIcon;
  @NonNull
  public final ImageView avScheduleIcon2;
  @NonNull
  public final ImageView avVirusBubble;
  @NonNull
  public final TextView filesScannedNum;
  /**
   * Private, unlike every other view here. It is the same view as the root passed to the
   * constructor and is reached from outside through getRoot().
   */
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  public final ToggleButton scDay1;
  @NonNull
  public final ToggleButton scDay2;
  @NonNull
  public final ToggleButton scDay3;
  @NonNull
  public final ToggleButton scDay4;
  @NonNull
  public final ToggleButton scDay5;
  @NonNull
  public final ToggleButton scDay6;
  @NonNull
  public final ToggleButton scDay7;
  @NonNull
  public final TextView scDayLabel1;
  @NonNull
  public final TextView scDayLabel2;
  @NonNull
  public final TextView scDayLabel3;
  @NonNull
  public final TextView scDayLabel4;
  @NonNull
  public final TextView scDayLabel5;
  @NonNull
  public final TextView scDayLabel6;
  @NonNull
  public final TextView scDayLabel7;
  @NonNull
  public final LinearLayout scanProgress;
  @NonNull
  public final ToggleButton scanScheduledToggle;
  @NonNull
  public final LinearLayout scheduleContainer;
  @NonNull
  public final ScrollView schedulePanel;
  @NonNull
  public final RelativeLayout scheduleWrapper;
  @NonNull
  public final TextView timeH1;
  @NonNull
  public final TextView timeH2;
  @NonNull
  public final TextView timeM1;
  @NonNull
  public final TextView timeM2;
  @NonNull
  public final LinearLayout timeSelector;
  @NonNull
  public final LinearLayout virusList;
  @NonNull
  public final ScrollView virusSv;
  @NonNull
  public final TextView virusesNum;

  /**
   * The initial value -1 has all 64 bits set, so hasPendingBindings is already true before the
   * constructor's invalidateAll replaces it with 1.
   */
  private long mDirtyFlags = -1;
  /**
   * Any view whose type differs from its cast below, such as sc_day1 not being a ToggleButton,
   * makes the constructor throw ClassCastException. The 0 given to super means there are no
   * observed fields.
   */
  public AvFragBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 47 is one more than the highest slot in sViewsWithIds (46), because slot 0 holds the root.
    // The returned array has this length, and each index below reads the view mapped to it.
    final Object[] bindings = mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds);
    this.avAnimCotainer = (RelativeLayout) bindings[7];
    // Numbering is reversed for the bubbles: avBubble1 reads slot 10 and avBubble3 reads slot 8,
    // matching the id table.
    this.avBubble1 = (ImageView) bindings[10];
    this.avBubble2 = (ImageView) bindings[9];
    this.avBubble3 = (ImageView) bindings[8];
    this.avButton = (Button) bindings[16];
    this.avCapabilities = (TextView) bindings[17];
    this.avCleanProgress = (ProgressBar) bindings[18];
    this.avContent = (RelativeLayout) bindings[1];
    this.avImage = (ImageView) bindings[6];
    this.avNoVirusBubble = (ImageView) bindings[12];
    this.avProgress = (LinearLayout) bindings[3];
    this.avReport2 = (Button) bindings[2];
    this.avScanBg = (ImageView) bindings[11];
    this.avScanPercent = (TextView) bindings[5];
    this.avScanTime = (TextView) bindings[4];
    this.avScheduleIcon = (ImageView) bindings[23];
    this.avScheduleIcon2 = (ImageView) bindings[26];
    this.avVirusBubble = (ImageView) bindings[13];
    this.filesScannedNum = (TextView) bindings[20];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Drops the layout tag that bind matched on. The root keeps a link to this binding through
    // setRootTag below.
    this.rootLayout.setTag(null);
    this.scDay1 = (ToggleButton) bindings[28];
    this.scDay2 = (ToggleButton) bindings[30];
    this.scDay3 = (ToggleButton) bindings[32];
    this.scDay4 = (ToggleButton) bindings[34];
    this.scDay5 = (ToggleButton) bindings[36];
    this.scDay6 = (ToggleButton) bindings[38];
    this.scDay7 = (ToggleButton) bindings[40];
    this.scDayLabel1 = (TextView) bindings[29];
    this.scDayLabel2 = (TextView) bindings[31];
    this.scDayLabel3 = (TextView) bindings[33];
    this.scDayLabel4 = (TextView) bindings[35];
    this.scDayLabel5 = (TextView) bindings[37];
    this.scDayLabel6 = (TextView) bindings[39];
    this.scDayLabel7 = (TextView) bindings[41];
    this.scanProgress = (LinearLayout) bindings[19];
    this.scanScheduledToggle = (ToggleButton) bindings[25];
    this.scheduleContainer = (LinearLayout) bindings[27];
    this.schedulePanel = (ScrollView) bindings[24];
    this.scheduleWrapper = (RelativeLayout) bindings[22];
    this.timeH1 = (TextView) bindings[43];
    this.timeH2 = (TextView) bindings[44];
    this.timeM1 = (TextView) bindings[45];
    this.timeM2 = (TextView) bindings[46];
    this.timeSelector = (LinearLayout) bindings[42];
    this.virusList = (LinearLayout) bindings[15];
    this.virusSv = (ScrollView) bindings[14];
    this.virusesNum = (TextView) bindings[21];
    // Stores this binding on the root view so that it can be found from that view later.
    setRootTag(root);
    // Sets the dirty flag to 1 and asks for a binding pass. With nothing to bind, that pass only
    // clears the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Uses the same monitor as executeBindings and hasPendingBindings, so setting the flag here
    // never interleaves with their read and clear.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero value counts as pending: -1 before the constructor finishes and 1 after
    // invalidateAll. The value is 0 only after a binding pass.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every variable id and value and keeps nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so no change can trigger a rebind through this path.
    return false;
  }



  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and zeroes the flags under one lock. An invalidateAll that lands after this block
    // sets the flag again and schedules a new pass. The local copy is not read further.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  /**
   * Default-component form of the four-argument overload below.
   */
  @NonNull
  public static AvFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AvFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil builds the binding from the av_frag layout. When attachToRoot is false, root
    // only lends layout parameters.
    return DataBindingUtil.<AvFragBinding>inflate(inflater, R.layout.av_frag, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static AvFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AvFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent and unattached, then relies on bind to confirm this is the av_frag
    // root before wrapping it.
    return bind(inflater.inflate(R.layout.av_frag, null, false), bindingComponent);
  }
  @NonNull
  public static AvFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AvFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only the tag "layout/av_frag_0" passes. A null tag also fails, because equals is called on
    // the constant, so the message shows "null" instead of the check throwing a
    // NullPointerException.
    if (!"layout/av_frag_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AvFragBinding(bindingComponent, view);
  }

}
