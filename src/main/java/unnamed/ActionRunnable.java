/*
 * Runs one of several deferred UI tasks, chosen by the integer kind and applied to a target object
 * whose type must match that kind, so an instance is meant to be posted to a handler or view
 * rather than called directly. A mismatched kind and target fails with a ClassCastException at the
 * cast. Three kinds post this same instance again to keep going: the list auto-scroll step on each
 * animation frame while scrolling is still possible, and the status line and thermal warning every
 * 2000 ms through their owner's handler. The other kinds run once.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.alrevo.camerabench.StatusLine;
import org.alrevo.camerabench.ThermalGuard;

/**
 * The same instance is reused across reposts and holds no changing state of its own, so all
 * progress lives in the target.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the case in run(); any value other than 0 to 13 falls to the default, which treats
     * the target as a Toolbar.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ListAutoScroller scroller = (ListAutoScroller) this.target;
                PopupListView targetView = scroller.targetView;
                ScrollRamp ramp = scroller.ramp;
                // Once animating is cleared, each run does nothing and posts nothing, which ends
                // the repost loop.
                if (scroller.animating) {
                    // A reset restarts the ramp clock: startTime and lastDeltaTime both become
                    // now, and a stopTime of -1 marks the ramp as not stopping.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.lastDeltaTime = ramp.startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Scrolling continues while the ramp has no stop time (stopTime <= 0) or is
                    // still inside its ramp-down window after stopTime; past that window the loop
                    // ends.
                    if (ramp.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= ramp.stopTime + ramp.rampDownDuration) {
                        if (scroller.canScroll()) {
                            // Before the first programmatic scroll, a synthetic ACTION_CANCEL is
                            // sent to the list so a touch gesture in progress does not compete
                            // with the scroll; the event is recycled right after.
                            if (scroller.needsCancel) {
                                scroller.needsCancel = false;
                                long uptime = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                                targetView.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                            // A lastDeltaTime of zero means the ramp was never started, and the
                            // elapsed time below cannot be computed without it.
                            if (ramp.lastDeltaTime == 0) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float rampValue = ramp.valueAt(currentTime);
                            long elapsed = currentTime - ramp.lastDeltaTime;
                            ramp.lastDeltaTime = currentTime;
                            float elapsedFloat = elapsed;
                            // The factor 4r - 4r² is zero at r = 0 and r = 1 and peaks at 1 when r
                            // = 0.5; for example 16 ms elapsed, r = 0.5 and targetVelocity 0.5
                            // give (int)(16 × 1 × 0.5) = 8, and the cast truncates toward zero.
                            int delta = (int) (elapsedFloat * ((rampValue * 4.0f) + ((-4.0f) * rampValue * rampValue)) * ramp.targetVelocity);
                            scroller.listView.scrollListBy(delta);
                            WeakHashMap animatorMap = ViewSupport.animatorMap;
                            // Posts itself for the next animation frame, continuing the loop.
                            targetView.postOnAnimation(this);
                            break;
                        }
                        // The list can no longer scroll, so the loop stops without posting again.
                        scroller.animating = false;
                    } else {
                        scroller.animating = false;
                        break;
                    }
                }
                break;
            case 1:
                // Only a sheet in state 2 is moved to state 0; any other state is left unchanged.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((BehaviorHolder) this.target).behavior;
                int sheetState = bottomSheetBehavior.state;
                if (sheetState == 2 && sheetState != 0) {
                    bottomSheetBehavior.state = 0;
                    break;
                }
                break;
            case 2:
                // Back handling is forwarded to the activity's default path; two known failures, a
                // call after state was saved and a null fragment host handler, are swallowed by
                // exact message match, and any other exception is rethrown.
                try {
                    androidx.activity.ComponentActivity.superOnBackPressed((androidx.activity.ComponentActivity) this.target);
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                }
                break;
            case 3:
                ViewTransitionEnd transition = (ViewTransitionEnd) this.target;
                // The container's transition on the view is ended first, and only then is the
                // effect reported complete.
                transition.container.endViewTransition(transition.view);
                transition.effect.complete();
                break;
            case 4:
                AppDialogFragment dialogFragment = (AppDialogFragment) this.target;
                // Hands the fragment's dialog to its dismiss listener.
                dialogFragment.dismissListener.onDismiss(dialogFragment.dialog);
                break;
            case 5:
                StateDrawable drawable = (StateDrawable) this.target;
                // The drawable is updated and then invalidated so its new state is drawn.
                drawable.update(true);
                drawable.invalidateSelf();
                break;
            case 6:
                PopupListView popupList = (PopupListView) this.target;
                // The stored pending refresh is cleared, marking this run as consumed, before
                // drawable state is reapplied.
                popupList.pendingRefresh = null;
                popupList.drawableStateChanged();
                break;
            case 7:
                ScrollIndicator indicator = (ScrollIndicator) this.target;
                ValueAnimator valueAnimator = indicator.fadeAnimator;
                // State 1 means a fade is running and is cancelled so it can restart toward zero;
                // state 2 starts the fade directly; any other state leaves the indicator alone.
                int indicatorState = indicator.animationState;
                if (indicatorState == 1) {
                    valueAnimator.cancel();
                } else if (indicatorState != 2) {
                    break;
                }
                indicator.animationState = 3;
                // Fades from whatever value is showing down to 0 over 500 ms, so an interrupted
                // animation continues without a jump; state 3 marks this fade-out.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                break;
            case 8:
                ((FragmentStack) this.target).executePending(true);
                break;
            case 9:
                RecyclerView recyclerView = (RecyclerView) this.target;
                ItemAnimatorCore itemAnimator = recyclerView.mItemAnimator;
                // With no item animator the pending lists are untouched, but the posted-runner
                // flag is still cleared below.
                if (itemAnimator != null) {
                    BatchAnimator animator = (BatchAnimator) itemAnimator;
                    long removeDuration = animator.removeDuration;
                    ArrayList removals = animator.pendingRemovals;
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList moves = animator.pendingMoves;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = animator.pendingChanges;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = animator.pendingAdditions;
                    boolean additionsEmpty = additions.isEmpty();
                    // Nothing is scheduled when all four pending lists are empty.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        // Removals start at once, fading each row to alpha 0 over removeDuration
                        // and tracking the holder in removeAnimations.
                        for (Object item : removals) {
                            RowHolder holder = (RowHolder) item;
                            LinearLayout itemView = holder.itemView;
                            ViewPropertyAnimator viewAnimator = itemView.animate();
                            animator.removeAnimations.add(holder);
                            viewAnimator.setDuration(removeDuration).alpha(0.0f).setListener(new ViewAnimationListener(animator, holder, viewAnimator, itemView)).start();
                        }
                        removals.clear();
                        if (!movesEmpty) {
                            // Pending moves are copied into a batch kept in movesList and the
                            // pending list is cleared, so moves queued while this batch waits land
                            // in a later run.
                            ArrayList movesCopy = new ArrayList();
                            movesCopy.addAll(moves);
                            animator.movesList.add(movesCopy);
                            moves.clear();
                            ItemAnimationRunner movesRunner = new ItemAnimationRunner(animator, movesCopy, 0);
                            // Moves wait for removals, posted removeDuration later on the first
                            // moved row's view; with no removals they run now.
                            if (!removalsEmpty) {
                                View moveView = ((MoveEntry) movesCopy.get(0)).holder.itemView;
                                WeakHashMap animatorMap = ViewSupport.animatorMap;
                                moveView.postOnAnimationDelayed(movesRunner, removeDuration);
                            } else {
                                movesRunner.run();
                            }
                        }
                        if (!changesEmpty) {
                            ArrayList changesCopy = new ArrayList();
                            changesCopy.addAll(changes);
                            animator.changesList.add(changesCopy);
                            changes.clear();
                            ItemAnimationRunner changesRunner = new ItemAnimationRunner(animator, changesCopy, 1);
                            // Changes follow the same rule as moves: delayed by removeDuration
                            // only when removals were started.
                            if (!removalsEmpty) {
                                View changeView = ((ChangeEntry) changesCopy.get(0)).holder.itemView;
                                WeakHashMap animatorMap = ViewSupport.animatorMap;
                                changeView.postOnAnimationDelayed(changesRunner, removeDuration);
                            } else {
                                changesRunner.run();
                            }
                        }
                        if (!additionsEmpty) {
                            ArrayList additionsCopy = new ArrayList();
                            additionsCopy.addAll(additions);
                            animator.additionsList.add(additionsCopy);
                            additions.clear();
                            ItemAnimationRunner additionsRunner = new ItemAnimationRunner(animator, additionsCopy, 2);
                            // Additions come last: at once if nothing else was pending, otherwise
                            // after removals plus the longer of moves and changes; for example
                            // remove 120 ms, move 250 ms and change 200 ms give 120 + 250 = 370
                            // ms.
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                additionsRunner.run();
                            } else {
                                long removeDelay = removalsEmpty ? 0L : removeDuration;
                                long totalDelay = removeDelay + Math.max(movesEmpty ? 0L : animator.moveDuration, changesEmpty ? 0L : animator.changeDuration);
                                View additionView = ((RowHolder) additionsCopy.get(0)).itemView;
                                WeakHashMap animatorMap = ViewSupport.animatorMap;
                                additionView.postOnAnimationDelayed(additionsRunner, totalDelay);
                            }
                        }
                    }
                }
                // Cleared on every path, including when there is no item animator.
                recyclerView.mPostedAnimatorRunner = false;
                break;
            case 10:
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) this.target;
                // The keyboard is shown only for a pending request, and the flag is then cleared
                // so each request is served once.
                if (autoComplete.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) autoComplete.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(autoComplete, 0);
                    autoComplete.mHasPendingShowSoftInputRequest = false;
                    break;
                }
                break;
            case 11:
                ((StaggeredGridLayoutManager) this.target).checkForGaps();
                break;
            case 12:
                StatusLine statusLine = (StatusLine) this.target;
                TextView textView = statusLine.label;
                Object statContents;
                try {
                    // Reads this process's stat line; a read failure becomes a Failure and then
                    // null, which leads to "CPU ?" instead of an exception.
                    statContents = DeviceCapabilityUtils.readFileText(new File("/proc/self/stat"));
                } catch (Throwable e) {
                    statContents = new Failure(e);
                }
                String str = (String) (statContents instanceof Failure ? null : statContents);

                // CPU share of this process since the previous sample, across all cores
                Number cpu;
                if (str != null) {
                    // Fields are taken after the last ')' because the process name in parentheses
                    // can contain spaces; the remainder starts at the state field.
                    String afterName = StringHelpers.trim(StringHelpers.substringAfterLast(str, (char) 41)).toString();

                    Pattern whitespace = Pattern.compile("\\s+");
                    String input = afterName;

                    List fields;
                    // Splits on runs of whitespace, keeping a trailing empty string if the text
                    // ends in whitespace; text with no whitespace becomes a single field.
                    Matcher matcher = whitespace.matcher(input);
                    if (matcher.find()) {
                        ArrayList parts = new ArrayList(10);
                        int start = 0;
                        do {
                            parts.add(input.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        parts.add(input.subSequence(start, input.length()).toString());
                        fields = parts;
                    } else {
                        fields = DeviceCapabilityUtils.singletonListOf(input.toString());
                    }

                    Long utime; // utime
                    Long stime; // stime
                    Number number;
                    // Indexes 11 and 12 after the name are utime and stime, the 14th and 15th stat
                    // fields, in clock ticks; a missing or non-numeric value gives no CPU figure.
                    String utimeText = (String) CollectionUtils.getOrNull(fields, 11);
                    if (utimeText != null && (utime = StringHelpers.toLongOrNull(utimeText)) != null) {
                        long utimeValue = utime;
                        String stimeText = (String) CollectionUtils.getOrNull(fields, 12);
                        if (stimeText != null && (stime = StringHelpers.toLongOrNull(stimeText)) != null) {
                            long totalTicks = stime + utimeValue;

                            long now = SystemClock.elapsedRealtime();
                            long previousTime = statusLine.lastSample;
                            long previousTicks = statusLine.lastTicks;
                            // A negative lastTicks means no earlier sample; the first run only
                            // stores a baseline and shows "CPU ?".
                            boolean firstSample = previousTicks < 0;
                            long tickDelta = totalTicks - previousTicks;
                            long timeDelta = now - previousTime;
                            // The new sample is stored before the check, so even a first or
                            // zero-interval run sets the baseline for the next run.
                            statusLine.lastTicks = totalTicks;
                            statusLine.lastSample = now;
                            // CPU time in ms over wall time across all cores, as a percent clamped
                            // to 0..100, with timeDelta > 0 guarding the division; for example 50
                            // ticks at 100 ticks/s over 2000 ms on 4 cores: 50 × 1000 / 100 = 500,
                            // × 100 = 50000, / 8000 = 6.25, rounded to 6%.
                            if (!firstSample && timeDelta > 0) {
                                number = StringHelpers.coerceIn(StringHelpers.roundToInt((((tickDelta * 1000.0d) / ((double) statusLine.clockTicks)) * 100.0d) / ((double) (timeDelta * statusLine.cpuCount))), 0, 100);
                            } else {
                                number = null;
                            }
                        } else {
                            number = null;
                        }
                    } else {
                        number = null;
                    }
                    cpu = number;
                } else {
                    cpu = null;
                }

                Object cString = cpu != null ? "CPU " + cpu.intValue() + "%" : "CPU ?";

                Context context = textView.getContext();

                Object batteryResult;
                try {
                    // Registering a null receiver for the battery-changed broadcast returns its
                    // last sticky intent without subscribing; a failure leaves the temperature as
                    // "?".
                    batteryResult = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                } catch (Throwable e) {
                    batteryResult = new Failure(e);
                }

                Intent intent = (Intent) (batteryResult instanceof Failure ? null : batteryResult);
                Double temp = null;
                if (intent != null) {
                    // Integer.MIN_VALUE stands for a missing temperature extra.
                    int intExtra = intent.getIntExtra("temperature", Integer.MIN_VALUE);
                    if (intExtra != Integer.MIN_VALUE) {
                        // reported in tenths of a degree
                        temp = (double) intExtra / 10.0;
                    }
                }

                Number temp_;
                if (temp != null) {
                    Double tempDouble = temp;
                    // A reported 352 becomes 35.2 and is shown as 35°C after rounding.
                    temp_ = StringHelpers.roundToInt(tempDouble);
                } else {
                    temp_ = null;
                }
                Number tempRounded = temp_;

                // The label reads like "CPU 6% · 35°C", with ? for either part that is unknown.
                textView.setText(cString + " \u00b7 " + (tempRounded != null ? Integer.valueOf(tempRounded.intValue()) + "\u00b0C" : "?"));
                // Runs again every 2000 ms until this callback is removed from the handler.
                statusLine.handler.postDelayed(this, 2000L);
                break;
            case 13:
                ThermalGuard thermalGuard = (ThermalGuard) this.target;
                TextView textView2 = thermalGuard.label;
                Context context2 = textView2.getContext();
                int status = ThermalStatus.currentStatus(context2);
                // Status 2 and above shows the warning with its name, and an index outside
                // statusNames shows UNKNOWN; lower statuses hide the label without keeping its
                // space.
                if (status >= 2) {
                    String statusName = (String) ArrayUtils.getOrNull(status, ThermalStatus.statusNames);
                    textView2.setText("⚠ Device hot (" + (statusName == null ? "UNKNOWN" : statusName) + ") — camera may drop frames");
                    textView2.setVisibility(View.VISIBLE);
                } else {
                    textView2.setVisibility(View.GONE);
                }
                // Polls again in 2000 ms through the guard's handler.
                thermalGuard.handler.postDelayed(this, 2000L);
                break;
            default:
                // The overflow menu opens only when both the toolbar's menu view and its presenter
                // exist.
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflow();
                        break;
                    }
                }
                break;
        }
    }
}
