// Stand-in for the material date-range picker library (com.borax12.materialdaterangepicker),
// which the registry does not serve. The picker of one end of the range; here the platform's
// TimePicker.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.widget.TimePicker;

public class RadialPickerLayout extends TimePicker {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
