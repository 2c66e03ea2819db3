package com.torrotra.android.views.presentationml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.utils.RxScheduler;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Scheduler;
import rx.Single;

/**
 * Helper class for {@link PresentationMLWebView}
 */
public class PresentationMLWebViewUtils {

  // ---------------------------------------------------------------------------------------------
  // Public methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Escape invalid javascript characters
   * <p>
   * Escaping unicode characters (uxxxx) is not supported here
   *
   * @param presentationML The PresentationML content
   * @param entityJSON     The entity data
   * @return The escaped PresentationML
   */
  @NonNull
  public static Single<EscapedPresentationML> escapeInvalidJavascriptCharacters(@NonNull String presentationML,
                                                                       @Nullable String entityJSON) {
    // Escape both strings, combine the results and run on the computation scheduler
    final Func1<String, String> escapeFunc = PresentationMLWebViewUtils::escapeInvalidJavascriptCharacters;
    // The method reference resolves to the single-string overload below, which maps null to null.
    // A null entityJSON is therefore not escaped into text.
    final Single<String> escapedPresentationML = Single.just(presentationML).map(escapeFunc);
    final Single<String> escapedEntityJSON = Single.just(entityJSON).map(escapeFunc);
    final Func2<String, String, EscapedPresentationML> combineFunc = EscapedPresentationML::new;
    final Single<EscapedPresentationML> combined = Single.zip(escapedPresentationML, escapedEntityJSON, combineFunc);
    final Scheduler computationScheduler = RxScheduler.getComputationScheduler();
    return combined.subscribeOn(computationScheduler);
  }

  /**
   * Escape invalid javascript characters
   * <p>
   * Escaping unicode characters (uxxxx) is not supported here
   *
   * @param input The input string
   * @return The modified string, with all the invalid javascript characters escaped
   */
  @Nullable
  public static String escapeInvalidJavascriptCharacters(@Nullable String input) {
    // Null input stays null, with no empty string substituted.
    if (input == null) {
      return null;
    }
    // The backslash must be replaced first, or the backslashes added by later replacements would
    // be doubled. For example, a"b becomes a\"b. Tabs and other control characters pass through
    // unchanged.
    return input
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
        .replace("\'", "\\\'")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("\f", "\\f");
  }
}
