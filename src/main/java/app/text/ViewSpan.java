/*
 * Replacement span that embeds an Android View inline in text. getSize and draw both call
 * remeasure first, which measures and lays out the view against the width from the
 * MaxWidthProvider. getSize then reports the view's right edge as the span width and sets font
 * metrics from the view's baseline. draw shifts the canvas to the span origin and paints the view
 * there. The last provider width is cached, so the view is measured again only when that width
 * changes.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewSpan extends ReplacementSpan {

    public interface MaxWidthProvider {
        int getMaxViewSpanWidth();
    }

    public View view;
    public MaxWidthProvider widthProvider;
    /**
     * Starts at -1, so the first remeasure measures unless the provider itself reports -1.
     */
    public int lastMeasuredWidth = -1;

    public ViewSpan(View overrideView, MaxWidthProvider overrideWidthProvider) {
        widthProvider = overrideWidthProvider;
        view = overrideView;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void remeasure() {
        if (widthProvider.getMaxViewSpanWidth() != lastMeasuredWidth) {
            lastMeasuredWidth = widthProvider.getMaxViewSpanWidth();
            // A provider width of 0 means no limit (UNSPECIFIED); any other width caps the view,
            // e.g. 300 gives AT_MOST 300.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(lastMeasuredWidth, lastMeasuredWidth == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            // Laying out at the origin makes getRight equal the measured width, which getSize
            // returns.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        remeasure();
        canvas.save();
        // Moves the origin to the span's left edge and the line top so the view fills the space
        // reserved for it; save and restore undo this for the text drawn afterwards.
        canvas.translate(x, top);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        remeasure();
        if (fm != null) {
            int height = view.getMeasuredHeight();
            int baseline = view.getBaseline();
            // A view with no baseline reports -1; its bottom edge is then used, which puts the
            // whole view above the text baseline.
            if (baseline == -1) {
                baseline = height;
            }
            // Height 40 with baseline 30 gives ascent and top -30 and descent and bottom 10, which
            // lines the view's baseline up with the text.
            fm.ascent = fm.top = -baseline;
            fm.descent = fm.bottom = height - baseline;
        }
        return view.getRight();
    }
}
