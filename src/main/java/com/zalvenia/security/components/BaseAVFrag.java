/*
 * Runs the antivirus screen. A PartState field, changed by button presses and by scanner
 * callbacks, decides through updateVisualState which views, texts, animations and layout rules are
 * shown. The usual path is START, then PROGRESS or PRE_VIRUS_FOUND, then a done state, the virus
 * list and DONE. Scans run in a static AVScannerTask and cleaning in a static AVCleanTask, and the
 * threats found are stored as JSON through SP, so the list can be rebuilt after a clean, an
 * uninstall or a restart. The schedule panel writes the checked weekdays and a time of day to
 * default shared preferences, and setupScheduledAVTask turns them into at most one pending
 * AlarmManager wake-up for AVScanScheduleBroadcastReceiver. onStart has to run first, because it
 * binds the listeners and loads prefs.
 */
package com.zalvenia.security.components;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.av.AVScanScheduleBroadcastReceiver;
import com.zalvenia.security.av.SingleFoundVirus;
import com.zalvenia.security.av.VirusResult;
import com.zalvenia.security.databinding.AvFragBinding;
import com.zalvenia.security.dialogs.TimeSelectorDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.PartState;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.tasks.optimizations.av.AVCleanTask;
import com.zalvenia.security.tasks.optimizations.av.AVScannerTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so it is used through a subclass; the state machine, the scheduling and the report
 * handling all live here.
 */
public abstract class BaseAVFrag extends BaseFragment {
    /**
     * Index i holds the toggle for day number i + 1, the same number used in the day_scheduled_%d
     * keys; setupScheduledAVTask uses only this array's length of seven to walk the days.
     */
    public static final int[] scheduleDayIds = new int[]{
            R.id.sc_day1, R.id.sc_day2, R.id.sc_day3, R.id.sc_day4, R.id.sc_day5, R.id.sc_day6,
        R.id.sc_day7};
    /**
     * Same order as scheduleDayIds, so index i of both arrays belongs to one day.
     */
    public static final int[] scheduleLabelsIds = new int[]{
            R.id.sc_day_label1, R.id.sc_day_label2, R.id.sc_day_label3,R.id.sc_day_label4,R.id
            .sc_day_label5,R.id.sc_day_label6,R.id.sc_day_label7};
    /**
     * Assigned in onCreateView; every view method here reads it, so none of them may run before
     * that.
     */
    public AvFragBinding layout;
    public boolean isSchedulePanelVisible = false;
    private SharedPreferences prefs;
    private View.OnClickListener scheduleClickListener;
    private int progressValue = 0;
    /**
     * Set when the first threat appears and cleared only when START is drawn. It stops
     * statePreVirusFound from firing twice and makes stateProgressUpdate draw the virus bubbles.
     */
    protected boolean isPreVirusFound = false;
    /**
     * Highest threat count shown so far; setVirusesFound runs only when a new count exceeds it, so
     * the number on screen never goes down during a scan.
     */
    public int currentFoundViruses = 0;

    /**
     * Last progress reported, kept so that updateVisualState can redraw the counters after a state
     * change or a restart.
     */
    public int currentFileNum = 0;
    public int totalFilesNum = 0;
    public int virusesFoundNum = 0;
    /**
     * Highest percent written to the screen; it is set to -1 on reset, so a first report of 0
     * still counts as an increase.
     */
    public int scannedProgressPercent;

    /**
     * Stays true only if every listed threat is an installed package; in that case the button asks
     * the user to delete the threats by hand.
     */
    private boolean isOnlyInstalledAppsThreats = true;

    protected PartState state = PartState.START;
    /**
     * Static, so a running clean outlives the fragment instance that started it.
     */
    private static AVCleanTask cleanVirusesTask;
    /**
     * Threats from the last scan, or the saved report as read back by buildVirusList.
     */
    public ArrayList<VirusResult> virusResults;
    /**
     * Time of the last accepted start-button press, used by the 300 ms guard in onStartAVClick; it
     * starts at 0, so the first press always passes.
     */
    private long taskStartTime;
    /**
     * Set before the fragment starts; onStart uses it once to open the list.
     */
    public boolean needToShowVirusList = false;
    /**
     * onStartScanningFromNotification clears it whether or not a scan starts.
     */
    public boolean startScanningFromNotification = false;
    private TimeSelectorDialog timeSelectorDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // attachToRoot is false: the returned root is added to the container by the fragment
        // framework, not here.
        layout = DataBindingUtil.inflate(inflater,R.layout.av_frag,container,false);
        return layout.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // This only asks for the permission; the start button checks it again and will not scan
        // until it is granted.
        requestReadFilesPersmission();

        // setupViewXML comes first because it loads prefs and binds the listeners.
        // updateVisualState then draws the current state, which may be left over from before the
        // fragment was stopped.
        setupViewXML();
        updateVisualState();

        // Handled after the first draw, so the list state replaces whatever was drawn.
        if (needToShowVirusList) {
            needToShowVirusList = false;
            setStateToVirusList();
        }

