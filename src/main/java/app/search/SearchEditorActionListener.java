/*
 * Handles only the keyboard's search action: it hides the keyboard of the search text field and
 * returns true to mark the action as consumed. Any other action returns false, which leaves it to
 * the TextView's default handling.
 */
package app.search;

import com.torrotra.android.search.GlobalSearchView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrotra.android.utils.AndroidUtils;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
   public final GlobalSearchView globalSearchView;

   public SearchEditorActionListener(GlobalSearchView globalSearchView) {
      this.globalSearchView = globalSearchView;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         AndroidUtils.hideKeyboard(globalSearchView.mSearchText);
         handled = true;
      } else {
         handled = false;
      }
      return handled;
   }
}
