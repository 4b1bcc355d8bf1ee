/*
 * RecyclerView adapter that shows a list of LogEntry objects as a report: entries with no label
 * become title rows and the rest become cards. Views are built in code and found again in
 * onBindViewHolder by the ids set here. So the ids and view types must agree across
 * createViewHolder, getItemViewType and onBindViewHolder. A null item list shows as empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.alrevo.camerabench.R;

public final class ResultsAdapter extends RecyclerAdapter {
    public List items;

    @Override
    public final RecyclerHolder createViewHolder(ViewGroup viewGroup, int i) {
        LinearLayout linearLayout;
        if (i != 0) {
            // Card: an outer vertical layout padded 20 dp at the sides and 6 dp above and below,
            // holding a surface-colored inner card padded 14 dp at the sides and 12 dp vertically.
            int dpToPx = CameraReport.dpToPx(viewGroup, 20);
            Context context = viewGroup.getContext();
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            linearLayout2.setPadding(dpToPx, CameraReport.dpToPx(viewGroup, 6), dpToPx, CameraReport.dpToPx(viewGroup, 6));
            Context context2 = viewGroup.getContext();
            LinearLayout linearLayout3 = new LinearLayout(context2);
            linearLayout3.setOrientation(LinearLayout.VERTICAL);
            linearLayout3.setBackgroundColor(Colors.getColor(viewGroup.getContext(), R.color.surface));
            int dpToPx2 = CameraReport.dpToPx(viewGroup, 14);
            linearLayout3.setPadding(dpToPx2, CameraReport.dpToPx(viewGroup, 12), dpToPx2, CameraReport.dpToPx(viewGroup, 12));
            Context context3 = viewGroup.getContext();
            LinearLayout linearLayout4 = new LinearLayout(context3);
            linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
            Context context4 = viewGroup.getContext();
            TextView textView = new TextView(context4);
            // The status glyph takes the R.id.btnShareReport id, which onBindViewHolder looks up,
            // and sits in a fixed 20 dp column.
            textView.setId(R.id.btnShareReport);
            textView.setTextSize(10.0f);
            textView.setTypeface(Typeface.MONOSPACE);
            linearLayout4.addView(textView, new LinearLayout.LayoutParams(CameraReport.dpToPx(viewGroup, 20), LinearLayout.LayoutParams.WRAP_CONTENT));
            Context context5 = viewGroup.getContext();
            TextView textView2 = new TextView(context5);
            textView2.setId(android.R.id.text1);
            textView2.setTextSize(13.0f);
            textView2.setTextColor(Colors.getColor(viewGroup.getContext(), R.color.text));
            textView2.setTypeface(null, Typeface.BOLD);
            // Width 0 with weight 1 lets the bold label take all the width left after the glyph
            // column.
            linearLayout4.addView(textView2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            linearLayout3.addView(linearLayout4);
            Context context6 = viewGroup.getContext();
            TextView textView3 = new TextView(context6);
            textView3.setId(android.R.id.text2);
            textView3.setTextSize(12.0f);
            textView3.setTextColor(Colors.getColor(viewGroup.getContext(), R.color.text_dim));
            textView3.setTypeface(Typeface.MONOSPACE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = CameraReport.dpToPx(viewGroup, 6);
            // The 20 dp left margin lines the value up under the label, past the glyph column.
            layoutParams.leftMargin = CameraReport.dpToPx(viewGroup, 20);
            linearLayout3.addView(textView3, layoutParams);
            Context context7 = viewGroup.getContext();
            TextView textView4 = new TextView(context7);
            textView4.setId(android.R.id.summary);
            textView4.setTextSize(11.5f);
            textView4.setTextColor(Colors.getColor(viewGroup.getContext(), R.color.accent_dim));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.topMargin = CameraReport.dpToPx(viewGroup, 4);
            layoutParams2.leftMargin = CameraReport.dpToPx(viewGroup, 20);
            // The detail view is always added; binding hides it when an entry has no detail.
            linearLayout3.addView(textView4, layoutParams2);
            linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout = linearLayout2;
        } else {
            int dpToPx3 = CameraReport.dpToPx(viewGroup, 20);
            Context context8 = viewGroup.getContext();
            LinearLayout linearLayout5 = new LinearLayout(context8);
            linearLayout5.setOrientation(LinearLayout.VERTICAL);
            // Title row: 24 dp top and 17 dp bottom padding, holding an accent-colored monospace
            // bold title at 16 sp.
            linearLayout5.setPadding(dpToPx3, CameraReport.dpToPx(viewGroup, 24), dpToPx3, CameraReport.dpToPx(viewGroup, 17));
            Context context9 = viewGroup.getContext();
            TextView textView5 = new TextView(context9);
            textView5.setId(android.R.id.title);
            textView5.setTextSize(16.0f);
            textView5.setTextColor(Colors.getColor(viewGroup.getContext(), R.color.accent));
            textView5.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
            textView5.setLetterSpacing(-0.02f);
            // Sets the accessibility-heading tag to true on the title view.
            new ViewTagSetter(R.id.tag_accessibility_heading, Boolean.class, 0, 28, 2).set(textView5, Boolean.TRUE);
            linearLayout5.addView(textView5);
            linearLayout = linearLayout5;
        }
        return i == 0 ? new TitleHolder(linearLayout) : new ItemHolder(linearLayout);
    }

    public final int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    /** 0 for a title row (no label), 1 for an entry card. */
    public final int getItemViewType(int position) {
        // A null label selects type 0; an empty but non-null label still gives a card.
        return ((LogEntry) items.get(position)).label == null ? 0 : 1;
    }

    /** Title rows show the title; cards show the status glyph, label, value and detail (gone when empty). */
    public final void onBindViewHolder(RecyclerHolder holder, int position) {
        LogEntry entry = (LogEntry) items.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(entry.title);
            return;
        }
        View row = holder.itemView;
        Context context = row.getContext();
        // kind.ordinal() indexes GLYPHS and GLYPH_COLORS together; for example, ordinal 2 picks
        // the third glyph and R.color.red. Both arrays must keep the enum's order and length, or
        // binding shows the wrong status or throws.
        int ordinal = entry.kind.ordinal();
        TextView glyph = row.findViewById(R.id.btnShareReport);
        glyph.setText(GLYPHS[ordinal]);
        glyph.setTextColor(Colors.getColor(context, GLYPH_COLORS[ordinal]));
        ((TextView) row.findViewById(android.R.id.text1)).setText(entry.label);
        ((TextView) row.findViewById(android.R.id.text2)).setText(entry.value);
        TextView detail = row.findViewById(android.R.id.summary);
        // Text and visibility are both set on every bind because holders are recycled. A null or
        // empty detail clears the text and sets GONE, so no stale detail or blank gap remains.
        boolean hasDetail = entry.detail != null && entry.detail.length() != 0;
        detail.setText(hasDetail ? entry.detail : "");
        detail.setVisibility(hasDetail ? View.VISIBLE : View.GONE);
    }

    /** In CheckStatus order, as CameraReport.buildReportText writes them. */
    static final String[] GLYPHS = {"\u2713", "\u25d0", "\u2717", "\u00b7", "\u26a0"};
    /**
     * Parallel to GLYPHS: ordinals 2 and 4 both use R.color.red, so color alone does not tell
     * those statuses apart.
     */
    static final int[] GLYPH_COLORS = {R.color.green, R.color.accent, R.color.red, R.color.text_dim, R.color.red};
}
