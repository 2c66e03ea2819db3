/*
 * Extends IccResponseListener with an onResponse callback taking an IccResponse.
 */
package com.solmetro.gd.icc;

public interface IccSessionListener extends IccResponseListener {
   void onResponse(IccResponse response);
}
