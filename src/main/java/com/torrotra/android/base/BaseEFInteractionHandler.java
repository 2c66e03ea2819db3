package com.torrotra.android.base;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import app.messages.actions.PolicyResultStatusFilter;
import app.messages.actions.PolicyResultStatusPredicate;
import app.messages.actions.ResultV3StatusPredicate;
import app.messages.actions.TextMatchRulePredicate;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFMatch;
import com.torrotra.android.core.api.coreObjects.EFPolicyResult;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.EFResultV3;
import com.torrotra.android.core.api.coreObjects.EFRuleResult;
import com.torrotra.android.core.api.coreObjects.EFRuleResultDetail;
import com.torrotra.android.core.api.coreObjects.EFRuleResultTextDetail;
import com.torrotra.android.core.api.coreObjects.EFSecureAttachmentMeta;
import com.torrotra.android.core.api.coreObjects.EFSecureAttachmentMetaDetail;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.EFUtil;
import com.torrotra.android.utils.MapParser;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides helpers for building UI related to EF results.
 * It holds the common logic shared by its subclasses.
 */
public abstract class BaseEFInteractionHandler {

  /**
   * The maximum number of term matches that should be shown to the user on the UI.
   */
  public static final int MAX_TEXT_MATCH = 20;

  /**
   * Shared zero-length array returned by the default getEFActionItems; passing it gives the dialog
   * an empty label array, not a null one.
   */
  public static final EFActionItem[] EMPTY_ACTION_ITEMS = {};

  /**
   * A class that contains information about a single menu item that should be displayed for an EF action.
   */
  public static class EFActionItem {

    /**
     * The {@link EFAction} representing this item.
     */
    @NonNull
    public final EFAction efAction;

    /**
     * The label for this menu item item.
     */
    @NonNull
    public final CharSequence label;

    public EFActionItem(@NonNull EFAction efAction, @NonNull CharSequence label) {
      this.efAction = efAction;
      this.label = label;
    }
  }

  /**
   * The set of actions that are offered to the user as part of the EF experience.
   */
  public enum EFAction {
    CANCEL,
    EDIT,
    REMOVE,
    IGNORE_AND_SEND
  }

  /**
   * Returns header text to be shown in the EF details dialog.
   * @param message message related to the provided response, may be null in some use cases.
   * @param efResultStatus the overall EF result status of the response.
   */
  @NonNull
  public abstract CharSequence getEFDetailsHeaderText(@Nullable Message message, @NonNull EFResultStatus efResultStatus);

  /**
   * Returns the footer text to be shown in the EF details dialog.
   * @param message message related to the provided response, may be null in some use cases.
   * @param response the EF response returned from the backend.
   */
  @Nullable
  public abstract CharSequence getEFDetailsFooterText(@Nullable Message message, @NonNull EFResponse response);

  /**
   * Return the set of actions that the user should be presented with for the provided response.
   * @param efResponse the EF response from the backend.
   */
  @NonNull
  public EFActionItem[] getEFActionItems(@NonNull EFResponse efResponse) {
    // Subclasses override this to offer actions. With this default the details dialog shows no
    // action labels.
    return EMPTY_ACTION_ITEMS;
  }

  /**
   * Returns the string corresponding to the string resource id, formatted with the arguments.
   *
   * @param id   the string resource id
   * @param args arguments to use in the string
   */
  @NonNull
  public static String getString(@StringRes int id, @Nullable Object... args) {
    // Resolved through the application context, so static callers can use it without an activity
    // or fragment.
    Context context = BaseApp.getContext();
    return context.getString(id, args);
  }

  /**
   * Returns the CharSequence corresponding to the text resource id.
   *
   * @param id   the text resource id
   */
  @NonNull
  public static CharSequence getText(@StringRes int id) {
    Context context = BaseApp.getContext();
    return context.getText(id);
  }

