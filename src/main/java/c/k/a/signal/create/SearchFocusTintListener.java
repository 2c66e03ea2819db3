/*
 * Colours the underline of a search field by focus. The tint follows colorPrimary while focused
 * and underline_gray otherwise.
 */
package c.k.a.signal.create;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.torrotra.android.R;
import com.torrotra.android.signals.create.CreateSignalFragment;

public final class SearchFocusTintListener implements View.OnFocusChangeListener {
    public final CreateSignalFragment.CreateSignalHeaderViewHolder holder;

    public SearchFocusTintListener(CreateSignalFragment.CreateSignalHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Assumes the listener is attached only to an EditText; any other view throws
        // ClassCastException.
        EditText editText = (EditText) view;
        int colorRes = hasFocus ? R.color.colorPrimary : R.color.underline_gray;
        // valueOf builds a single-colour list, so every state of the field gets the same tint.
        editText.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.holder.fragment.getContext(), colorRes)));
    }
}
