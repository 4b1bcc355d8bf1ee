/*
 * Dialog for a thermal benchmark. It lists one row per BenchItem with a start, cancel or rerun
 * button, and shows a progress bar, status text, a temperature chart filled one sample at a time,
 * and a cooldown alert. onViewCreated stores the views in fields, wires the listeners and
 * registers the dialog with MainActivity through attachThermalSheet. onDestroy removes that
 * registration. During a run, startRun clears the chart, keeps the screen on and dims it.
 * showProgress and addSample then update the display, and showMessage or hideProgress end the run
 * through resetState. The view fields stay null until onViewCreated, and most methods report a
 * missing one through throwUninitialized.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.PlugStatus;
import org.alrevo.camerabench.R;
import org.alrevo.camerabench.ThermalChartView;

/**
 * Dialog for the thermal benchmark: one start row per codec, progress, the temperature
 * chart and the cooldown prompt.
 */
public final class ThermalDialogFragment extends DialogFragment {
    /**
     * This field and the view fields after it are filled in onViewCreated and are null before
     * that.
     */
    public ProgressBar progressBar;
    public TextView statusText;
    public ThermalChartView chart;
    public TextView chartAxis;
    public ImageView cloudButton;
    public ImageView cloudBadge;
    public LinearLayout codecRows;
    public Button btnStartAll;
    /**
     * Cooldown alert that is on screen now, if any. showCooldown reuses it while it is showing.
     * startRun, showMessage, hideProgress and onDestroy each dismiss it and set it to null.
     */
    public AlertDialog cooldownDialog;
    /**
     * Set to true by startRun and back to false by resetState.
     */
    public boolean running;
    public boolean windowCallbackSet;

    /**
     * Bound to the main looper. resetState uses it to drop any pending restoreBrightness.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to mainHandler.removeCallbacks, so it is a Runnable. Any pending run of it is
     * cancelled when state resets.
     */
    public final BackCallbackFactory restoreBrightness = new BackCallbackFactory(15, this);

