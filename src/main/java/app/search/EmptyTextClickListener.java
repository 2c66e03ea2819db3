/*
 * Forwards any click on the view it is attached to to the search view's onEmptyTextBtnClick; the
 * clicked view itself is ignored.
 */
package app.search;

import com.torrotra.android.search.GlobalSearchView;
import android.view.View;

public final class EmptyTextClickListener implements View.OnClickListener {
   public final GlobalSearchView globalSearchView;

   public EmptyTextClickListener(GlobalSearchView globalSearchView) {
      this.globalSearchView = globalSearchView;
   }

   @Override
   public final void onClick(View view) {
      this.globalSearchView.onEmptyTextBtnClick();
   }
}
