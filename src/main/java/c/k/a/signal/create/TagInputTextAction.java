/*
 * Handles each text change in the tag field. Text starting with '@' searches contacts, a trailing
 * space commits a tag, and anything else is kept as the pending inputTag.
 */
package c.k.a.signal.create;

import android.text.Editable;
import android.view.View;

import com.torrotra.android.signals.create.CreateSignalFragment;
import com.torrotra.android.signals.create.CreateSignalPresenter;

import rx.functions.Action1;

public final class TagInputTextAction implements Action1 {
    public final CreateSignalFragment.CreateSignalHeaderViewHolder holder;

    public TagInputTextAction(CreateSignalFragment.CreateSignalHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call(Object o) {
        Editable editable = (Editable) o;
        String s = editable.toString();
        // Text longer than 2 characters that starts with '@' searches by the rest, so "@ab"
        // searches "ab". Text of length 2 or less hides suggestions and falls through.
        if (s.length() > 2) {
            if (s.charAt(0) == '@') {
                String prettyName = s.substring(1);
                CreateSignalPresenter presenter = (CreateSignalPresenter) holder.fragment.getPresenter();
                presenter.getContactsFilteredByPrettyName(prettyName);
                holder.suggestionsView.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            holder.suggestionsView.setVisibility(View.GONE);
        }
        int endIndex = s.length() - 1;
        // A trailing space commits the text without it, so "rock " commits "rock". A set
        // suppressTagInput skips this once and is then cleared below.
        if (endIndex >= 0 && s.charAt(endIndex) == ' ' && !holder.suppressTagInput) {
            holder.inputTag = s.substring(0, endIndex);
            ((CreateSignalPresenter) holder.fragment.getPresenter()).onTagInputted(holder.inputTag);
            return;
        }
        holder.inputTag = s;
        if (holder.suppressTagInput) {
            holder.suppressTagInput = false;
        }
    }
}
