/*
 * A full-screen frame laid over the activity's content that steps through STEPS. showStep fills
 * the card and scrolls the step's view into sight. onDraw recomputes the cut-out from the target's
 * window position on every frame and puts the card on the other half of the screen. onClick either
 * advances or, after the last step, stores the seen flag and detaches the overlay. The step index
 * is the only progress state, and the activity's tutorialOverlay field points at the live overlay
 * until the overlay clears it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/**
 * First-run walk through the main controls: the screen is dimmed except around the step's view,
 * with a card explaining it. A tap anywhere goes to the next step; after the last one
 * "tutorial_seen" is stored and the overlay removes itself.
 */
public final class TutorialOverlay extends FrameLayout implements View.OnClickListener {
    /**
     * Order is the order shown; a step whose view is missing or hidden gets a fully dimmed screen
     * with no cut-out.
     */
    public static final List STEPS = Arrays.asList(
            new Step(R.id.slot0, "Live previews",
                    "Each camera group gets a live preview. Tap the lens icon to cycle through its lenses."),
            new Step(R.id.btnRefresh, "Probe codecs",
                    "Tests every hardware encoder on each lens and fills the codec table."),
            new Step(R.id.btnFullReport, "Full report",
                    "Every diagnostic check, ready to share or copy."),
            new Step(R.id.btnUploadCloud, "Share results",
                    "Uploads your results to the public report, once there is something new."));

    public final MainActivity activity;
    public final TextView card;
    public final Paint shade = new Paint();
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect hole = new Rect();
    /**
     * Always within 0 to STEPS.size()-1: it is clamped in the constructor and only incremented
     * while a next step exists.
     */
    public int stepIndex;

    public TutorialOverlay(MainActivity activity, int stepIndex) {
        super(activity);
        this.activity = activity;
        // Clamps the requested index: with four steps, 7 becomes 3 and -2 becomes 0.
        this.stepIndex = Math.max(0, Math.min(stepIndex, STEPS.size() - 1));
        float density = getResources().getDisplayMetrics().density;
        // A FrameLayout skips onDraw by default; without this, the shade and ring would never be
        // painted.
        setWillNotDraw(false);
        // The whole overlay is clickable, so taps land on it instead of on the controls beneath.
        setOnClickListener(this);
        shade.setColor(0xB3000000);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * density);
        ring.setColor(0xFFFFFFFF);
        int pad = (int) (16 * density);
        card = new TextView(activity);
        card.setBackgroundColor(0xF0202124);
        card.setTextColor(0xFFFFFFFF);
        card.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad, pad, pad, pad);
        addView(card, params);
        // Fills the card for the clamped index before the first draw.
        showStep();
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void showStep() {
        Step step = (Step) STEPS.get(stepIndex);
        SpannableStringBuilder text = new SpannableStringBuilder(step.title);
        // The span is set while the builder holds only the title, so its range covers the title's
        // characters.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        // For the second step this gives the title, the body, a blank line, then "2/4 · Tap to
        // continue".
        text.append("\n").append(step.body).append("\n\n")
                .append(String.valueOf(stepIndex + 1)).append("/").append(String.valueOf(STEPS.size()))
                .append(" \u00b7 Tap to continue");
        card.setText(text);
        View target = activity.findViewById(step.viewId);
        // requestRectangleOnScreen asks scrolling parents to bring the whole target into view; a
        // missing or hidden target is skipped.
        if (target != null && target.isShown()) {
            target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()));
        }
        // Forces onDraw to recompute the cut-out for the new target.
        invalidate();
    }

    @Override
    public void onClick(View view) {
        // With four steps, taps on steps 1 to 3 advance and the tap on step 4 finishes.
        if (stepIndex + 1 < STEPS.size()) {
            stepIndex++;
            showStep();
            return;
        }
        // TutorialStarter checks this flag and will not open the overlay again once it is set.
        activity.getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).edit().putBoolean("tutorial_seen", true).apply();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // Clears the activity's reference only if it still points here, so a newer overlay is not
        // dropped.
        if (activity.tutorialOverlay == this) {
            activity.tutorialOverlay = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Looked up on every draw, because the target's position can change while it scrolls or is
        // laid out.
        View target = activity.findViewById(((Step) STEPS.get(stepIndex)).viewId);
        Rect next = new Rect();
        if (target != null && target.isShown()) {
            int[] at = new int[2];
            int[] self = new int[2];
            // Both positions are in window coordinates; subtracting the overlay's own offset turns
            // them into this view's coordinates.
            target.getLocationInWindow(at);
            getLocationInWindow(self);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            // Example: a target at window 100,400 of size 200x80, the overlay at 0,0, density 2
            // (pad 12) gives a hole from 88,388 to 312,492.
            next.set(at[0] - self[0] - pad, at[1] - self[1] - pad,
                    at[0] - self[0] + target.getWidth() + pad, at[1] - self[1] + target.getHeight() + pad);
        }
        int width = getWidth();
        int height = getHeight();
        // next stays 0,0,0,0 when the target is missing or hidden, and that rect counts as empty.
        if (next.isEmpty()) {
            canvas.drawRect(0, 0, width, height, shade);
        } else {
            // Four bands around the hole: the top and bottom bands span the full width, the side
            // bands only the hole's height, so no area is shaded twice.
            canvas.drawRect(0, 0, width, next.top, shade);
            canvas.drawRect(0, next.bottom, width, height, shade);
            canvas.drawRect(0, next.top, next.left, next.bottom, shade);
            canvas.drawRect(next.right, next.top, width, next.bottom, shade);
            canvas.drawRect(next, ring);
        }
        // The card sits on the half of the screen away from the highlighted view.
        int gravity = !next.isEmpty() && next.centerY() > height / 2 ? Gravity.TOP : Gravity.BOTTOM;
        LayoutParams params = (LayoutParams) card.getLayoutParams();
        // Layout params are replaced only on a change, since setLayoutParams requests a new
        // layout.
        if (params.gravity != gravity) {
            params.gravity = gravity;
            card.setLayoutParams(params);
        }
        // The target may still be scrolling into view: redraw until it settles.
        if (!next.equals(hole)) {
            // Stops once two draws give the same rect; hole starts empty, so a missing target
            // stops after the first draw.
            hole.set(next);
            postInvalidateOnAnimation();
        }
    }
}
