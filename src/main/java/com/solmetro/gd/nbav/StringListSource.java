/*
 * Supplies a list of strings for a given column index.
 */
package com.solmetro.gd.nbav;

import java.util.List;

public interface StringListSource {

	List<String> getStringsFor(int column);

}