        if (startScanningFromNotification) {
            onStartScanningFromNotification();
        }
    }

    private void requestReadFilesPersmission() {
        if (!MOD.Permissions.isWriteExternalStorageGranted(getActivity())) {
            MOD.Permissions.requestWriteExternalStorage(getActivity());
        }
    }

    public void setStateToStart() {
        state = PartState.START;
        updateVisualState();
    }

    public void setStateToEnd() {
        state = PartState.DONE;
        updateVisualState();
    }

    /**
     * The panel opens only from START. The scanning states call hideSchedulePanel, so the panel
     * closes when a scan begins.
     */
    public void toggleSchedulePanelVisibility() {
        if (state != PartState.START) return;
        if (isSchedulePanelVisible) {
            hideSchedulePanel();
        } else {
            showSchedulePanel();
        }
    }

    /** Setup all elements in starting view */
    protected void setupViewXML() {

        // Both schedule icons share this listener, so either one toggles the same panel.
        scheduleClickListener = view -> toggleSchedulePanelVisibility();

        layout.timeSelector.setOnClickListener(view -> showTimeSelectorDialog());

        setupVirusReportButton();

        layout.avScheduleIcon.setOnClickListener(scheduleClickListener);
        layout.avScheduleIcon2.setOnClickListener(scheduleClickListener);

        // Turning on also checks day 1 by default. Turning off leaves clearing the days to
        // dimScheduleControls, which also cancels the alarm.
        layout.scanScheduledToggle.setOnClickListener(view -> {
            ToggleButton button = (ToggleButton) view;

            // A single editor carries the enabled flag and, when turning on, the day 1 flag; the
            // commit below writes both together.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("av_scan_scheduled", button.isChecked());

            if (button.isChecked()) {
                layout.avScheduleIcon.setImageResource(R.drawable.av_schedule_active);
                layout.avScheduleIcon2.setImageResource(R.drawable.av_schedule_active);

                // Enabling checks the first day by default
                layout.scDay1.setChecked(true);
                prefsEditor.putBoolean(String.format("day_scheduled_%d", 1), true);
            }
            else {
                layout.avScheduleIcon.setImageResource(R.drawable.av_schedule_disabled);
                layout.avScheduleIcon2.setImageResource(R.drawable.av_schedule_disabled);
            }
            // Committed first: showScheduleControls sets the alarm from the stored days.
            prefsEditor.commit();

            // The analytics event name records the new on/off state; the call is skipped when
            // detached.
            if (button.isChecked()) {
                showScheduleControls();
                if (getActivity() != null) GA.av(getActivity(), "plan scanning true");
            } else {
                dimScheduleControls();
                if (getActivity() != null) GA.av(getActivity(), "plan scanning false");
            }
        });
        // Order matters: setupScheduleSettings assigns prefs, which setupScheduleDays and
        // setupScheduleTime read. It may also call showScheduleControls before the day listeners
        // exist, so setupScheduleDays attaches them afterwards.
        setupScheduleSettings();
        setupScheduleDays();
        setupScheduleTime();
    }

    /**
     * Both day listeners end here. The flag is stored with commit, so setupScheduledAVTask reads
     * the new value when it rebuilds the alarm straight after.
     */
    private void onScheduleDayClick(int dayNum, boolean isChecked) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(String.format("day_scheduled_%d", dayNum), isChecked);
        prefsEditor.commit();
        setupScheduledAVTask(getContext());
    }


    // On schedule day click/schedule label click
    private View.OnClickListener weekDaysLabelClickListener;
    /**
     * Bound to the toggles themselves; by the time this runs, the toggle has already flipped its
     * own checked state.
     */
    private View.OnClickListener weekDaysClickListener;

    private void setupScheduleDays() {
        weekDaysLabelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's tag is its day number, e.g. tag 3 builds "sc_day3", and that name is
                // looked up as a view id.
                String ref = String.format("sc_day%d", (Integer) view.getTag());
                int resID = getResources().getIdentifier(ref, "id",
                        getContext().getPackageName());
                ToggleButton button = (ToggleButton) findViewById(resID);
                // While scheduling is off the days are disabled, and so are their labels.
                if (!button.isEnabled()) return;
                button.toggle();

                // Uses the toggle's tag, which is the same as the label's, so both paths write the
                // same day_scheduled key.
                onScheduleDayClick((int) button.getTag(), button.isChecked());
            }
        };

        weekDaysClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToggleButton button = (ToggleButton) view;
                onScheduleDayClick((int) button.getTag(), button.isChecked());
            }
        };

        // Restores each day's checked state from prefs and tags the toggle and its label with day
        // number i + 1; the names come from the string resources day_name_1 to day_name_7.
        for (int i = 0; i < scheduleDayIds.length; i++) {
            ToggleButton button = (ToggleButton)findViewById(scheduleDayIds[i]);
            TextView label = (TextView)findViewById(scheduleLabelsIds[i]);
            int id = getResources().getIdentifier(String.format("day_name_%d", (i+1)),
                    "string", getContext().getPackageName());
            String name = getContext().getString(id);

            String toggleState = String.format("day_scheduled_%d", (i + 1));
            button.setChecked(prefs.getBoolean(toggleState, false));
            button.setTag(i + 1);
            label.setText(name);
            label.setTag(i + 1);
            button.setOnClickListener(weekDaysClickListener);
            label.setOnClickListener(weekDaysLabelClickListener);
        }
    }

    private void setupScheduleSettings() {
        // prefs is first assigned here; the toggle listener and the day and time code use it from
        // then on.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean scheduled = prefs.getBoolean("av_scan_scheduled", false);
        layout.scanScheduledToggle.setChecked(scheduled);

        if(scheduled){
            layout.avScheduleIcon.setImageResource(R.drawable.av_schedule_active);
            layout.avScheduleIcon2.setImageResource(R.drawable.av_schedule_active);
        } else {
            layout.avScheduleIcon.setImageResource(R.drawable.av_schedule_disabled);
            layout.avScheduleIcon2.setImageResource(R.drawable.av_schedule_disabled);
        }

        // Both branches touch the alarm: showScheduleControls rebuilds it from the stored days,
        // and dimScheduleControls clears every day and cancels it.
        if (layout.scanScheduledToggle.isChecked()) showScheduleControls();
        else dimScheduleControls();
    }

    /**
     * Called when cleaning ends. cleanResults is not read; the list is rebuilt from the report
     * that was saved before cleaning started.
     */
    public void onCleanTaskComplete(ArrayList<Boolean> cleanResults) {
        // Detached: onStart rebuilds the list from the saved report and the activity rechecks it
        // on resume.
        if (getActivity() == null) return;
        buildVirusList();
        // An empty report means nothing is left to list, so the screen moves to DONE;
        // buildVirusList does the same.
        if (SP.getVirusReport().size() == 0) setStateToEnd();
        ((MainActivity)getActivity()).checkAVReport(false);
    }

    /**
     * The maximum is set first so the new progress is not clamped to an older, smaller maximum.
     */
    public void onCleanTaskProgress(int progress, int total) {
        layout.avCleanProgress.setMax(total);
        layout.avCleanProgress.setProgress(progress);
    }


    /**
     * Enables the seven day toggles again and rebuilds the alarm; its id list is the same as
     * scheduleDayIds.
     */
    private void showScheduleControls() {
        MOD.setViewAlpha(layout.scheduleContainer, 1);
        int[] dayIDs = new int[]{
                R.id.sc_day1, R.id.sc_day2, R.id.sc_day3, R.id.sc_day4, R.id.sc_day5, R.id.sc_day6,
            R.id.sc_day7};

        for (int i = 0; i < dayIDs.length; i++) {
            findViewById(dayIDs[i]).setOnClickListener(weekDaysClickListener);
            findViewById(dayIDs[i]).setEnabled(true);
        }

        setupScheduledAVTask(getContext());
    }

    /**
     * Turning scheduling off also clears every stored day, so turning it back on starts with only
     * day 1 checked.
     */
    private void dimScheduleControls() {
        MOD.setViewAlpha(layout.scheduleContainer, 0.5f);
        int[] dayIDs = new int[]{
                R.id.sc_day1, R.id.sc_day2, R.id.sc_day3, R.id.sc_day4, R.id.sc_day5, R.id.sc_day6,
        R.id.sc_day7};
        SharedPreferences.Editor prefsEditor = prefs.edit();

        for (int i = 0; i < dayIDs.length; i++) {
            findViewById(dayIDs[i]).setOnClickListener(null);
            findViewById(dayIDs[i]).setEnabled(false);
            ((ToggleButton) findViewById(dayIDs[i])).setChecked(false);
            prefsEditor.putBoolean(String.format("day_scheduled_%d", i + 1), false);
        }
        prefsEditor.commit();

        // Cancel alarm (new intent must be same as old intent)
        Intent intent = new Intent(getContext(), AVScanScheduleBroadcastReceiver.class);
        // Same receiver, request code 0 and flag as setupScheduledAVTask, so this matches the
        // PendingIntent the alarm was set with; both that intent and the alarm are cancelled.
        PendingIntent sender = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        sender.cancel();
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context
                .ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * The report button opens the saved list, and only while in START.
     */
    public void setupVirusReportButton() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == PartState.START) {
                    // Called with totals of 0 and the saved threat count. A count above 0 also
                    // passes through statePreVirusFound, which keeps START and redraws it before
                    // VIRUS_LIST is set on the next line.
                    updateAVScanningProgress(0, 0, SP.getVirusReport().size());
                    state = PartState.VIRUS_LIST;
                    updateVisualState();
                    if (getActivity() != null) GA.av(getActivity(), "show virus report");
                }
            }
        };

        // The avReport2 binding field may be null, so every use of it is guarded.
        if (layout.avReport2 != null) {
            layout.avReport2.setOnClickListener(listener);
        }

        // The button is visible only in START with a non-empty saved report, and hidden when the
        // report is empty.
        if (SP.getVirusReport().size() > 0) {
            if (layout.avReport2 != null && state == PartState.START) {
                layout.avReport2.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (layout.avReport2 != null) {
                layout.avReport2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing while scheduling is off, to match the dimmed time controls.
     */
    private void showTimeSelectorDialog() {
        if (layout.scanScheduledToggle.isChecked()) {
            timeSelectorDialog = new TimeSelectorDialog(getContext());
            timeSelectorDialog.setCallback(this);
            timeSelectorDialog.show();
        }
    }

    /**
     * The stored timestamp keeps today's date and the current seconds. setupScheduledAVTask moves
     * it onto each checked weekday and sets seconds and milliseconds to zero before the alarm is
     * set.
     */
    public void onTimeSelected(Integer hour, Integer minute) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        prefsEditor.putLong("av_schedule_time", calendar.getTimeInMillis());
        prefsEditor.commit();
        // The display is updated first, then the alarm; both read the value just committed.
        setupScheduleTime();
        setupScheduledAVTask(getContext());
    }

    private void setupScheduleTime() {
        // Noon today is the default when no time has been stored.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        long time = prefs.getLong("av_schedule_time", calendar.getTimeInMillis());
        calendar.setTimeInMillis(time);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String sHour = Integer.toString(hour);
        String sMinute = Integer.toString(minute);
        // Pads to two digits, e.g. hour 9 becomes "09" while 14 stays "14".
        sHour = (hour < 10) ? "0" + sHour : sHour;
        sMinute = (minute < 10) ? "0" + sMinute : sMinute;

        // The hour and minute were padded to two digits above, so the joined text is always four
        // characters, e.g. 9:05 gives "0905" and each digit goes to its own view. The split skips
        // the start, so no runtime yields a leading empty element.
        String[] timeArray = (sHour + sMinute).split("(?!^)");

        layout.timeH1.setText(timeArray[0]);
        layout.timeH2.setText(timeArray[1]);
        layout.timeM1.setText(timeArray[2]);
        layout.timeM2.setText(timeArray[3]);


    }

    /**
     * Same as moveFirst false: a checked day that falls today keeps today's time if that time is
     * still ahead.
     */
    public static void setupScheduledAVTask(Context context) {
        setupScheduledAVTask(context, false);
    }

    /**
     * Schedule AVScanScheduleBroadcastReceiver to set timed AVScannerTask
     * Sets AlarmManager to broadcast notification when time is satisfying schedule
     */
    public static void setupScheduledAVTask(Context context, boolean moveFirst) {

        // Static and given a Context, so it can run without a fragment; it reads the same default
        // preferences that the panel writes.
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        Calendar currentTime = Calendar.getInstance();
        Calendar nextScheduledTime = Calendar.getInstance();
        SimpleDateFormat dfmt = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        long currentTimeLong = currentTime.getTimeInMillis();

        // Get preferred time of day to schedule AVScan
        Calendar scheduledTime = Calendar.getInstance();
        scheduledTime.set(Calendar.HOUR_OF_DAY, 12);
        scheduledTime.set(Calendar.MINUTE, 0);
        long time = globalPrefs.getLong("av_schedule_time", scheduledTime.getTimeInMillis());
        scheduledTime.setTimeInMillis(time);

        // Used only for the log line below; the alarm uses scheduledTime itself.
        int hour = scheduledTime.get(Calendar.HOUR_OF_DAY);
        int minute = scheduledTime.get(Calendar.MINUTE);

        // List of next scheduled time for each individual day of week
        ArrayList<Long> queue = new ArrayList<Long>();
        MOD.w("---------------------------");
        // One candidate per checked day. scheduledTime is reused, and each pass changes only its
        // day of week within the week of the stored timestamp, so the hour, minute and seconds
        // stay as stored.
        for (int i = 0; i < scheduleDayIds.length; i++) {
            int day = i + 1;

            if (globalPrefs.getBoolean(String.format("day_scheduled_%d", day), false)) {
                // Set day of week on the stored schedule time
                // This way, day of week changes, but rest of the calendar stays the same
                scheduledTime.set(Calendar.DAY_OF_WEEK, MOD.getDayOfWeek(i + 1));

                // Check if same day
                boolean sameDay = (currentTime.get(Calendar.MONTH) == scheduledTime.get(Calendar
                    .MONTH) &&
                    currentTime.get(Calendar.DAY_OF_MONTH) == scheduledTime.get(Calendar
                        .DAY_OF_MONTH) &&
                    currentTime.get(Calendar.YEAR) == scheduledTime.get(Calendar.YEAR));

                // If same day and moveFirst is set, add +1WK to scheduledTime
                if (sameDay && moveFirst) {
                    // With moveFirst, a candidate on today's date gets 604800 seconds (seven days)
                    // added, so today's slot is skipped even if its time is still ahead.
                    queue.add(scheduledTime.getTimeInMillis() + 604800L * 1000L);
                }
                else {
                    MOD.w("%s %d:%d | %s", MOD.getDayString(i + 1), hour, minute, dfmt.format
                        (scheduledTime.getTime()));
                    queue.add(scheduledTime.getTimeInMillis());
                }
            }
        }

        MOD.w("==============");
        // Validate all queue times so they all are in the future
        for (int i = 0; i < queue.size(); i++) {
            // queue.size() is read on every pass, so entries added here are checked as well: a
            // past time gets a copy one week later, and a copy that is still past gets another
            // week. The past originals stay in the list, and the search below skips them. For
            // example, a Monday 12:00 candidate when it is now Wednesday adds the next Monday
            // 12:00.
            if (queue.get(i) < currentTimeLong) {
                queue.add(queue.get(i) + 604800L * 1000L);
            }
        }

        // Set nextScheduledTime to the CLOSEST future scheduled time
        Collections.sort(queue);
        // Stays -1 when there is no future time, e.g. when no day is checked, and then no alarm is
        // set.
        long time_UNIX_GMT = -1;

        for (int i = 0; i < queue.size(); i++) {

            // The list is sorted ascending, so the first entry after now is the nearest one; the
            // test is strictly greater, so a time equal to now is skipped.
            if (queue.get(i) > currentTimeLong) {

                nextScheduledTime.setTimeInMillis(queue.get(i));
                MOD.w("Scheduling AVTask at: %s", dfmt.format(nextScheduledTime.getTime()));

                // Seconds and milliseconds come from the stored timestamp, so they are zeroed to
                // fire exactly on the minute.
                nextScheduledTime.set(Calendar.SECOND, 0);
                nextScheduledTime.set(Calendar.MILLISECOND, 0);
                time_UNIX_GMT = nextScheduledTime.getTimeInMillis();
                break;
            }
        }

        // Any earlier alarm for the receiver is cancelled first, even when no new time was found,
        // so at most one scheduled scan is pending.
        Intent intent = new Intent(context, AVScanScheduleBroadcastReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent
            .FLAG_UPDATE_CURRENT);
        sender.cancel();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

        // Set alarm, notify AVScanScheduleBroadcastReceiver on its own
        if (time_UNIX_GMT != -1) {
            // A new PendingIntent is requested here because the one above was cancelled and
            // can no longer be used.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time_UNIX_GMT, PendingIntent.getBroadcast
                (context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            MOD.w("Setting PI in AlarmManager at: %s", dfmt.format(nextScheduledTime.getTime()));
        }
    }

    /**
     * Shown as a whole percent, e.g. 42 gives "42%".
     */
    public void updateCoreInitProgress(int percent) {
        if (layout.avScanPercent == null) return;
        layout.avScanPercent.setText(String.format("%d%%", percent));
    }

    /**
     * e.g. file 120 of 900 reads "120/900".
     */
    public void setFilesScanned(int currentFileNum, int totalFilesNum) {
        if (layout.filesScannedNum == null) return;
        layout.filesScannedNum.setText(String.format("%d/%d", currentFileNum, totalFilesNum));
    }

    /**
     * The seconds are formatted into the av_time_left string; a null context after detaching
     * throws NullPointerException, which is caught and printed.
     */
    public void updateCoreInitTime(int coreScanTimeLeft) {
        if (layout.avScanTime == null) return;

        try {
            layout.avScanTime.setText(String.format(getContext().getString(R.string.av_time_left), coreScanTimeLeft));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The next-to-last file is reported as the total so the last report reads full, e.g. file 99
     * of 100 shows as 100 of 100. With totals of 0, 0 is compared with -1 and passes through
     * unchanged.
     */
    public void updateAVScanningProgress(int currentFIleNum, int totalFilesNum, int virusesFound) {
        updateAVScanningProgress(currentFIleNum == totalFilesNum - 1 ? totalFilesNum :
                currentFIleNum, totalFilesNum, virusesFound, false);
    }

    /**
     * isAVWhenTrue selects the 10 to 100 scale used by the drawn states. false uses 0 to 100 and
     * also writes a files text scaled from the stored total. The percent text only ever rises, and
     * it is blank when the total is 0.
     */
    public void updateAVScanningProgress(int currentFileNum, int totalFilesNum, int virusesFound,
        boolean isAVWhenTrue) {
        int newScannedProgressPercent;
        // e.g. 450 of 1000 gives floor(0.45 * 90) + 10 = 50.
        if (isAVWhenTrue) {
            // Scroll from 10% to 100%
            newScannedProgressPercent = (int) Math.floor(((float) currentFileNum / (float)
                    totalFilesNum) * 90) + 10;
        }
        else {
            // e.g. 450 of 1000 gives 45. For 0 of 0, 0f / 0f is NaN, and the int cast turns NaN
            // into 0.
            newScannedProgressPercent = (int) Math.floor(((float) currentFileNum / (float)
                totalFilesNum) * 100);

            // Update filesScannedText max number
            int textMax = (this.totalFilesNum / 10 * newScannedProgressPercent);
            // Integer division on the stored total, e.g. a total of 1000 at 4 percent gives 1000 /
            // 10 * 4 = 400 as the files maximum.
            setFilesScanned(0, textMax);
        }
        // Only a higher percent is written. When the total is 0, scannedProgressPercent is left
        // unchanged, so a later real report still counts as an increase.
        if (newScannedProgressPercent > scannedProgressPercent) {
            if (totalFilesNum > 0) {
                layout.avScanPercent.setText(String.format("%d%%", newScannedProgressPercent));
                scannedProgressPercent = newScannedProgressPercent;
            } else {
                layout.avScanPercent.setText("");
            }
        }
        // The remaining time is estimated from the number of files left.
        updateTime(totalFilesNum, currentFileNum);

        this.currentFileNum = currentFileNum;
        this.totalFilesNum = totalFilesNum;

        // This overwrites the files text that may have been set above in the same call.
        setFilesScanned(currentFileNum, totalFilesNum);

        this.virusesFoundNum = virusesFound;
        if (virusesFoundNum > currentFoundViruses) {
            setVirusesFound(virusesFoundNum);
        }
        // The first threat in a scan switches to the pre-virus state; isPreVirusFound makes this
        // happen once per scan.
        if (virusesFoundNum > 0 && !isPreVirusFound) {
            statePreVirusFound();
        }
    }

    private void updateTime(int totalSize, int currentFileNumber) {
        // One second per thousand files left, rounded up, e.g. 2500 files left gives 3; nothing is
        // shown until the percent passes 10.
        int timeSec = (int) Math.ceil((totalSize - currentFileNumber) / 1000d);

        if (timeSec <= 0) return;

        if (scannedProgressPercent > 10 && layout.avScanTime != null) {
            Context context = getContext();
            if (context != null) {
                layout.avScanTime.setText(String.format(context.getString(R.string.av_time_left), timeSec));
            }
        }
    }

    private void setVirusesFound(int virusesFoundNum) {
        layout.virusesNum.setText(String.format("%d", virusesFoundNum));
        currentFoundViruses = virusesFoundNum;
    }

    /**
     * Only PROGRESS becomes PRE_VIRUS_FOUND; from any other state the flag is set and the current
     * state is redrawn. The flag is set before the redraw, and the redraw's progress update checks
     * it, so this runs only once.
     */
    private void statePreVirusFound() {
        if (state == PartState.PROGRESS) {
            state = PartState.PRE_VIRUS_FOUND;
        }
        isPreVirusFound = true;
        MOD.w("isPreVirusFound = true");
        // Detached (the user left during the scan): the state is kept and onStart draws it.
        if (getActivity() == null) return;
        GA.av(getActivity(), "threat found manual");
        ((MainActivity)getActivity()).checkAVReport(true);
        updateVisualState();
    }

    /** Master method determines what to show on different states */
    protected void updateVisualState() {
        // Every state starts from the default vertical order: animation container, virus list,
        // button, clean bar. ABOVE and ALIGN_PARENT_BOTTOM rules left over from VIRUS_LIST are
        // cleared by passing anchor 0.
        RelativeLayout.LayoutParams params0 =
            (RelativeLayout.LayoutParams) layout.virusSv.getLayoutParams();
        params0.height = MOD.px2dp(175);
        RelativeLayout.LayoutParams params1 =
            (RelativeLayout.LayoutParams) layout.avButton.getLayoutParams();
        RelativeLayout.LayoutParams params2 =
            (RelativeLayout.LayoutParams) layout.avCleanProgress.getLayoutParams();

        params0.addRule(RelativeLayout.ABOVE, 0);
        params1.addRule(RelativeLayout.ABOVE, 0);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

        params0.addRule(RelativeLayout.BELOW, R.id.av_anim_cotainer);
        params1.addRule(RelativeLayout.BELOW, R.id.virus_sv);
        params2.addRule(RelativeLayout.BELOW, R.id.av_button);

        if (MOD.isSmallHeight) {
            params1.topMargin = MOD.px2dp(55);
        }
        else {
            params1.topMargin = MOD.px2dp(20);
        }

        // Hidden for every state; only START shows it again below.
        layout.avCapabilities.setVisibility(View.GONE);

        layout.virusSv.setLayoutParams(params0);
        layout.avButton.setLayoutParams(params1);
        layout.avCleanProgress.setLayoutParams(params2);

        switch (state) {
            case START:
                // START clears all scan counters; setting scannedProgressPercent to -1 lets the
                // next 0 percent report be written.
                isPreVirusFound = false;

                layout.avCapabilities.setVisibility(View.VISIBLE);

                MOD.w("isPreVirusFound = false");
                progressValue = 0;
                scannedProgressPercent = -1;
                totalFilesNum = 0;
                virusesFoundNum = 0;
                currentFoundViruses = 0;

                layout.avScanPercent.setText("0%");
                layout.filesScannedNum.setText("0");
                layout.virusesNum.setText("0");

                layout.avVirusBubble.setVisibility(View.GONE);
                layout.avNoVirusBubble.setVisibility(View.GONE);

                layout.avNoVirusBubble.clearAnimation();
                layout.avVirusBubble.clearAnimation();

                layout.avCleanProgress.setVisibility(View.GONE);
                layout.virusSv.setVisibility(View.GONE);

                layout.avBubble1.setImageResource(R.drawable.av_bubble);
                layout.avBubble2.setImageResource(R.drawable.av_bubble);
                layout.avBubble3.setImageResource(R.drawable.av_bubble);

                layout.avScheduleIcon.setVisibility(View.VISIBLE);

                if (MOD.isSmallHeight) {
                    layout.avImage.setVisibility(View.GONE);
                }
                else {
                    layout.avImage.setVisibility(View.VISIBLE);
                }
                layout.avAnimCotainer.setVisibility(View.GONE);
                layout.avImage.setImageResource(R.drawable.av_start);
                layout.avProgress.setVisibility(View.GONE);
                layout.avButton.setVisibility(View.VISIBLE);
                layout.avButton.setText(R.string.start_scan);
                layout.scanProgress.setVisibility(View.GONE);
                break;

            case PROGRESS:
                stateProgressUpdate();
                break;

            // The list fills the space above the button, and the button sits above the clean bar
            // pinned to the bottom; the BELOW rules are cleared first so they do not conflict.
            case VIRUS_LIST:
                if (layout.avReport2 != null) {
                    layout.avReport2.setVisibility(View.GONE);
                }

                layout.avProgress.setVisibility(View.GONE);
                layout.scanProgress.setVisibility(View.GONE);
                layout.avImage.setVisibility(View.GONE);
                layout.avAnimCotainer.setVisibility(View.GONE);

                layout.avButton.setText(R.string.clean_viruses);
                layout.virusSv.setVisibility(View.VISIBLE);
                layout.avCleanProgress.setVisibility(View.VISIBLE);

                layout.avScheduleIcon.setVisibility(View.GONE);

                RelativeLayout.LayoutParams paramsLst =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams paramsItem1 =
                        (RelativeLayout.LayoutParams) layout.avButton.getLayoutParams();
                RelativeLayout.LayoutParams paramsItem2 =
                        (RelativeLayout.LayoutParams) layout.avCleanProgress.getLayoutParams();

                paramsItem2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                paramsLst.addRule(RelativeLayout.BELOW, 0);
                paramsItem1.addRule(RelativeLayout.BELOW, 0);
                paramsItem2.addRule(RelativeLayout.BELOW, 0);

                if ("com.zalvenia.security.scanner".contains("angelbinary")) {
                    paramsLst.height = (int)((MOD.height / 8f) * 2.2f);
                    paramsItem1.addRule(RelativeLayout.BELOW, layout.virusSv.getId());
                }
                else {
                    paramsLst.addRule(RelativeLayout.ABOVE, layout.avButton.getId());
                    paramsItem1.addRule(RelativeLayout.ABOVE, layout.avCleanProgress.getId());
                }

                layout.virusSv.setLayoutParams(paramsLst);
                layout.avButton.setLayoutParams(paramsItem1);
                layout.avCleanProgress.setLayoutParams(paramsItem2);

                // May move on to DONE, through a nested redraw, when the saved report is empty.
                buildVirusList();
                break;

            case PRE_VIRUS_FOUND:
                if (layout.avReport2 != null) {
                    layout.avReport2.setVisibility(View.GONE);
                }
                // Redraws progress from the stored counters. isPreVirusFound is always true in
                // this state, so statePreVirusFound is not called again.
                updateAVScanningProgress(currentFileNum, totalFilesNum, virusesFoundNum, true);

                setFilesScanned(currentFileNum, totalFilesNum);

                hideSchedulePanel();

                layout.avNoVirusBubble.setVisibility(View.GONE);
                layout.avNoVirusBubble.clearAnimation();

                layout.avImage.setImageResource(R.drawable.av_scanning_progress);

                layout.avImage.setVisibility(View.GONE);
                layout.avScheduleIcon.setVisibility(View.GONE);

                if (MOD.isSmallHeight) {
                    layout.avAnimCotainer.setVisibility(View.GONE);
                }
                else {
                    layout.avAnimCotainer.setVisibility(View.VISIBLE);
                }

                // All three bubbles pulse with the same animation; the second and third start up
                // to 2000 ms late at random, so they stay out of step.
                Animation pulseAnimation1 =
                        AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
                Animation pulseAnimation2 =
                        AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
                Animation pulseAnimation3 =
                        AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);

                layout.avBubble1.startAnimation(pulseAnimation1);

                pulseAnimation2.setStartOffset((long)(Math.random() * 2000));
                layout.avBubble2.startAnimation(pulseAnimation2);

                pulseAnimation3.setStartOffset((long)(Math.random() * 2000));
                layout.avBubble3.startAnimation(pulseAnimation3);

                layout.avProgress.setVisibility(View.VISIBLE);
                layout.scanProgress.setVisibility(View.VISIBLE);
                layout.scanProgress.bringToFront();

                layout.avImage.setVisibility(View.GONE);

                layout.avVirusBubble.setVisibility(View.VISIBLE);
                Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.av_virus_anim);
                layout.avVirusBubble.startAnimation(pulse);
                layout.avBubble1.setImageResource(R.drawable.av_bubble_virus);
                layout.avBubble2.setImageResource(R.drawable.av_bubble_virus);
                layout.avBubble3.setImageResource(R.drawable.av_bubble_virus);
                break;

            case DONE_VIRUS_FOUND:
                if (layout.avReport2 != null) {
                    layout.avReport2.setVisibility(View.GONE);
                }
                // When the count is above 0 and the flag is still false, this calls
                // statePreVirusFound, which redraws this same state once more before returning
                // here.
                updateAVScanningProgress(currentFileNum, totalFilesNum, virusesFoundNum, true);

                setFilesScanned(currentFileNum, totalFilesNum);

                layout.avScheduleIcon.setVisibility(View.GONE);
                layout.scanProgress.setVisibility(View.VISIBLE);
                layout.scanProgress.bringToFront();

                layout.avProgress.setVisibility(View.VISIBLE);
                layout.avBubble1.setImageResource(R.drawable.av_bubble_virus);
                layout.avBubble2.setImageResource(R.drawable.av_bubble_virus);
                layout.avBubble3.setImageResource(R.drawable.av_bubble_virus);
                layout.avButton.setText(R.string.clean_viruses);
                layout.avImage.setVisibility(View.GONE);
                layout.avScanBg.clearAnimation();
                break;

            case DONE_NO_VIRUS:
                if (layout.avReport2 != null) {
                    layout.avReport2.setVisibility(View.GONE);
                }
                layout.avButton.setText(R.string.no_virus_found);
                layout.avScheduleIcon.setVisibility(View.GONE);

                if (MOD.isSmallHeight) {
                    layout.avImage.setVisibility(View.GONE);
                }
                else {
                    layout.avImage.setVisibility(View.VISIBLE);
                }

                layout.avImage.setImageResource(R.drawable.av_scan_no_viruses);

                layout.avAnimCotainer.setVisibility(View.GONE);
                layout.avProgress.setVisibility(View.VISIBLE);
                layout.scanProgress.setVisibility(View.VISIBLE);
                layout.scanProgress.bringToFront();
                break;

            case DONE:
                if (layout.avReport2 != null) {
                    layout.avReport2.setVisibility(View.GONE);
                }
                layout.avAnimCotainer.setVisibility(View.GONE);

                if (MOD.isSmallHeight) {
                    layout.avImage.setVisibility(View.GONE);
                }
                else {
                    layout.avImage.setVisibility(View.VISIBLE);
                }
                layout.avProgress.setVisibility(View.GONE);
                layout.avCleanProgress.setVisibility(View.GONE);
                layout.scanProgress.setVisibility(View.GONE);

                layout.avScheduleIcon.setVisibility(View.GONE);

                // DONE puts the button under the image rather than under the list.
                RelativeLayout.LayoutParams paramsBtnDone =
                        (RelativeLayout.LayoutParams) layout.avButton.getLayoutParams();

                paramsBtnDone.addRule(RelativeLayout.BELOW, R.id.av_image);

                layout.avButton.setLayoutParams(paramsBtnDone);

                layout.avButton.setText(R.string.viruses_deleted);
                break;
        }
        // Lets the activity update its locked buttons after every redraw; skipped when detached.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.checkButtonsLockedByModule();
        }
    }

    /**
     * Draws PROGRESS. Progress is updated first, and this may switch to PRE_VIRUS_FOUND and redraw
     * inside this call; the scanning views are set afterwards.
     */
    protected void stateProgressUpdate() {
        updateAVScanningProgress(currentFileNum, totalFilesNum, virusesFoundNum, true);

        // Up to 10 percent, the files text shows a maximum scaled from the total instead of the
        // real count, e.g. a total of 2000 at 10 percent gives 0/2000.
        if (scannedProgressPercent <= 10) {
            int textMax = (totalFilesNum / 10 * scannedProgressPercent);
            setFilesScanned(0, textMax);
        }
        else {
            setFilesScanned(currentFileNum, totalFilesNum);
        }

        hideSchedulePanel();

        layout.avVirusBubble.setVisibility(View.GONE);
        layout.avNoVirusBubble.setVisibility(View.VISIBLE);
        // Animations are loaded only when a context is available, so a detached fragment draws
        // without pulses.
        Animation pulse = null;

        if (getContext() != null) {
            pulse = AnimationUtils.loadAnimation(getContext(), R.anim.av_virus_anim);
        }

        if (pulse != null) {
            layout.avNoVirusBubble.startAnimation(pulse);
        }

        if (layout.avReport2 != null) {
            layout.avReport2.setVisibility(View.GONE);
        }

        // Once a threat has been seen, the virus bubble and virus images replace the clean ones.
        if (isPreVirusFound) {
            layout.avVirusBubble.setVisibility(View.VISIBLE);
            layout.avNoVirusBubble.setVisibility(View.GONE);
            layout.avNoVirusBubble.clearAnimation();
            if (pulse != null) {
                layout.avVirusBubble.startAnimation(pulse);
            }
            layout.avBubble1.setImageResource(R.drawable.av_bubble_virus);
            layout.avBubble2.setImageResource(R.drawable.av_bubble_virus);
            layout.avBubble3.setImageResource(R.drawable.av_bubble_virus);
        }

        layout.avImage.setImageResource(R.drawable.av_scanning_progress);
        layout.avButton.setText(R.string.stop);
        layout.avImage.setVisibility(View.GONE);

        layout.avScheduleIcon.setVisibility(View.GONE);
        if (MOD.isSmallHeight) {
            layout.avAnimCotainer.setVisibility(View.GONE);
        }
        else {
            layout.avAnimCotainer.setVisibility(View.VISIBLE);
        }
        if (getContext() != null) {
            Animation pulseAnimation1 =
                    AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
            Animation pulseAnimation2 =
                    AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
            Animation pulseAnimation3 =
                    AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            if (layout.avScanBg != null) {
                layout.avScanBg.startAnimation(rotateAnim);
            }

            layout.avBubble1.startAnimation(pulseAnimation1);

            pulseAnimation2.setStartOffset((long)(Math.random() * 2000));
            layout.avBubble2.startAnimation(pulseAnimation2);

            pulseAnimation3.setStartOffset((long)(Math.random() * 2000));
            layout.avBubble3.startAnimation(pulseAnimation3);
        }
        layout.avProgress.setVisibility(View.VISIBLE);
        layout.avButton.setText(R.string.stop);
        layout.scanProgress.setVisibility(View.VISIBLE);
        layout.scanProgress.bringToFront();
    }

    /**
     * Puts the wrapper back below the button and shows the main content again.
     */
    protected void hideSchedulePanel() {
        isSchedulePanelVisible = false;
        layout.avScheduleIcon.setVisibility(View.VISIBLE);
        layout.schedulePanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) layout.scheduleWrapper.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.av_button);
        layout.scheduleWrapper.setLayoutParams(params);
        layout.avContent.setVisibility(View.VISIBLE);
    }

    /**
     * The main content is hidden while the panel is open.
     */
    private void showSchedulePanel() {
        isSchedulePanelVisible = true;
        layout.avScheduleIcon.setVisibility(View.GONE);
        layout.schedulePanel.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) layout.scheduleWrapper.getLayoutParams();

        layout.scheduleWrapper.setLayoutParams(params);
        layout.avContent.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the list from the saved report, not from the last scan, so it shows what is still
     * stored after cleaning or an uninstall.
     */
    private void buildVirusList() {
        if (layout == null || layout.virusList == null) return;

        layout.virusList.removeAllViews();
        virusResults = SP.getVirusReport();

        isOnlyInstalledAppsThreats = true;

        for (int i = 0; i < virusResults.size(); i++) {

            // Each row's action asks the system to uninstall that package, started from the
            // activity with request code 111.
            SingleFoundVirus sv = new SingleFoundVirus(getContext(), result -> {
                // Ask the system to uninstall the infected package
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + result.packageName));
                getActivity().startActivityForResult(intent, 111);
            });
            // Turns false at the first entry that is not an APK; an empty report leaves it true.
            isOnlyInstalledAppsThreats =
                    virusResults.get(i).isAPK && isOnlyInstalledAppsThreats;
            sv.init(virusResults.get(i));
            layout.virusList.addView(sv);
        }

        if (isOnlyInstalledAppsThreats) {
            layout.avButton.setText(R.string.delete_threats_manually);
        }

        // An empty report moves the screen to DONE, which redraws inside this call.
        if (virusResults.size() == 0) setStateToEnd();
    }

    /**
     * Rebuilds for any request code and result, so the list reloads the saved report after another
     * screen returns.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        buildVirusList();
        Log.w("mod", "onActivityResult: 111 buildVirusList");
    }

    //LISTENERS
    public void onScanningComplete(ArrayList<VirusResult> results) {
        // Null results, empty results and a NullPointerException while handling them all end in
        // DONE_NO_VIRUS. Otherwise the report is saved before the state changes, so a later list
        // build reads these threats.
        try {
            if (results == null) {
                stateNoViruses();
                return;
            }
            if (results.size() == 0) {
                stateNoViruses();
            }
            else {
                virusResults = results;
                try {
                    saveVirusReport(results);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stateVirusFound();
                // The count is set after the redraw, so it shows the final number of results.
                setVirusesFound(results.size());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            stateNoViruses();
        }
    }

    private void stateVirusFound() {
        state = PartState.DONE_VIRUS_FOUND;
        updateVisualState();
    }

    /**
     * One JSON object per threat, with its file, package and signature fields, is passed to SP as
     * the array's text.
     */
    public static void saveVirusReport(ArrayList<VirusResult> report) throws JSONException {
        JSONArray array = new JSONArray();

        for (int i = 0; i < report.size(); i++) {
            JSONObject obj = new JSONObject();
            VirusResult item = report.get(i);

            if (item.isAPK) {
                // org.json removes a key that is put with a null value, so APK entries are stored
                // without a file field.
                obj.put("file", null);
            }
            else {
                obj.put("file", item.getFile().toString());
            }

            obj.put("fileType", item.getVirusSgnature().fileType);
            obj.put("hash", item.getVirusSgnature().hash);
            obj.put("isAPK", item.isAPK);
            obj.put("packageName", item.packageName);
            obj.put("hashType", item.getVirusSgnature().hashType);
            obj.put("riskType", item.getVirusSgnature().riskType);
            obj.put("virusName", item.getVirusSgnature().virusName);

            array.put(obj);
        }
        MOD.w("save report: %s", array.toString());
        SP.saveVirusReport(array.toString());
    }

    protected void stateNoViruses() {
        state = PartState.DONE_NO_VIRUS;
        updateVisualState();
    }

    /**
     * One button serves every state, checked in this order: the permission, a 300 ms repeat guard,
     * start, stopping a running task, reset from the two done states, opening the list after a
     * finished scan with threats, and cleaning from the list.
     */
    public void onStartAVClick(View view) {
        if (!MOD.Permissions.isWriteExternalStorageGranted(getActivity())) {
            MOD.Permissions.requestWriteExternalStorage(getActivity());
            return;
        }

        // e.g. a second press 200 ms after an accepted one is ignored.
        if ((System.currentTimeMillis() - taskStartTime) < 300) {
            return;
        }
        taskStartTime = System.currentTimeMillis();

        if (state == PartState.START) {
            setStateToProgress();
            initAVScan();
        }
        else if (avScannerTask != null && avScannerTask.isRunning()) {
            // Checked before the done states, so any press while the task runs stops it; no state
            // is set here, only the button text.
            avScannerTask.cancel(true);
            avScannerTask.cancelCoreInit();
            layout.avButton.setText(R.string.stopping_scan);
            MOD.w("cancelling");
            // On stop scan
            GA.av(getActivity(), "stop scan");
        }
        else if (state == PartState.DONE_NO_VIRUS) {
            setStateToStart();
        }
        else if (state == PartState.DONE) {
            setStateToStart();
        }
        else if (avScannerTask != null && avScannerTask.getStatus() == AsyncTask
                .Status.FINISHED && state != PartState.VIRUS_LIST) {
            // Only a finished scan with threats opens the list; in other states this branch does
            // nothing.
            if (state == PartState.DONE_VIRUS_FOUND) {
                // On list view
                int threatsSize;
                if (virusResults != null) {
                    threatsSize = virusResults.size();
                }
                else {
                    threatsSize = 0;
                }

                GA.av(getActivity(), "threats found",
                        GA.getThreatsCatSize(threatsSize));

                setStateToVirusList();
            }
        }
        else if (state == PartState.VIRUS_LIST) {
            // On clear viruses press
            cleanVirusesTask = new AVCleanTask(this);
            // Checked rows are deleted and the rest are kept. The kept list is saved as the report
            // before cleaning starts, so onCleanTaskComplete rebuilds the list from it.
            ArrayList<VirusResult> toDelete = new ArrayList<VirusResult>();
            ArrayList<VirusResult> toKeep = new ArrayList<VirusResult>();

            int cnt = layout.virusList.getChildCount();
            for (int i = 0; i < cnt; i++) {
                SingleFoundVirus item = (SingleFoundVirus) layout.virusList.getChildAt(i);
                if (item.isChecked()) {
                    toDelete.add(item.getVirusResult());
                }
                else {
                    if (item.isAPK()) {
                        toKeep.add(item.getVirusResult());
                    }
                    else {
                        toKeep.add(item.getVirusResult());
                    }
                }
            }
            MOD.w(">>>> toDelete:%d toKeep:%d", toDelete.size(), toKeep.size());

            try {
                saveVirusReport(toKeep);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Run on the thread pool executor so it does not queue behind other AsyncTasks on the
            // default serial executor.
            cleanVirusesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, toDelete);
            GA.av(getActivity(), "clean threats");
        }
    }

    private void setStateToVirusList() {
        state = PartState.VIRUS_LIST;
        updateVisualState();
    }

    private void setStateToProgress() {
        state = PartState.PROGRESS;
        updateVisualState();
    }

    /**
     * Static, so a scan keeps running and can be stopped from a new fragment instance.
     */
    private static AVScannerTask avScannerTask;


    private void initAVScan() {
        initAVScan(true);
    }

    /**
     * clearReport true, the only value used here, wipes the saved report, so a new scan starts
     * with an empty list.
     */
    private void initAVScan(boolean clearReport) {
        virusResults = null;
        if (clearReport) {
            SP.saveVirusReport(null);
        }

        isOnlyInstalledAppsThreats = true;

        // Reset to -1 so the first report is written, then the counters are redrawn with totals of
        // 0.
        scannedProgressPercent = -1;
        updateAVScanningProgress(0, 0, 0);
        layout.avScanTime.setText("");
        avScannerTask = new AVScannerTask(this);
        avScannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        if (getActivity() != null) GA.av(getActivity(), "start scan");

    }

    public boolean isVirusList() {
        return state == PartState.VIRUS_LIST;
    }

    /**
     * PROGRESS and PRE_VIRUS_FOUND count as running, because every other state is listed.
     */
    public boolean isRunning() {
        return (state != PartState.START
                && state != PartState.DONE_VIRUS_FOUND
                && state != PartState.VIRUS_LIST
                && state != PartState.VIRUS_LIST
                && state != PartState.DONE
                && state != PartState.DONE_NO_VIRUS);
    }

    /**
     * Starts a scan 500 ms later, and only from START; the flag is cleared either way, so a later
     * onStart does not start another scan.
     */
    public void onStartScanningFromNotification() {
        if (state == PartState.START) {
            // Delay Start scan
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    setStateToProgress();
                    initAVScan();
                    ((MainActivity)getActivity()).checkButtonsLockedByModule();
                }
            }, 500);
        }
        startScanningFromNotification = false;
    }

    /**
     * Redraws only in VIRUS_LIST, where drawing rebuilds the list from the saved report; any
     * exception is caught and printed.
     */
    public void onPackackageUninstalled() {
        Log.w("mod", "onPackackageUninstalled: ");
        try {
            if (state == PartState.VIRUS_LIST) {
                updateVisualState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected String getFragmentName() {
        return "screen av";
    }

    @Override public int getTitle() {
        return R.string.mn_antivirus;
    }
}
