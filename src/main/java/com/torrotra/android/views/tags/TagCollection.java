/*
 * Lays out tag views in wrapping horizontal rows inside this vertical layout. addElement wraps
 * each tag in a RelativeLayout container and appends it to the last row, or to a new row when the
 * width left is too small. A row's budget is 90% of the display width, which requires the context
 * to be an Activity. A first click on a container selects it and overlays an "X" view. A second
 * click on that same container removes it, pulls tags from later rows upward to fill the gap, and
 * passes the tag view to the listener.
 */
package com.torrotra.android.views.tags;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagCollection extends LinearLayout implements View.OnClickListener {
    /**
     * Row layouts in display order, kept alongside this view's children; the last one receives new
     * tags.
     */
    public ArrayList<LinearLayout> rows = new ArrayList<>();
    /**
     * Pixels used both as each row's bottom margin and as each container's end margin.
     */
    public int spacing = 10;
    /**
     * Maps each container to the tag view it wraps, so a removal can report the tag rather than
     * its container.
     */
    public Map<View, View> elementViews = new HashMap<>();
    /**
     * The one "X" overlay currently shown, or null.
     */
    public View removeButton = null;
    /**
     * Width left in the last row. Starting at 0 makes the first addElement create a row.
     */
    public int remainingWidth = 0;
    public View selectedView = null;
    public ITagCollectionListener listener;

    public interface ITagCollectionListener {
        void onElementRemove(View element);
    }

    public TagCollection(Context context) {
        super(context);
    }

    public TagCollection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCollection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagCollection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(ITagCollectionListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a 1080-pixel-wide display gives a budget of 972. A 200-pixel tag with spacing 10
     * leaves 762, so a next tag 800 wide starts a new row. A new row is created without checking
     * that the tag fits within the fresh budget.
     */
    public void addElement(View v) {
        // add an element to table and decide wheter to start a new row or not
        v.measure(1000000, 1000000);
        int width = v.getMeasuredWidth();

        if (remainingWidth < width) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = spacing;
            LinearLayout newRow = new LinearLayout(getContext());
            newRow.setLayoutParams(layoutParams);
            newRow.setOrientation(LinearLayout.HORIZONTAL);
            rows.add(newRow);
            addView(newRow);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.remainingWidth = (int) (displayMetrics.widthPixels * 0.9);
        }

        // Spacing is charged for every tag, including the first in a row, to match its end margin.
        remainingWidth -= width;
        remainingWidth -= spacing;

        // add Element
        LinearLayout current = rows.get(rows.size() - 1);
        RelativeLayout container = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(spacing);
        container.setLayoutParams(layoutParams);
        container.addView(v);
        container.setOnClickListener(this);
        elementViews.put(container, v);

        // rounded corners for TagCollection elements
        GradientDrawable shape = new GradientDrawable();
        // Half the measured height as radius gives the tag rounded pill ends. The background goes
        // on the tag itself, not on its container.
        shape.setCornerRadius(v.getMeasuredHeight() / 2);
        shape.setColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        v.setBackground(shape);

        current.addView(container);
    }

    /**
     * v is a container, the only view this class registers as a click target.
     */
    @Override
    public void onClick(View v) {
        if (v == selectedView) {
            int index = -1;
            // Finds the row holding the container and detaches it there.
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == v.getParent()) {
                    rows.get(i).removeView(v);
                    index = i;
                    break;
                }
            }

            // pull elements to previous rows
            for (int i = index + 1; i < rows.size(); i++) {
                // The current row's free width is its laid-out width (or 90% of the display before
                // layout) minus each child plus spacing. Example: 972 - (300+10) - (400+10) = 252,
                // and 252 - 10 > 200, so a 200-wide first tag of the next row moves up.
                LinearLayout current = rows.get(i - 1);
                LinearLayout next = rows.get(i);
                while (next.getChildCount() > 0) {
                    int width = current.getWidth();
                    if (width == 0) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        width = (int) (displayMetrics.widthPixels * 0.9);
                    }

                    for (int j = 0; j < current.getChildCount(); j++) {
                        int elementWidth = current.getChildAt(j).getWidth();
                        if (elementWidth == 0) {
                            elementWidth = current.getChildAt(j).getMeasuredWidth();
                        }
                        width -= elementWidth;
                        width -= spacing;
                    }

                    int firstWidth = next.getChildAt(0).getWidth();
                    if (width - spacing > firstWidth) { // spacing is needed here as well because addView is added by spacing to itself
                        View first = next.getChildAt(0);
                        next.removeView(first);
                        current.addView(first);
                    } else {
                        // Tags move only from the front of the next row, so order across rows is
                        // kept.
                        break;
                    }
                }

                // delete empty row and keep filling the same row from the following one
                if (next.getChildCount() == 0) {
                    this.removeView(next);
                    rows.remove(next);
                    // The following row has shifted into this index, so the loop fills the same
                    // current row again.
                    i--;
                }
            }

            // The mapping is cleared and the tag reported only when a listener is set; without one
            // the entry stays in the map.
            if (listener != null) {
                View toDelete = elementViews.remove(v);
                listener.onElementRemove(toDelete);
            }
        } else {
            // First click only selects: it moves the "X" overlay to this container without
            // removing anything.
            selectedView = v;

            // add delete button
            TextView textView = BaseApp.getCoreComponentFactory().createTextView(getContext(), null);
            textView.setText("X");
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(15, 15, 15, 15);

            // The overlay takes the container's laid-out size so it covers the whole tag.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
            int size = v.getHeight();

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(size / 2);
            shape.setColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.dark_gray)).withAlpha(200));

            textView.setBackground(shape);

            // Detaches the previous overlay so only one container shows an "X" at a time.
            if (this.removeButton != null) {
                RelativeLayout parent = (RelativeLayout) this.removeButton.getParent();
                parent.removeView(this.removeButton);
            }
            this.removeButton = textView;

            // The cast relies on v being one of the RelativeLayout containers built in addElement.
            RelativeLayout parent = (RelativeLayout) v;
            parent.addView(textView);
        }
    }
}
