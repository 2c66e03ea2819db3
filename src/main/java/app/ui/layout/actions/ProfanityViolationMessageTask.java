/*
 * Runnable that fills the profanity view's subheader with a plural message built from a count and
 * a name, then makes the wrapper visible.
 */
package app.ui.layout.actions;

import android.view.View;

import com.torrotra.android.R;
import com.torrotra.android.utils.HtmlUtils;
import com.torrotra.android.views.layout.ProfanityViolationView;

public final class ProfanityViolationMessageTask implements Runnable {
    public final ProfanityViolationView view;
    public final int count;
    public final String name;
    
    public ProfanityViolationMessageTask(ProfanityViolationView view, int count, String name) {
        this.view = view;
        this.count = count;
        this.name = name;
    }
    
    @Override
    public final void run() {
        // getQuantityString picks the plural form from count and formats name into it, and the
        // result is parsed as HTML before it is shown.
        this.view.subheader.setText(HtmlUtils.fromHtml(this.view.getContext().getResources()
                .getQuantityString(R.plurals.str_profanity_message, this.count, this.name)));
        this.view.wrapper.setVisibility(View.VISIBLE);
    }
}
