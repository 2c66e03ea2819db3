/*
 * Checks device properties against caller-supplied regex maps and caches whether any property
 * matched. applyOverrides walks groups keyed by three keys fetched from GDLangInterface at
 * construction. One group reads RomDetector's system properties, one reads Java System properties,
 * and one reads a static field named "class.field" through reflection. The first property whose
 * value is non-empty and fully matches its regex is remembered. Until reset, later calls map that
 * cached name to SUCCESS when empty and to FAILURE otherwise.
 */
package com.solmetro.gd.integrity;

import com.solmetro.gd.util.RomDetector;
import com.solmetro.gd.ndkproxy.GDLangInterface;
import com.solmetro.gd.ndkproxy.GDLog;

import java.util.Iterator;
import java.util.Map;

public final class LayoutOverrides {

    private static LayoutOverrides instance = null;

    /**
     * The three group keys are resolved once here, and groups with any other key are ignored.
     */
    private String userAttrKey;
    private String sysPropKey;
    private String reflectKey;

    /**
     * 0 means not yet evaluated; 1 means matchedAttr holds the cached outcome.
     */
    private int state = 0;
    private String matchedAttr;

    private LayoutOverrides() {
        userAttrKey = GDLangInterface.translate("");
        sysPropKey = GDLangInterface.translate("");
        reflectKey = GDLangInterface.translate("");
    }

    public static LayoutOverrides getInstance() {
        if (instance == null) {
            instance = new LayoutOverrides();
        }
        return instance;
    }

    /**
     * Has the same effect as reset: the next applyOverrides call evaluates attrs again.
     */
    public void resetMatch() {
        state = 0;
    }

    public void reset() {
        state = 0;
    }

    /**
     * attrs must be non-null when state is 0, because entrySet is called on it.
     */
    public String applyOverrides(Map<String, Map<String, String>> attrs, CheckRequest request) {

        if(state == 0) {
            String matchedAttrLocal = "";
            Iterator<Map.Entry<String, Map<String, String>>> iter = attrs.entrySet().iterator();

            // Stops after the group that produced a match, so the remaining groups are not read.
            while (iter.hasNext() && matchedAttrLocal.equals("")) {
                Map.Entry<String, Map<String, String>> attrEntry = iter.next();
                String key = attrEntry.getKey();
                //   for these strings we may have a list of pairs (Map) with key/value
                if (key.equals(userAttrKey)) {
                    Map<String, String> properties = attrEntry.getValue();
                    // Only this group tolerates a null or empty map; the other two groups iterate
                    // their map without a null check.
                    if (properties != null && !properties.isEmpty()) {
                        Map<String, String> rommProperties = RomDetector.getInstance().getSystemProperties();
                        for (Map.Entry<String, String> propEntry : properties.entrySet()) {
                            GDLog.logIfEnabled(19, "CustomLayoutControl attr = " + propEntry.getKey() + " override = " + propEntry.getValue() + "\n");
                            String valString = propEntry.getValue();
                            // This local shadows the sysPropKey field; the group comparison in the
                            // else-if branch still uses the field.
                            String sysPropKey = propEntry.getKey();
                            String sysValue = (String) rommProperties.get(sysPropKey);
                            // String.matches needs the whole value to match, so regex "1" matches
                            // "1" but not "10". Missing or empty values never match.
                            if((sysValue != null) && !(sysValue.equals("")) && sysValue.matches(valString)) {
                                matchedAttrLocal = propEntry.getKey();
                                GDLog.logIfEnabled(19, "CustomLayoutControl replace " + matchedAttrLocal + "\n");
                                break;
                            }
                        }
                    }
                } else if (key.equals(sysPropKey)) {
                    Map<String, String> properties = attrEntry.getValue();
                    for (Map.Entry<String, String> propEntry : properties.entrySet()) {
                        GDLog.logIfEnabled(19, "CustomLayoutControl attr = " + propEntry.getKey() + " override = " + propEntry.getValue() + "\n");
                        String valString = propEntry.getValue();
                        String sysValue = System.getProperty(propEntry.getKey());
                        if((sysValue != null) && !(sysValue.equals("")) && sysValue.matches(valString)) {
                            matchedAttrLocal = propEntry.getKey();
                            GDLog.logIfEnabled(19, "CustomLayoutControl replace " + matchedAttrLocal + "\n");
                            break;
                        }
                    }
                } else if (key.equals(reflectKey)) {
                    Map<String, String> properties = attrEntry.getValue();
                    for (Map.Entry<String, String> propEntry : properties.entrySet()) {
                        GDLog.logIfEnabled(16, "CustomLayoutControl attr = " + propEntry.getKey() + " override = " + propEntry.getValue() + "\n");
                        String valString = propEntry.getValue();
                        String sysPropKey = propEntry.getKey();
                        String sysValue = "";
                        try {
                            // A key such as "a.b.C.f" splits at its last dot into class "a.b.C"
                            // (right) and field "f" (left). A key with no dot makes substring
                            // throw, and that error is caught.
                            int lastDot = sysPropKey.lastIndexOf('.');
                            String left = sysPropKey.substring(lastDot + 1);
                            String right = sysPropKey.substring(0, lastDot);
                            java.lang.Class c = java.lang.Class.forName(right);
                            java.lang.reflect.Field field = c.getDeclaredField(left);
                            // Passing the Class object as the receiver only works for static
                            // fields. Instance or inaccessible fields throw, and every Throwable
                            // is caught and leaves an empty value.
                            sysValue = field.get(c).toString();

                        } catch (Throwable e) {
                            GDLog.logIfEnabled(12," CustomLayoutControl error  = "+ sysPropKey + "\n");
                            sysValue = "";
                        }
                        if((sysValue != null) && !(sysValue.equals("")) && sysValue.matches(valString)) {
                            matchedAttrLocal = propEntry.getKey();
                            break;
                        }
                    }
                }
            }

            // Stored even when empty; an empty name means no property matched.
            matchedAttr = matchedAttrLocal;
            state = 1;
        }

        // An empty name yields SUCCESS; any matched name yields FAILURE.
        if(matchedAttr != null && matchedAttr.isEmpty())
            return request.computeRemaining(CheckRequest.ResultCode.SUCCESS);
        else
            return request.computeRemaining(CheckRequest.ResultCode.FAILURE);
    }
}
