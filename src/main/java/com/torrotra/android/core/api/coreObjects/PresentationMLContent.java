/*
 * Wraps a PresentationML string with an optional entity JSON string and an isRich flag, all final.
 * The two-argument constructor sets isRich to false. CLONING_BOOTH copies an instance by passing
 * the same three values to the three-argument constructor.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.utils.CloningBooth;

import java.io.Serializable;

/**
 * A container for PresentationML message contents and its optional `entityJSON`.
 */
public class PresentationMLContent implements Serializable {

  public static final CloningBooth<PresentationMLContent> CLONING_BOOTH =
      content -> new PresentationMLContent(content.presentationML, content.entityJSON, content.isRich);

  @NonNull public final String presentationML;
  @Nullable public final String entityJSON;
  public final boolean isRich;

  public PresentationMLContent(@NonNull final String presentationML, @Nullable final String entityJSON) {
    this(presentationML, entityJSON, false);
  }

  public PresentationMLContent(@NonNull final String presentationML, @Nullable final String entityJSON,
                               final boolean isRich
  ) {
    this.presentationML = presentationML;
    this.entityJSON = entityJSON;
    this.isRich = isRich;
  }
}
