/*
 * Entry point for device integrity checks. Each check method builds a CheckRequest from the
 * current marks and the caller's timestamp, hands it to a scanner singleton and returns that
 * scanner's string. The malware check runs here: it compiles the caller's process and package name
 * patterns, walks the installed applications and stops at the first one whose result is failed.
 * Each request copies the marks when it is built, so setMarks must run first or the marks stay
 * zero.
 */
package com.solmetro.gd.integrity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.ndkproxy.GDCommonInterface;
import com.solmetro.gd.ndkproxy.GDLangInterface;
import com.solmetro.gd.ndkproxy.GDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IntegrityControl implements IntegrityApi 
{         
    
	/**
	 * Set on the first successful getInstance call; if the constructor throws, this stays null and
	 * the next call tries again.
	 */
	private static IntegrityControl instance = null;
	
    /**
     * Passed to every PatternRule built in checkMalwarePackages, where it is used only for that
     * rule's toString labels.
     */
    private LocalizedStrings            labels              = null;

    // reference values subtracted from the request time
    private int markA, markB, markC, markD;

    public static IntegrityControl getInstance() throws Exception {
        if(instance == null) {
            instance = new IntegrityControl();
        }
        return instance;
    }
    
    /**
     * Wraps any failure while creating the GDCommonInterface peer in an Exception with that cause,
     * so getInstance throws instead of returning an instance without a peer.
     */
    private IntegrityControl() throws Exception 
    {
    	GDLog.logIfEnabled(16, "CustomUIControl::Init\n");
        labels = new LocalizedStrings();
        try {
            new GDCommonInterface(this);
        } catch (Exception ex) {
            throw new Exception("Cannot initialize C++ peer", ex);
        }
    }

    public String checkPlatformAlt(long now) {
        return PlatformScanner.getInstance().runPlatformCheck(new CheckRequest(CheckRequest.CheckType.PLATFORM_INTEGRITY, markA, markB, markC, markD, now));
    }

    /**
     * IntegrityScanner caches the command outcome until it is reset, so repeated calls reuse the
     * first outcome with the new timestamp.
     */
    public String checkPlatform(long now) {
       return IntegrityScanner.getInstance().runProcessCheck(new CheckRequest(CheckRequest.CheckType.PLATFORM_INTEGRITY, markA, markB, markC, markD, now));
    }

    /**
     * The file-path scan is also cached by IntegrityScanner; only the first call after a reset
     * runs commands for pathsToCheck.
     */
    public String checkFileStats(byte[][] pathsToCheck, long now) {
        return IntegrityScanner.getInstance().scanFilePaths(pathsToCheck, new CheckRequest(CheckRequest.CheckType.FILESTAT_CHECKS, markA, markB, markC, markD, now));
    }

    /**
     * LayoutOverrides evaluates attrs only on its first call after a reset and ignores the map on
     * later calls.
     */
    public String checkSystemProperties(Map<String, Map<String, String>> attrs, long now) {
        return LayoutOverrides.getInstance().applyOverrides(attrs, new CheckRequest(CheckRequest.CheckType.SYSTEM_PROPERTIES, markA, markB, markC, markD, now));
    }

    /**
     * Builds the request with the SYSTEM_PROPERTIES type and passes dateMillis as its timestamp.
     */
    public String checkNumericRange(double min, double max, long dateMillis) {
        return RangeCheck.getInstance().checkRange(min, max, new CheckRequest(CheckRequest.CheckType.SYSTEM_PROPERTIES, markA, markB, markC, markD, dateMillis));
    }

    /**
     * Process patterns are tested against each app's process name first; package patterns are
     * tested against its package name only if no process pattern matched. The first failed result
     * is returned at once. Otherwise the message of the last app's result is returned, or an empty
     * string if the installed-app list is null.
     */
    public String checkMalwarePackages(byte[][] processNames, byte[][] packageNames, long now) {
        
        GDLog.logIfEnabled(19, "CustomUIControl::mapUIFields\n");
        ArrayList<PatternRule> processPatternRules = new ArrayList<PatternRule>();
        ArrayList<PatternRule> packagePatternRules = new ArrayList<PatternRule>();
        ArrayList<OperationResult> result = new ArrayList<OperationResult>();
        
        if (processNames != null) {
            for (int i = 0; i < processNames.length; i++) {
                ArrayList<Pattern> namePatterns = new ArrayList<Pattern>();
                // The bytes are decoded with the platform default charset. A string that is not a
                // valid regex still produces a rule, but with an empty pattern list, so that rule
                // can never match.
                String aliasString = new String(processNames[i]);
                Pattern aliasPattern = null;
                try {
                    aliasPattern = Pattern.compile(aliasString, Pattern.CASE_INSENSITIVE);
                } catch (Exception er) {
                    // invalid pattern is skipped
                }
                if (aliasPattern != null) {
                    namePatterns.add(aliasPattern);
                }
                // Process rules are given type 1, and their source string becomes the rule name
                // reported on a match.
                PatternRule aliasRule = new PatternRule(labels, 1);
                aliasRule.setPatterns(namePatterns);
                aliasRule.setName(aliasString);
                processPatternRules.add(aliasRule);
            }
       }

        if (packageNames != null) {
            for (int i = 0; i < packageNames.length; i++) {
                ArrayList<Pattern> namePatterns = new ArrayList<Pattern>();
                String aliasString = new String(packageNames[i]);
                Pattern aliasPattern = null;
                try {
                    aliasPattern = Pattern.compile(aliasString, Pattern.CASE_INSENSITIVE);
                } catch (Exception er) {
                    // invalid pattern is skipped
                }
                if (aliasPattern != null) {
                    namePatterns.add(aliasPattern);
                }
                // Package rules are given type 2 and no name, so a match on one reports a null
                // name.
                PatternRule aliasRule = new PatternRule(labels, 2);
                aliasRule.setPatterns(namePatterns);
                packagePatternRules.add(aliasRule);
            }
        }
        
        String systemUid =  GDLangInterface.translate("");
        
        //retrieve the application context
        Context context = ContextHolder.getInstance().getContext();
        final PackageManager pm = context.getPackageManager();
        //get a list of installed apps
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        
        // A single request is shared by every OperationResult built during this scan.
        final long timestamp = now;
        OperationResult match = null;
        CheckRequest request = new CheckRequest(CheckRequest.CheckType.MALWARE, markA, markB, markC, markD, timestamp);
        if(packages != null) {
        for (ApplicationInfo packageInfo : packages) {            
            // Process name of the application
            String pname = null;
            if (packageInfo != null) { 
                if(!systemUid.equals(packageInfo.uid) && !"0".equals(packageInfo.uid)){
                    boolean eval = false;
                    String word = null;
                    Matcher matcher = null;
                    // Cleared for each app so a match from the previous app is not carried
                    // forward.
                    match = null;
                    pname = packageInfo.processName;
                    // check process aliases
                    aliasCheck: for (PatternRule aliasRule : processPatternRules) {
                        List<Pattern> patterns = aliasRule.getPatterns();
                        if (patterns == null) {
                            continue;
                        }
                        for (Pattern aliasPattern : patterns) {
                            if (aliasPattern == null) {
                                continue;
                            }
                            matcher = aliasPattern.matcher(pname);
                            eval = matcher.find();
                            if (eval) {
                                word = matcher.group();
                                match = new OperationResult(request, true, aliasRule.getName(), null, word);
                                break aliasCheck;
                            }
                        }
                    }

                    if (match == null) {
                        // check package name rules
                        packageCheck: for (PatternRule aliasRule : packagePatternRules) {
                            // Unlike the process loop, this loop has no null checks; the rules
                            // built above always hold a non-null list that contains only compiled
                            // patterns.
                            for (Pattern aliasPattern : aliasRule.getPatterns()) {
                                matcher = aliasPattern.matcher(packageInfo.packageName);
                                if (matcher.find()) {
                                    match = new OperationResult(request, true, aliasRule.getName(), null, matcher.group());
                                    break packageCheck;
                                }
                            }
                        }
                        if (match == null) {
                            match = new OperationResult(request, false, null, null, null);
                        }
                    }
                } else {
                     match = new OperationResult(request, true, "0", packageInfo.sourceDir + "LLMMNN", "0");
                }                
            } else {
                match = new OperationResult(request, false, null, null, null);
            }
            // Whether a result ends the scan is decided by OperationResult.isFailed; a failed
            // result's detail is logged before its message is returned.
            if (match.isFailed()) {
                result.add(match);
            }
            if (match.isFailed()) {
                GDLog.logIfEnabled(14, "CustomUIControl::refresh " + match.getDetail() + "\n");
                return match.getMessage();
            }
        }
        return match.getMessage();
        }
        
        return "";
    }

    /**
     * Only requests created after this call see the new values, because each CheckRequest copies
     * the marks when it is constructed.
     */
    public void setMarks(int a, int b, int c, int d) {
        markA = a;
        markB = b;
        markC = c;
        markD = d;
    }
}