  /**
   * Returns the string resource formatted with the arguments and parsed with {@link Html#fromHtml(String)}.
   *
   * @param id   the string resource id
   * @param args arguments to use in the string
   */
  @NonNull
  public static CharSequence getHtml(@StringRes int id, @Nullable Object... args) {
    // The args are formatted into the string before HTML parsing, so any markup inside an argument
    // is parsed as HTML too.
    return Html.fromHtml(getString(id, args));
  }

  /**
   * Returns a CharSequence representing a single empty line terminator.
   */
  @NonNull
  public static CharSequence getLineBreak() {
    return getLineBreaks(1);
  }

  /**
   * Returns a CharSequence representing multiple empty line terminators.
   * @param lines the number of blank lines in the result.
   */
  @NonNull
  public static CharSequence getLineBreaks(int lines) {
    // StringUtils.repeat returns an empty string for zero or negative counts. getLineBreaks(2)
    // yields the line-break resource twice, which is how blocks are separated in the details
    // dialog.
    return StringUtils.repeat(getString(R.string.str_text_line_break), lines);
  }

  /**
   * Returns a {@link EFResponse} object built from the provided json.
   * @param responseJson the json received from the EF backend.
   */
  @NonNull
  public static EFResponse createEFResponse(@Nullable String responseJson) {
    // The JSON is parsed into a generic map, and EFResponse reads its fields through MapParser.
    Map<String, Object> map = JsonConverter.convertJsonToMap(responseJson);
    return EFResponse.create(new MapParser(map));
  }

