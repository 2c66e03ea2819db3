package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.formatting.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Search for posts with a text phrase
 *
 */
public class SearchPostRequest extends SearchSocialMessageRequest {
  /**
   * @param searchText The search text
   * @param range Range to be searched
   */
  public SearchPostRequest(
      @NonNull String searchText,
      @NonNull Range range) {

    super(searchText, ImmutableList.of(), range);
  }

  @NonNull
  @Override
  public Map<Object, Object> additionalParameters() {
    return Collections.<Object, Object>singletonMap("connectorid", "lc");
  }

  @Override
  public String getSearchType() {
    return "posts";
  }

  /**
   * Builds the encrypted query as a JSON list of tokens for searchText, one batch per public room
   * key and one per matching given key.
   */
  @Override
  public String generateEQueryFromSearchText(String searchText,
      @NonNull List<ContentKey> allContentKeys) {
    // 1. get all public room content keys
    Collection<ContentKey> publicRoomKeys = DataServer.instance().getAllPublicRoomContentKeys();
    // This is only a starting capacity; the list grows past it when more tokens are produced.
    List<String> keys = new ArrayList<>(allContentKeys.size());
    // 1.1 create the eQuery entries for the public room content keys
    Iterator<ContentKey> iterator = publicRoomKeys.iterator();
    while (iterator.hasNext()) {
      ContentKey contentKey = iterator.next();
      String encryptionKey = CryptoHelper.encryptionKeyByContentKey(contentKey.wrappedContentKey);
      // For a public room key, the same derived encryption key fills both key arguments.
      keys.addAll(CryptoHelper.tokenize(searchText, encryptionKey,
          encryptionKey, contentKey.rotationId));
    }
    // 1.2 create the eQuery entries for the given content keys sharing a rotation with a public room key
    iterator = allContentKeys.iterator();
    while (iterator.hasNext()) {
      ContentKey contentKey = iterator.next();
      Iterator<ContentKey> pubRoomIterator = publicRoomKeys.iterator();
      while (pubRoomIterator.hasNext()) {
        ContentKey pubRoomKey = pubRoomIterator.next();
        // A given key with no public room key of the same rotationId adds no tokens; one that
        // matches several adds a batch for each.
        if (contentKey.rotationId == pubRoomKey.rotationId) {
          String encryptionKey = CryptoHelper.encryptionKeyByContentKey(pubRoomKey.wrappedContentKey);
          keys.addAll(CryptoHelper.tokenize(searchText, contentKey.wrappedContentKey, encryptionKey,
              pubRoomKey.rotationId));
        }
      }
    }

    // With no tokens the result is an empty string, not an empty JSON array.
    if (keys.size() > 0) {
      return JsonConverter.convertMapToJson(keys);
    } else {
      return "";
    }
  }
}
