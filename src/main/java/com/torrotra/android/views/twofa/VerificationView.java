/*
 * Builds six single-digit numeric cells in a horizontal row and keeps them in mCells in
 * left-to-right order. Both focus movement and code assembly depend on that order. Forward
 * movement is handled by each cell's text watcher, and backward movement by a backspace listener
 * that is given the cell's index. getCode reads the cells, and focus picks the cell where typing
 * resumes.
 */
package com.torrotra.android.views.twofa;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.twofa.verification.CellBackspaceListener;
import app.twofa.verification.CellFocusListener;

import com.torrotra.android.views.tokenedittext.IKeyCodesEditText;
import com.torrotra.android.views.tokenedittext.KeyCodesEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of one-digit cells for a 2FA code. Typing a digit moves to the next cell, backspace in an
 * empty cell clears and focuses the previous one.
 */
public class VerificationView extends LinearLayout {

    public static final int CELL_COUNT = 6;

    @NonNull
    public final List<IKeyCodesEditText> mCells = new ArrayList<>();

    public VerificationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CELL_COUNT; i++) {
            final KeyCodesEditText cell = new KeyCodesEditText(context, null);
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) limits each cell to one character, so getCode returns at most six
            // characters.
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.setGravity(Gravity.CENTER);
            cell.setListener(new CellBackspaceListener(this, cell, i));
            cell.setOnFocusChangeListener(new CellFocusListener(cell));
            // The loop variable changes on each pass and cannot be captured by the anonymous
            // watcher, so its value is copied into a final local.
            final int index = i;
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves only when text is present, so deleting a digit does not move it.
                    // The bound check keeps focus on the last cell (index 5), because index 6 does
                    // not exist.
                    if (s.length() > 0 && index + 1 < CELL_COUNT) {
                        mCells.get(index + 1).requestFocus();
                    }
                }
            });
            mCells.add(cell);
            // Width 0 with weight 1 splits the row equally, giving each cell one sixth of the
            // width.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * The digits of all cells, in order.
     */
    @NonNull
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (IKeyCodesEditText cell : mCells) {
            // Empty cells add nothing, so cells holding 1, 2, empty and 4 give "124", and later
            // digits shift left.
            code.append(cell.getText());
        }
        return code.toString();
    }

    /**
     * Focuses the first empty cell, or the last one when all are filled.
     */
    public void focus() {
        for (IKeyCodesEditText cell : mCells) {
            if (cell.length() == 0) {
                cell.requestFocus();
                return;
            }
        }
        // Reached only when every cell holds a digit; the last cell then takes focus.
        mCells.get(CELL_COUNT - 1).requestFocus();
    }
}