    // Dims the dialog window, or hands brightness back to the system.
    public final void setScreenDim(boolean dim) {
        // No-op while dialog or its window is null, so calling this before the dialog exists has no
        // effect.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // 0.01 is close to the lowest brightness. -1 is the window manager's value for "no
                // override", which lets the system setting apply again.
                lp.screenBrightness = dim ? 0.01f : -1f;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Undoes what startRun turns on. It touches no view field, so it does not fail before
     * onViewCreated, and its window calls do nothing while there is no window.
     */
    public final void resetState() {
        running = false;
        mainHandler.removeCallbacks(restoreBrightness);
        setScreenDim(false);
        setKeepScreenOn(false);
    }

    /**
     * Ends a run and shows a final message in place of the progress bar. getClass throws
     * NullPointerException if message is null.
     */
    public final void showMessage(String message) {
        message.getClass();
        if (this.cooldownDialog != null) {
            this.cooldownDialog.dismiss();
        }
        this.cooldownDialog = null;
        resetState();
        View progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.GONE);
            View status = this.statusText;
            if (status != null) {
                status.setVisibility(View.VISIBLE);
                TextView statusView = this.statusText;
                if (statusView != null) {
                    statusView.setText(message);
                    ThermalChartView chartView = this.chart;
                    if (chartView != null) {
                        // The chart and its axis stay visible only if samples were collected. A
                        // run that ends before its first sample hides both.
                        setChartVisible(!chartView.samples.isEmpty());
                        return;
                    }
                    DeviceCapabilityUtils.throwUninitialized("chart");
                    throw null;
                }
                DeviceCapabilityUtils.throwUninitialized("status");
                throw null;
            }
            DeviceCapabilityUtils.throwUninitialized("status");
            throw null;
        }
        DeviceCapabilityUtils.throwUninitialized("progress");
        throw null;
    }

    /**
     * Ends a run like showMessage does, but hides the status text and the chart as well.
     */
    public final void hideProgress() {
        if (this.cooldownDialog != null) {
            this.cooldownDialog.dismiss();
        }
        this.cooldownDialog = null;
        resetState();
        View progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.GONE);
            View status = this.statusText;
            if (status != null) {
                status.setVisibility(View.GONE);
                setChartVisible(false);
                return;
            }
            DeviceCapabilityUtils.throwUninitialized("status");
            throw null;
        }
        DeviceCapabilityUtils.throwUninitialized("progress");
        throw null;
    }

    /**
     * Updates only the bar and the text. It does not change running, the screen flags or the
     * cooldown alert. ProgressBar clamps the value to the bar's range.
     */
    public final void showProgress(String message, int progress) {
        message.getClass();
        View progressView = this.progressBar;
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(progress);
                View status = this.statusText;
                if (status != null) {
                    status.setVisibility(View.VISIBLE);
                    TextView statusView = this.statusText;
                    if (statusView != null) {
                        statusView.setText(message);
                        return;
                    }
                    DeviceCapabilityUtils.throwUninitialized("status");
                    throw null;
                }
                DeviceCapabilityUtils.throwUninitialized("status");
                throw null;
            }
            DeviceCapabilityUtils.throwUninitialized("progress");
            throw null;
        }
        DeviceCapabilityUtils.throwUninitialized("progress");
        throw null;
    }

    public final void addSample(Double temp, int second) {
        ThermalChartView chartView = this.chart;
        if (chartView != null) {
            // Appends the sample as given; temp may be null because it is boxed. invalidate then
            // asks the chart to redraw with the new point.
            chartView.samples.add(new ThermalSample(temp, second));
            chartView.invalidate();
            return;
        }
        DeviceCapabilityUtils.throwUninitialized("chart");
        throw null;
    }

    /**
     * The cooldown alert is dismissed first, so the prompt does not stay over a run that has
     * started. The screen flags are set before any view is touched, and they do nothing while
     * there is no window.
     */
    public final void startRun(int sampleCount) {
        if (this.cooldownDialog != null) {
            this.cooldownDialog.dismiss();
        }
        this.cooldownDialog = null;
        this.running = true;
        setKeepScreenOn(true);
        setScreenDim(true);

        View progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(0);
                View status = this.statusText;
                if (status != null) {
                    status.setVisibility(View.VISIBLE);
                    ThermalChartView chartView = this.chart;
                    if (chartView != null) {
                        chartView.samples.clear();
                        // Sets the chart's maxY from sampleCount but never below 1: 0 or a
                        // negative count gives 1, and 600 gives 600.
                        chartView.maxY = sampleCount < 1 ? 1 : sampleCount;
                        chartView.invalidate();
                        setChartVisible(true);
                        return;
                    }
                    DeviceCapabilityUtils.throwUninitialized("chart");
                    throw null;
                }
                DeviceCapabilityUtils.throwUninitialized("status");
                throw null;
            }
            DeviceCapabilityUtils.throwUninitialized("progress");
            throw null;
        }
        DeviceCapabilityUtils.throwUninitialized("progress");
        throw null;
    }

    /**
     * Rebuilds the codec list from scratch on each call. It removes the old rows, then adds one
     * row per item, or a single "no encoder" line when the list is empty. activity is null when
     * the host is not a MainActivity, and that null is passed on to the click handlers.
     */
    public final void populateRows(ArrayList<BenchItem> rowsData) {
        // Does nothing unless isAdded() is true.
        if (isAdded()) {
            FragmentActivity host = getActivity();
            MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
            Context context = requireContext();

            // Converts dp to pixels and truncates. At density 2.0, the 6 dp padding becomes 12 px
            // and the 104 dp minimum button width becomes 208 px.
            int padPx = (int) (6f * requireContext().getResources().getDisplayMetrics().density);
            int btnWidthPx = (int) (104f * requireContext().getResources().getDisplayMetrics().density);
            // Finds the length of the longest name so that every name can be padded to it. An
            // empty list leaves maxLen null, which becomes 0 below. For names "h264" and "hevc10"
            // the result is 6.
            Iterator<BenchItem> it = rowsData.iterator();
            Integer maxLen;
            if (!it.hasNext()) {
                maxLen = null;
            } else {
                Integer max = Integer.valueOf(it.next().name.length());
                while (it.hasNext()) {
                    Integer next = Integer.valueOf(it.next().name.length());
                    if (max.compareTo(next) < 0) {
                        max = next;
                    }
                }
                maxLen = max;
            }
            int maxLen2 = maxLen != null ? maxLen.intValue() : 0;
            boolean anyRunning = false;
            // If any item is running, the "start all" button and the buttons of every other row
            // are disabled.
            if (!rowsData.isEmpty()) {
                for (BenchItem it2 : rowsData) {
                    if (it2.running) {
                        anyRunning = true;
                        break;
                    }
                }
            }
            if (this.btnStartAll != null) {
                // 8 is View.GONE and 0 is View.VISIBLE, so the button is hidden when there are no
                // items. If btnStartAll is still null this step is skipped, but a null codecRows
                // is reported below.
                this.btnStartAll.setVisibility(rowsData.isEmpty() ? 8 : 0);
                this.btnStartAll.setEnabled(!anyRunning);
                this.btnStartAll.setAlpha(anyRunning ? 0.4f : 1.0f);
            }
            ViewGroup viewGroup = this.codecRows;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                if (rowsData.isEmpty()) {
                    ViewGroup viewGroup2 = this.codecRows;
                    if (viewGroup2 != null) {
                        TextView msg = new TextView(context);
                        msg.setText(R.string.thermal_no_encoder);
                        msg.setTextColor(Colors.getColor(context, R.color.text_dim));
                        msg.setTypeface(Typeface.MONOSPACE);
                        msg.setTextSize(12f);
                        viewGroup2.addView(msg);
                        return;
                    }
                    DeviceCapabilityUtils.throwUninitialized("rows");
                    throw null;
                }
                Iterator<BenchItem> it3 = rowsData.iterator();
                while (it3.hasNext()) {
                    BenchItem row = it3.next();
                    LinearLayout rowView = new LinearLayout(context);
                    rowView.setOrientation(LinearLayout.HORIZONTAL);
                    rowView.setGravity(Gravity.CENTER_VERTICAL);
                    rowView.setPadding(0, padPx, 0, padPx);

                    Button btn = new Button(context);
                    // running is checked before completed, so a row that is both shows "cancel".
                    // Otherwise a completed row shows "rerun" and any other row shows "start".
                    int label = row.running ? R.string.cancel : row.completed ? R.string.rerun : R.string.start;
                    btn.setText(label);
                    btn.setMinWidth(btnWidthPx);
                    int rowDesc = row.running ? R.string.thermal_cancel_desc : row.completed ? R.string.thermal_rerun_desc : R.string.thermal_start_desc;
                    btn.setContentDescription(getString(rowDesc, row.name));
                    btn.setTextColor(Colors.getColor(context, R.color.bg));
                    btn.setBackgroundTintList(ColorStateList.valueOf(Colors.getColor(context, R.color.accent)));
                    // A running row keeps its cancel button enabled. While some row runs, every
                    // other row's button is disabled and drawn at 0.4 alpha. With item A running,
                    // A can be cancelled and B cannot be started.
                    btn.setEnabled(row.running || !anyRunning);
                    btn.setAlpha(btn.isEnabled() ? 1.0f : 0.4f);
                    btn.setOnClickListener(new ClickHandler(row, activity, 1));
                    rowView.addView(btn);

                    TextView label2 = new TextView(context);
                    String name = row.name;
                    String summary = row.summary;
                    // Pad the name with spaces so the summaries line up in the monospace font.
                    if (maxLen2 < 0) {
                        throw new IllegalArgumentException("Desired length " + maxLen2 + " is less than zero.");
                    }
                    CharSequence mono;
                    // A name already at the longest length is used whole. A shorter one gets
                    // trailing spaces: with maxLen2 6, "h264" becomes "h264" plus two spaces, and
                    // two more spaces then separate it from the summary.
                    if (maxLen2 <= name.length()) {
                        mono = name.subSequence(0, name.length());
                    } else {
                        StringBuilder padded = new StringBuilder(maxLen2);
                        padded.append((CharSequence) name);
                        int padCount = maxLen2 - name.length();
                        for (int k = 1; k <= padCount; k++) {
                            padded.append(' ');
                        }
                        mono = padded;
                    }
                    String suffix = row.completed ? "  ✓" : "";
                    label2.setText(mono + "  " + summary + suffix);
                    label2.setMaxLines(1);
                    label2.setEllipsize(TextUtils.TruncateAt.END);
                    label2.setTextColor(Colors.getColor(context, row.completed ? R.color.green : R.color.accent));
                    label2.setTypeface(Typeface.MONOSPACE);
                    label2.setTextSize(13f);
                    // A width of 0 with weight 1 makes the label fill the space the button leaves.
                    // A height of -2 is WRAP_CONTENT. Text that is still too long is cut to one
                    // line with an ellipsis.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1f);
                    lp.setMarginStart(padPx * 2);
                    label2.setLayoutParams(lp);
                    int legendDesc = row.completed ? R.string.thermal_row_done_desc : R.string.thermal_row_desc;
                    label2.setContentDescription(getString(legendDesc, row.name, row.summary));
                    rowView.addView(label2);

                    ViewGroup viewGroup3 = this.codecRows;
                    if (viewGroup3 != null) {
                        viewGroup3.addView(rowView);
                    } else {
                        DeviceCapabilityUtils.throwUninitialized("rows");
                        throw null;
                    }
                }
                return;
            }
            DeviceCapabilityUtils.throwUninitialized("rows");
            throw null;
        }
    }

    /**
     * Does nothing unless the fragment is added. It hides the progress bar, chart, axis and status
     * text, keeps the screen on and leaves the brightness as it is. getClass throws
     * NullPointerException if cameraLabel is null.
     */
    public final void showCooldown(String cameraLabel, Double maxTemp, long remainingMs, boolean softFailMode) {
        cameraLabel.getClass();
        if (isAdded()) {
            setKeepScreenOn(true);
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                View chartAxis2 = this.chartAxis;
                if (chartAxis2 != null) {
                    chartAxis2.setVisibility(View.GONE);
                    View chart2 = this.chart;
                    if (chart2 != null) {
                        chart2.setVisibility(View.GONE);
                        View status = this.statusText;
                        if (status != null) {
                            status.setVisibility(View.GONE);
                            FragmentActivity host = getActivity();
                            MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
                            // The maximum temperature is formatted in US locale with one decimal,
                            // for example "41.3°C". A null maxTemp shows a dash.
                            String formattedMax = maxTemp != null ? String.format(Locale.US, "%.1f°C", maxTemp) : "—";
                            // Splits the remaining time into whole minutes and leftover seconds:
                            // 125000 ms gives 2 and 5.
                            long remainingMin = remainingMs / DateUtils.MINUTE_IN_MILLIS;
                            long remainingSec = (remainingMs % DateUtils.MINUTE_IN_MILLIS) / 1000;
                            String msg = getString(R.string.thermal_cooldown_msg, cameraLabel, formattedMax, remainingMin, remainingSec);
                            msg.getClass();
                            // While the alert is showing, only its text is replaced, both in the
                            // controller and in the message view if that exists, so the alert is
                            // not rebuilt on each tick.
                            if (this.cooldownDialog != null && this.cooldownDialog.isShowing()) {
                                AlertController controller = this.cooldownDialog.alert;
                                controller.message = msg;
                                if (controller.messageView != null) {
                                    controller.messageView.setText(msg);
                                }
                            } else {
                                Context context = requireContext();
                                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                                AlertParams p = builder.params;
                                p.title = p.context.getText(R.string.thermal_cooldown_title);
                                p.message = msg;
                                // The alert cannot be cancelled by touching outside or pressing
                                // back. It closes only through its buttons or when a run starts or
                                // ends.
                                p.cancelable = false;
                                CooldownClickListener cancelListener = new CooldownClickListener(0, activity);
                                p.negativeButtonText = p.context.getText(R.string.cancel);
                                p.negativeButtonListener = cancelListener;
                                CooldownClickListener startListener = new CooldownClickListener(1, activity);
                                p.neutralButtonText = p.context.getText(R.string.start_anyway);
                                p.neutralButtonListener = startListener;
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                this.cooldownDialog = alertDialog;
                            }
                            // "Start anyway" is the neutral button. It is shown only in
                            // softFailMode, and this check runs for both a new alert and a reused
                            // one.
                            if (this.cooldownDialog != null) {
                                View startAnyway = this.cooldownDialog.alert.buttonNeutral;
                                if (startAnyway != null) {
                                    if (softFailMode) {
                                        startAnyway.setVisibility(View.VISIBLE);
                                        return;
                                    } else {
                                        startAnyway.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        DeviceCapabilityUtils.throwUninitialized("status");
                        throw null;
                    }
                    DeviceCapabilityUtils.throwUninitialized("chart");
                    throw null;
                }
                DeviceCapabilityUtils.throwUninitialized("chartAxis");
                throw null;
            }
            DeviceCapabilityUtils.throwUninitialized("progress");
            throw null;
        }
    }

    public final void setChartVisible(boolean visible) {
        // Chart and axis are always shown or hidden together.
        int vis = visible ? View.VISIBLE : View.GONE;
        View chartView = this.chart;
        if (chartView != null) {
            chartView.setVisibility(vis);
            View axis = this.chartAxis;
            if (axis != null) {
                axis.setVisibility(vis);
                return;
            } else {
                DeviceCapabilityUtils.throwUninitialized("chartAxis");
                throw null;
            }
        }
        DeviceCapabilityUtils.throwUninitialized("chart");
        throw null;
    }

    /**
     * No-op while dialog or its window is null; showCooldown also sets this so the screen stays on
     * between runs.
     */
    public final void setKeepScreenOn(boolean keep) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (keep) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        inflater.getClass();
        // Inflated without attaching; container only supplies the layout parameters.
        View view = inflater.inflate(R.layout.dialog_thermal, container, false);
        view.getClass();
        return view;
    }

    @Override
    public final void onDestroy() {
        // Ends any prompt and run state and detaches from the activity, all before super.onDestroy() runs.
        if (this.cooldownDialog != null) {
            this.cooldownDialog.dismiss();
        }
        this.cooldownDialog = null;
        resetState();

        FragmentActivity host = getActivity();
        MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
        if (activity != null) {
            // Removes the link to the activity that onViewCreated set up.
            activity.attachThermalSheet(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            // onStart() may run more than once; the flag makes sure the existing callback is wrapped
            // only once, not wrapper around wrapper.
            if (window != null && !this.windowCallbackSet) {
                Window.Callback callback = window.getCallback();
                // The wrapper keeps the window's existing callback and also gets this fragment.
                window.setCallback(new WindowCallbackWrapper(callback, this));
                this.windowCallbackSet = true;
            }
        }
    }

    @Override
    public final void onViewCreated(View view) {
        view.getClass();

        // Reads the layout's own padding before the insets listener is attached, so it becomes the
        // base that insets are added to.
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(
                view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        InsetsCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        // Asks for an insets pass now, so the padding is correct at first layout.
        InsetsCompat.requestApplyInsets(view);

        FragmentActivity host = getActivity();
        MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;

        // getClass throws NullPointerException if the layout lacks this id. Each lookup below is
        // checked the same way.
        View rowsView = view.findViewById(R.id.thermalCodecRows);
        rowsView.getClass();
        this.codecRows = (LinearLayout) rowsView;

        View progressView = view.findViewById(R.id.pbThermal);
        progressView.getClass();
        this.progressBar = (ProgressBar) progressView;

        View statusView = view.findViewById(R.id.tvThermalStatus);
        statusView.getClass();
        this.statusText = (TextView) statusView;

        View chartView = view.findViewById(R.id.chartThermal);
        chartView.getClass();
        this.chart = (ThermalChartView) chartView;

        View chartAxisView = view.findViewById(R.id.tvThermalChartAxis);
        chartAxisView.getClass();
        this.chartAxis = (TextView) chartAxisView;

        View btnStartAllView = view.findViewById(R.id.btnThermalStartAll);
        btnStartAllView.getClass();
        this.btnStartAll = (Button) btnStartAllView;

        // Uses the activity's primary rear lens and the recording config chosen for it. The Triple
        // holds its label, a "width×height" string such as "3840×2160" when a resolution exists,
        // and the frame rate. Each part may be null.
        RearLens bestCam = activity != null ? activity.primaryRearLens() : null;
        Triple best = null;
        if (bestCam != null) {
            VideoProfile config = SoakRecorder.pickRecordingConfig(activity, bestCam);
            String id = bestCam.label;
            String sizeVal = null;
            if (config != null && config.resolution != null) {
                Size size = config.resolution;
                sizeVal = size.getWidth() + "×" + size.getHeight();
            }
            Integer frameRate = config != null ? Integer.valueOf(config.frameRate) : null;
            best = new Triple(id, sizeVal, frameRate);
        }

        // If there is no lens, or it has no label, the fallback string is used. The size detail
        // stays empty when no resolution is known.
        String bestLens = best != null ? (String) best.first : null;
        if (bestLens == null) {
            bestLens = requireContext().getResources().getString(R.string.thermal_lens_fallback);
            bestLens.getClass();
        }
        String bestDetail = "";
        if (best != null && best.second != null) {
            bestDetail = getString(R.string.thermal_lens_size, (String) best.second);
            if (bestDetail == null) {
                bestDetail = "";
            }
        }

        TextView desc1 = (TextView) view.findViewById(R.id.tvThermalDesc1);
        desc1.setText(R.string.thermal_desc_1);

        TextView desc2 = (TextView) view.findViewById(R.id.tvThermalDesc2);
        Integer cap = null;
        if (best != null && best.third != null) {
            cap = (Integer) best.third;
        }
        // getOrNull returns null if index 4 is out of range, and "UNKNOWN" is shown instead.
        String entry = (String) ArrayUtils.getOrNull(4, ThermalStatus.statusNames);
        // Format arguments in the order thermal_desc_2 uses. The frame rate falls back to 30 when
        // no config was found.
        Object[] args = {10L, bestLens, bestDetail, Integer.valueOf(cap != null ? cap.intValue() : 30), 10, 3, entry == null ? "UNKNOWN" : entry, 45, 40, 33, 10, 1, 10};
        desc2.setText(getString(R.string.thermal_desc_2, args));

        FragmentViewLifecycleOwner viewOwner = viewLifecycleOwner;
        // Listeners and the activity link are set only when viewLifecycleOwner is non-null; otherwise Preconditions.throwIllegalState is
        // called with the message below.
        if (viewOwner != null) {
            View plugView = view.findViewById(R.id.thermalPlugStatus);
            plugView.getClass();
            ImageView plugStatus = (ImageView) plugView;
            // initialize runs before lifecycleRegistry is read. PlugStatus observes the view's
            // lifecycle, not the fragment's, so it follows the view's lifetime.
            viewOwner.initialize();
            viewOwner.lifecycleRegistry.addObserver(new PlugStatus(plugStatus, null));
            view.findViewById(R.id.thermalPlugStatus).setOnClickListener(new ThermalClickListener(this, 0));

            View cloudView = view.findViewById(R.id.btnUploadCloudThermal);
            cloudView.getClass();
            this.cloudButton = (ImageView) cloudView;
            View cloudBadgeView = view.findViewById(R.id.uploadBadgeThermal);
            cloudBadgeView.getClass();
            this.cloudBadge = (ImageView) cloudBadgeView;

            // Codes 12 and 13 choose the cloud action and the "start all" action. The close and
            // plug icons use ThermalClickListener with 1 and 0.
            this.cloudButton.setOnClickListener(new ActionClickListener(activity, 12));
            if (activity != null) {
                activity.bindUploadButton(this.cloudButton, this.cloudBadge);
            }

            this.btnStartAll.setOnClickListener(new ActionClickListener(activity, 13));
            view.findViewById(R.id.btnCloseThermal).setOnClickListener(new ThermalClickListener(this, 1));

            // The activity is linked last, once every view field and listener is set.
            if (activity != null) {
                activity.attachThermalSheet(this);
                return;
            }
            return;
        }
        Preconditions.throwIllegalState("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
    }
}
