package com.solmetro.gd.icc;

public interface AuthScreen extends IccResponseListener {
   void onResponse(IccResponse response);
}
