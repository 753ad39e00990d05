/*
 * Shows Wi-Fi data usage as a graph, switched by a seek bar between two views: day by day for the
 * current week, and month by month for the current year. onCreateView inflates the layout, gets
 * the DbHandler instance and wires the views through init. Releasing the seek bar in
 * onStopTrackingTouch flips isGraphModeLeft, recolors the two labels and redraws; btnDataGraph
 * redraws the current mode without flipping it. Each redraw queries the database for the period
 * around today and converts each entry's sent plus received bytes into megabytes. It then picks a
 * grid step from the largest total and hands the list, step and localized axis labels to GraphView
 * before invalidating it.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;

/**
 * Registers itself as the seek bar's listener in init, so the three SeekBar callbacks below drive
 * the mode switch.
 */
public class DataUsageGraphFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private Resources resources;
    /**
     * Shared DbHandler obtained through getInstanse, used for both the weekly and the monthly
     * query.
     */
    private DbHandler sqLiteDB;
    /**
     * Rows from the most recent query; each entry's send_data and receive_data are summed and
     * divided by 1024 twice to get megabytes for the tallest-bar search.
     */
    private List<WiFiDataUsageAttribute> appList;
    private GraphView graphView;
    private Calendar calendar;
    private TextView txtViewForRecentDays, txtViewForRecentMonths;
    private SeekBar btnSwitchGraphMode;
    /**
     * Last position reported by onProgressChanged, read when the touch ends to snap the thumb to 0
     * or 100.
     */
    private int progress = 0;
    /**
     * True while the weekly (day-wise) graph is active, false for the monthly one; starts weekly,
     * matching a thumb at 0.
     */
    private boolean isGraphModeLeft = true;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public DataUsageGraphFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity serves as the Context here and as the argument to DbHandler.getInstanse
        // below; both calls need the fragment attached, which holds during onCreateView.
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_data_usg_graph, container, false);
        resources = getResources();
        sqLiteDB = DbHandler.getInstanse(getActivity());
        // Read again before each redraw, so the queried week and year follow the clock.
        calendar = Calendar.getInstance();
        // init must run before any redraw, because btnDataGraph and onStopTrackingTouch use the
        // views it looks up.
        init(v);
        return v;
    }

    private void init(View v) {
        txtViewForRecentDays = (TextView) v.findViewById(R.id.txtViewForRecentDays);
        txtViewForRecentMonths = (TextView) v.findViewById(R.id.txtViewForRecentMonths);
        btnSwitchGraphMode = (SeekBar) v.findViewById(R.id.btnSwitchGraphMode);

        // From here on, dragging updates progress and lifting the finger toggles the graph mode.
        btnSwitchGraphMode.setOnSeekBarChangeListener(this);
        graphView = (GraphView) v.findViewById(R.id.graphView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Redraws the graph for whichever mode isGraphModeLeft holds, without changing the mode or the
     * label colors; the week query gets today's day, month and year, the month query only the
     * year.
     */
    public void btnDataGraph() {
        calendar = Calendar.getInstance();
        if (isGraphModeLeft) {

            // For recent week
            try {
                // Calendar.MONTH is zero-based (January is 0) and is passed to the query
                // unchanged, as is the day of the month.
                appList = sqLiteDB.getDayWiseWeeklyDataUsage(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));

                int maxGridMBVal = 50;  // Default Max Grid MB Value
                float max = 0;
                // Finds the largest per-entry total in megabytes; an empty list leaves max at 0
                // and keeps the default step. Example: 5,242,880 sent plus 1,048,576 received
                // bytes give 6.0 MB.
                for (int i = 0; i < appList.size(); i++) {
                    long sendData = appList.get(i).send_data;
                    // Dividing by 1024.0 promotes the long sum to double before the float cast, so
                    // fractions of a megabyte are kept instead of being cut off by integer
                    // division.
                    float mbData = (float) ((sendData + appList.get(i).receive_data) / 1024.0 / 1024.0);

                    if (mbData > max)
                        max = mbData;
                }
                // Each step is its range's upper bound divided by 8, so eight grid lines reach at
                // least max; e.g. max 1000 MB falls in (800, 1600] and gives 200, while max at or
                // below 400 keeps 50.
                if (max > 400 && max <= 800) {
                    maxGridMBVal = 100;
                } else if (max > 800 && max <= 1600) {
                    maxGridMBVal = 200;
                } else if (max > 1600 && max <= 3200) {
                    maxGridMBVal = 400;
                } else if (max > 3200 && max <= 4800) {
                    maxGridMBVal = 600;
                } else if (max > 4800 && max <= 6400) {
                    maxGridMBVal = 800;
                } else if (max > 6400 && max <= 8000) {
                    maxGridMBVal = 1000;
                }

                // Seven labels in Sunday-first order, passed in this order to GraphView.
                String[] strBottomEntry = {resources.getString(R.string.strSUN),
                        resources.getString(R.string.strMON),
                        resources.getString(R.string.strTUE),
                        resources.getString(R.string.strWED),
                        resources.getString(R.string.strTHU),
                        resources.getString(R.string.strFRI),
                        resources.getString(R.string.strSAT)};

                // Hands GraphView the rows, today's date, the grid step, the day labels and the
                // title; invalidate then schedules a redraw with them.
                graphView.initializeWeeklyData(appList, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), maxGridMBVal, strBottomEntry, resources.getString(R.string.strWeekly));
                graphView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For recent month
            try {
                // Only the year goes to this query, matching the twelve month labels below.
                appList = sqLiteDB.getMonthWiseTotalDataUsage(calendar.get(Calendar.YEAR));

                int maxGridMBVal = 100;  // Default Max Grid MB Value
                float max = 0;
                for (int i = 0; i < appList.size(); i++) {
                    long sendData = appList.get(i).send_data;
                    float mbData = (float) ((sendData + appList.get(i).receive_data) / 1024.0 / 1024.0);

                    if (mbData > max)
                        max = mbData;
                }
                // Same divide-by-8 rule as the weekly scale, but starting from 100 for max at or
                // below 800.
                if (max > 800 && max <= 1600) {
                    maxGridMBVal = 200;
                } else if (max > 1600 && max <= 3200) {
                    maxGridMBVal = 400;
                } else if (max > 3200 && max <= 4800) {
                    maxGridMBVal = 600;
                } else if (max > 4800 && max <= 6400) {
                    maxGridMBVal = 800;
                } else if (max > 6400 && max <= 8000) {
                    maxGridMBVal = 1000;
                } else if (max > 8000 && max <= 9600) {
                    maxGridMBVal = 1200;
                } else if (max > 9600 && max <= 11200) {
                    maxGridMBVal = 1400;
                } else if (max > 11200 && max <= 12800) {
                    maxGridMBVal = 1600;
                } else if (max > 12800) {
                    // The cast applies to the ceil result before multiplying, so the step is a
                    // multiple of 200: max 20000 gives ceil(12.5) = 13, times 200 = 2600, and 8 ×
                    // 2600 = 20800 covers it.
                    maxGridMBVal = (int) Math.ceil(max / 1600) * 200;
                }

                // Twelve labels, January first, one per month of the queried year.
                String[] strBottomEntry = {resources.getString(R.string.strJAN),
                        resources.getString(R.string.strFEB),
                        resources.getString(R.string.strMAR),
                        resources.getString(R.string.strAPR),
                        resources.getString(R.string.strMAY),
                        resources.getString(R.string.strJUN),
                        resources.getString(R.string.strJUL),
                        resources.getString(R.string.strAUG),
                        resources.getString(R.string.strSEP),
                        resources.getString(R.string.strOCT),
                        resources.getString(R.string.strNOV),
                        resources.getString(R.string.strDEC)};

                graphView.initializeMonthlyData(appList, calendar.get(Calendar.YEAR), maxGridMBVal, strBottomEntry, resources.getString(R.string.strMonthly));
                graphView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only stores the value, and the switch waits for onStopTrackingTouch; the setProgress
        // calls there also update it when they move the thumb.
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs when the user lifts the finger: the thumb is snapped to an end, then the mode flips and
     * the other graph is loaded, so every release switches mode.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fresh time, so the new graph uses today's date and year.
        calendar = Calendar.getInstance();

        // Snaps to the nearer end: 50 or less goes to 0, anything above to 100.
        if (this.progress <= 50) {
            btnSwitchGraphMode.setProgress(0);
        } else {
            btnSwitchGraphMode.setProgress(100);
        }

        // Whichever end the snap chose, the flip below sets the thumb to the new mode's end: 100
        // for monthly, 0 for weekly.
        if (isGraphModeLeft) {
            isGraphModeLeft = false;
            btnSwitchGraphMode.setProgress(100);
            // Dims the week label and highlights the month label; the else branch does the
            // reverse.
            txtViewForRecentDays.setTextColor(resources.getColor(R.color.deep_grey));
            txtViewForRecentMonths.setTextColor(resources.getColor(R.color.mainpagetop_headercolor));

            // Monthly graph data
            try {
                // Same monthly query, scale and labels as the month branch of btnDataGraph.
                appList = sqLiteDB.getMonthWiseTotalDataUsage(calendar.get(Calendar.YEAR));

                int maxGridMBVal = 100;  // Default Max Grid MB Value
                float max = 0;
                for (int i = 0; i < appList.size(); i++) {
                    long sendData = appList.get(i).send_data;
                    float mbData = (float) ((sendData + appList.get(i).receive_data) / 1024.0 / 1024.0);

                    if (mbData > max)
                        max = mbData;
                }
                if (max > 800 && max <= 1600) {
                    maxGridMBVal = 200;
                } else if (max > 1600 && max <= 3200) {
                    maxGridMBVal = 400;
                } else if (max > 3200 && max <= 4800) {
                    maxGridMBVal = 600;
                } else if (max > 4800 && max <= 6400) {
                    maxGridMBVal = 800;
                } else if (max > 6400 && max <= 8000) {
                    maxGridMBVal = 1000;
                } else if (max > 8000 && max <= 9600) {
                    maxGridMBVal = 1200;
                } else if (max > 9600 && max <= 11200) {
                    maxGridMBVal = 1400;
                } else if (max > 11200 && max <= 12800) {
                    maxGridMBVal = 1600;
                } else if (max > 12800) {
                    maxGridMBVal = (int) Math.ceil(max / 1600) * 200;
                }

                String[] strBottomEntry = {resources.getString(R.string.strJAN),
                        resources.getString(R.string.strFEB),
                        resources.getString(R.string.strMAR),
                        resources.getString(R.string.strAPR),
                        resources.getString(R.string.strMAY),
                        resources.getString(R.string.strJUN),
                        resources.getString(R.string.strJUL),
                        resources.getString(R.string.strAUG),
                        resources.getString(R.string.strSEP),
                        resources.getString(R.string.strOCT),
                        resources.getString(R.string.strNOV),
                        resources.getString(R.string.strDEC)};

                graphView.initializeMonthlyData(appList, calendar.get(Calendar.YEAR), maxGridMBVal, strBottomEntry, resources.getString(R.string.strMonthly));
                graphView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isGraphModeLeft = true;
            btnSwitchGraphMode.setProgress(0);
            txtViewForRecentDays.setTextColor(resources.getColor(R.color.mainpagetop_headercolor));
            txtViewForRecentMonths.setTextColor(resources.getColor(R.color.deep_grey));

            // Weekly graph data
            try {
                // Same weekly query and divide-by-8 scale as the week branch of btnDataGraph; e.g.
                // max 3000 MB lands in (1600, 3200] and gives 400.
                appList = sqLiteDB.getDayWiseWeeklyDataUsage(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));

                int maxGridMBVal = 50;  // Default Max Grid MB Value
                float max = 0;
                for (int i = 0; i < appList.size(); i++) {
                    long sendData = appList.get(i).send_data;
                    float mbData = (float) ((sendData + appList.get(i).receive_data) / 1024.0 / 1024.0);

                    if (mbData > max)
                        max = mbData;
                }
                if (max > 400 && max <= 800) {
                    maxGridMBVal = 100;
                } else if (max > 800 && max <= 1600) {
                    maxGridMBVal = 200;
                } else if (max > 1600 && max <= 3200) {
                    maxGridMBVal = 400;
                } else if (max > 3200 && max <= 4800) {
                    maxGridMBVal = 600;
                } else if (max > 4800 && max <= 6400) {
                    maxGridMBVal = 800;
                } else if (max > 6400 && max <= 8000) {
                    maxGridMBVal = 1000;
                }

                String[] strBottomEntry = {resources.getString(R.string.strSUN),
                        resources.getString(R.string.strMON),
                        resources.getString(R.string.strTUE),
                        resources.getString(R.string.strWED),
                        resources.getString(R.string.strTHU),
                        resources.getString(R.string.strFRI),
                        resources.getString(R.string.strSAT)};

                // Today's day, month and year from the same calendar read go to GraphView as well
                // as to the query.
                graphView.initializeWeeklyData(appList, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), maxGridMBVal, strBottomEntry, resources.getString(R.string.strWeekly));
                graphView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
