/*
 * Plain holder of five URI string fields with no behavior; all start null.
 */
package com.solmetro.gd.icc;

public class IccUriParts {
   public String query;
   public String scheme;
   public String host;
   public String fragment;
   public String path;
}
