package com.solmetro.gd.icc;

public interface AuthScreen {
   void onResponse(IccResponse response);
}
