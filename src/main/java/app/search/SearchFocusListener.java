/*
 * Shows the keyboard for the view as soon as it gains focus. Losing focus does nothing and leaves
 * the keyboard as it is.
 */
package app.search;

import com.torrotra.android.search.GlobalSearchView;
import android.view.View;

import com.torrotra.android.utils.AndroidUtils;

public final class SearchFocusListener implements View.OnFocusChangeListener {
   public final GlobalSearchView globalSearchView;

   public SearchFocusListener(GlobalSearchView globalSearchView) {
      this.globalSearchView = globalSearchView;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      int defaultState = GlobalSearchView.DEFAULT_STATE;
      if (hasFocus) {
         AndroidUtils.showKeyboard(view);
      }
   }
}