  /**
   * Formats the provided spannable such that the [{@code start}, {@code end}) range is represented by
   * the {@link EFUtil} color for the {@link EFResultStatus}.
   *
   * @param spanInversion the input and output spannable.
   * @param efResultStatus the status of the result, used to determine the color to be used.
   * @param start the start index of the text to be formatted.
   * @param end the end index of the text to be formatted.
   */
  public static void formatWithEFColor(@NonNull Spannable spanInversion, @NonNull EFResultStatus efResultStatus,
      int start, int end) {
    Context context = BaseApp.getContext();

    // The color depends only on the status, through EFUtil.
    EFSpan efSpan = new EFSpan(EFUtil.getTextColor(context, efResultStatus));
    // Exclusive-exclusive means text later inserted at either edge is not colored.
    // Spannable.setSpan throws if start and end fall outside the text or are reversed.
    spanInversion.setSpan(efSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  /**
   * Returns a formatted text for editing from the provided string.
   * @param text the text to be formatted.
   * @param efResponse the EF response with data to be used for the formatting.
   * @param termsFilter filter that should be applied to the results.
   */
  @NonNull
  public static SpannableString getFormattedTextForEdit(@NonNull CharSequence text, @NonNull EFResponse efResponse,
      @NonNull Predicate<EFResultV3> termsFilter) {
    MessageFormatterChain formatterChain = MessageFormatterChain.efv3FormattingChain(efResponse, termsFilter);
    // toString() drops any spans already on the input, so only the chain's own formatting
    // survives.
    CharSequence formattedMessage = formatterChain.format(text.toString());
    return SpannableString.valueOf(formattedMessage);
  }

  /**
   * Builds and shows a dialog that provides details of the applied rules related to the response.
   * @param target        - the target to show the details dialog.
   * @param efResponse    - the response used for the details.
   * @param efActionItems - the menu items, each representing an EF action for the message.
   * @param listener      - the listener for clicks.
   * @param termsFilter   - rules to filter terms.
   */
  public final void showDetailsDialog(@NonNull Object target,
      @NonNull EFResponse efResponse,
      @NonNull EFActionItem[] efActionItems,
      @Nullable AlertDialogFragment.OnClickListener listener,
      @Nullable Predicate<EFResultV3> termsFilter) {

    // No cancel listener and no policy filter, so only the terms section can appear in the dialog.
    showDetailsDialog(target, efResponse, efActionItems, listener, null, termsFilter, null);
  }

    /**
     * Builds and shows a dialog that provides details of the applied rules related to the response.
     * @param target        - the target to show the details dialog.
     * @param efResponse    - the response used for the details.
     * @param efActionItems - the menu items, each representing an EF action for the message.
     * @param listener      - the listener for clicks.
     * @param cancelListener - the cancellation listener.
     * @param termsFilter   - rules to filter terms.
     * @param policyFilter  - rules to filter policies.
     */
  public final void showDetailsDialog(@NonNull Object target,
      @NonNull EFResponse efResponse,
      @NonNull EFActionItem[] efActionItems,
      @Nullable AlertDialogFragment.OnClickListener listener,
      @Nullable AlertDialogFragment.OnCancelListener cancelListener,
      @Nullable Predicate<EFResultV3> termsFilter,
      @Nullable Predicate<EFResultV3> policyFilter) {

    // No message, so the header and footer hooks receive null.
    showDetailsDialog(target, null, efResponse, efActionItems, listener, cancelListener, termsFilter, policyFilter);
  }

  /**
   * Builds and shows a dialog that provides details of the applied rules related to the message and response.
   * @param target        - the target to show the details dialog.
   * @param message       - the message associated with the EF response, may be null.
   * @param efResponse    - the response used for the details.
   * @param efActionItems - the menu items, each representing an EF action for the message.
   * @param listener      - the listener for clicks.
   * @param cancelListener - the cancellation listener.
   * @param termsFilter   - rules to filter terms.
   * @param policyFilter  - rules to filter policies.
   */
  public final void showDetailsDialog(@NonNull Object target,
      @Nullable Message message,
      @NonNull EFResponse efResponse,
      @NonNull EFActionItem[] efActionItems,
      @Nullable AlertDialogFragment.OnClickListener listener,
      @Nullable AlertDialogFragment.OnCancelListener cancelListener,
      @Nullable Predicate<EFResultV3> termsFilter,
      @Nullable Predicate<EFResultV3> policyFilter) {

    CharSequence titleText;

    EFResultStatus efResultStatus = efResponse.getOverallResultStatus();
    // Format title based on EF results
    switch (efResultStatus) {
      case BLOCK:
        titleText = SpannableString.valueOf(getText(R.string.str_compliance_details_dlg_block_title));
        // The cast holds because SpannableString.valueOf returns a SpannableString.
        formatWithEFColor((Spannable) titleText, efResultStatus, 0, titleText.length());
        break;
      case FLAG:
        titleText = SpannableString.valueOf(getText(R.string.str_compliance_details_dlg_warn_title));
        formatWithEFColor((Spannable) titleText, efResultStatus, 0, titleText.length());
        break;
      default:
        // No title for the other statuses
        titleText = "";
        break;
    }

    final EFResultStatus overallEfResultStatus = efResponse.getOverallResultStatus();
    Collection<EFResultV3> efResultV3s = efResponse.getResults();
    // Both sections below start from the results kept by ResultV3StatusPredicate for the overall
    // status, not from every result in the response.
    Collection<EFResultV3> overallStatusResults = Collections2.filter(efResultV3s,
        new ResultV3StatusPredicate(overallEfResultStatus));

    SpannableStringBuilder contentText = new SpannableStringBuilder();
    // Terms section: it lists every term matched by text-match rules and the names of the policies
    // that produced them. It is skipped entirely when termsFilter is null.
    if (termsFilter != null) {
      Collection<EFResultV3> efResults = Collections2.filter(overallStatusResults, termsFilter);
      SpannableStringBuilder termsText = new SpannableStringBuilder();
      Iterable<EFPolicyResult> policyResultIterable = FluentIterable.from(efResults)
              .transformAndConcat(EFResultV3::getPolicyResults);
      // Policy results are narrowed by PolicyResultStatusFilter for the same overall status as the
      // results.
      PolicyResultStatusFilter statusFilter = new PolicyResultStatusFilter(overallEfResultStatus);
      Collection<EFPolicyResult> policyResults = FluentIterable.from(
              Iterables.filter(policyResultIterable, statusFilter)).toList();

      // Terms are grouped per policy name. A ListMultimap allows the same term to be listed more
      // than once under one policy.
      ListMultimap<String, String> policyTermsMap = ArrayListMultimap.create();
      for (EFPolicyResult policyResult : policyResults) {
        FluentIterable<EFRuleResultDetail> multimap = FluentIterable.from(policyResult.getRuleResults())
                .transform(EFRuleResult::getResultDetail);
        // Only rule details accepted by TextMatchRulePredicate contribute matches, so non-text
        // rules add no terms.
        TextMatchRulePredicate predicate = TextMatchRulePredicate.instance;
        FluentIterable<List<EFMatch>> matchLists = FluentIterable.from(Iterables.filter(multimap, predicate))
                .transform(detail -> ((EFRuleResultTextDetail) detail).getMatches());
        Collection<String> matchStrings = FluentIterable.concat(matchLists).transform(EFMatch::getMatch)
                .toList();

        // Policy results sharing a name merge their terms under a single key.
        String policyName = policyResult.getMatchedPolicyName();
        // Only policies with at least one match become keys, so the policy list names just the
        // policies that contributed a term.
        if (!matchStrings.isEmpty()) {
          policyTermsMap.get(policyName).addAll(matchStrings);
        }
      }

      // ArrayListMultimap keys live in a hash map, so the policy names may not keep the order in
      // which they were added.
      Map<String, Collection<String>> map = policyTermsMap.asMap();

      // Remove duplicates
      Iterable<String> values = FluentIterable.concat(map.values())
              .limit(MAX_TEXT_MATCH);
      // ImmutableSet.copyOf keeps the first-seen order. For example, a term matched under two
      // policies appears once, in its first position.
      values = ImmutableSet.copyOf(values);
      String termList = StringUtils.join(values.iterator(), ", ");

      // The term list is empty when no policy had a match. In that case neither the term line nor
      // the policy line is shown.
      if (StringUtils.isNotEmpty(termList)) {
        String policyList = StringUtils.join(map.keySet(), ", ");

        // Terms are joined with ", " and HTML-escaped before getHtml parses the line, so a matched
        // term containing markup is shown as typed.
        termsText.append(getHtml(R.string.str_ef_term_list, TextUtils.htmlEncode(termList))).append(getLineBreak())
            .append(getHtml(R.string.str_ef_policy_list, policyList));
      }

      if (!TextUtils.isEmpty(termsText)) {
        contentText.append(termsText);
      }
    }

    // Policies section: one block per rule result, for each policy result with the overall status,
    // in each result kept by policyFilter.
    if (policyFilter != null) {

      Collection<EFResultV3> efResults = Collections2.filter(overallStatusResults, policyFilter);
      SpannableStringBuilder policiesText = new SpannableStringBuilder();

      for (EFResultV3 efResult : efResults) {
        Iterator<EFPolicyResult> policyIterator =
            Collections2.filter(efResult.getPolicyResults(), new PolicyResultStatusPredicate(overallEfResultStatus)).iterator();

        while (policyIterator.hasNext()) {
          EFPolicyResult policyResult = policyIterator.next();

          for (EFRuleResult ruleResult : policyResult.getRuleResults()) {
            EFRuleResultDetail efRuleResultDetail = ruleResult.getResultDetail();

            // The reason stays empty for rule types not listed below. It also stays empty for a
            // text match without an attribute type or without matches. The block is still appended
            // in both cases.
            String reasonList = "";
            switch (efRuleResultDetail.getRuleType()) {
              case TEXT_MATCH:
                // This relies on TEXT_MATCH details being EFRuleResultTextDetail. Any other detail
                // class here throws ClassCastException.
                EFRuleResultTextDetail textDetail = (EFRuleResultTextDetail) efRuleResultDetail;

                EFAttributeType attributeType = efResult.getAttributeType();

                List<EFMatch> matches = textDetail.getMatches();

                if (attributeType != null && !CollectionUtils.isEmpty(matches)) {

                  Iterable<String> matchIterable = FluentIterable.from(matches)
                          .transform(EFMatch::getMatch).toList();
                  String matchedText = StringUtils.join(matchIterable.iterator(), ", ");

                  // File names and file contents get their own wording. Every other attribute type
                  // uses the generic text-match reason.
                  switch (attributeType) {
                    case FILE_NAME:
                      reasonList = getString(R.string.str_ef_text_match_file_name_reason, matchedText);
                      break;
                    case FILE_CONTENT:
                      reasonList = getString(R.string.str_ef_text_match_file_content_reason, matchedText);
                      break;
                    default:
                      reasonList = getString(R.string.str_ef_text_match_reason, matchedText);
                      break;
                  }
                }
                break;
              case ATTACHMENT_FILE_EXTENSION:
                reasonList = getString(R.string.str_ef_file_extension_reason);
                break;
              case FILE_PASSWORD_PROTECTED:
                reasonList = getString(R.string.str_ef_file_password_reason);
                break;
              case FILE_SIZE_LIMIT:
                reasonList = getString(R.string.str_ef_file_size_reason);
                break;
              case FILE_CLASSIFIER:
                reasonList = getString(R.string.str_ef_file_classifier_reason);
                break;
            }

            // The two line breaks go only between blocks, never before the first one.
            if (!TextUtils.isEmpty(policiesText)) {
              policiesText.append(getLineBreaks(2));
            }

            // Each block holds three lines: file name, reason and policy name. The file name is
            // empty when the result carries no attachment meta.
            policiesText.append(getHtml(R.string.str_ef_file_name, TextUtils.htmlEncode(getEFResultV3FileName(efResult))))
                .append(getLineBreak())
                .append(getHtml(R.string.str_ef_reason_list, TextUtils.htmlEncode(reasonList))).append(getLineBreak())
                .append(getHtml(R.string.str_ef_policy_list, policyResult.getMatchedPolicyName()));
          }
        }
      }

      if (!TextUtils.isEmpty(policiesText)) {

        // A blank gap separates the two sections only when the terms section produced text.
        if (!TextUtils.isEmpty(contentText)) {
          contentText.append(getLineBreaks(2));
        }

        contentText.append(policiesText);
      }
    }

    // The hooks run after the content is built. The message is null when one of the shorter
    // overloads was used.
    CharSequence headerText = getEFDetailsHeaderText(message, efResponse.getOverallResultStatus());
    CharSequence footerText = getEFDetailsFooterText(message, efResponse);

    CharSequence[] efActionLabels = null;
    if (efActionItems != null) {
      // Labels keep the order of efActionItems, so a position in the label array refers to the
      // same position in efActionItems.
      efActionLabels = new CharSequence[efActionItems.length];
      for (int i = 0; i < efActionItems.length; i++) {
        efActionLabels[i] = efActionItems[i].label;
      }
    }

    DialogUtil.showEFDetailsDialog(target, titleText, headerText, contentText, footerText, efActionLabels, listener,
        cancelListener);
  }

  /**
   * Returns the name of the file associated with the {@link EFResultV3} object, it may be a single attached file
   * or a file inside a container.
   * @param efResultV3 result object containing the file information.
   */
  private String getEFResultV3FileName(EFResultV3 efResultV3) {
    // The result is an empty string when there is no attachment meta or no meta detail.
    EFSecureAttachmentMeta secureAttachmentMeta = efResultV3.getSecureAttachmentMeta();

    String fileName = "";
    if (secureAttachmentMeta != null) {
      EFSecureAttachmentMetaDetail secureAttachmentMetaDetail =
          secureAttachmentMeta.getSecureAttachmentMetaDetail();
      if (secureAttachmentMetaDetail != null) {
        String containerName = secureAttachmentMetaDetail.getContainerName();
        // The bare file name is used only when there is no container name and the file name is
        // present. Otherwise the container string is formatted with the container name first and
        // the file name second.
        if (StringUtils.isEmpty(containerName) && (secureAttachmentMetaDetail.getFileName() != null)) {
          fileName = secureAttachmentMetaDetail.getFileName();
        } else {
          fileName = getString(R.string.str_ef_file_with_container_name, containerName, secureAttachmentMetaDetail.getFileName());
        }
      }
    }
    return fileName;
  }
}
