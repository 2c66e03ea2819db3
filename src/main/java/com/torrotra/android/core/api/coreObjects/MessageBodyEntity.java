package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;

/**
 * The body of a message being sent, made of the text the user typed and, for a reply, the text
 * of the quoted message placed before it.
 */
public class MessageBodyEntity {

    @NonNull
    private final String body;
    @NonNull
    private final String originalBody;
    @NonNull
    private final String resultBody;
    private final int indexStart;
    private final int originalIndexStart;

    /**
     * @param body               what the user typed
     * @param originalBody       the quoted message's text, empty when nothing is quoted
     * @param resultBody         the text sent
     * @param indexStart         where body starts in resultBody
     * @param originalIndexStart where originalBody starts in resultBody
     */
    public MessageBodyEntity(@NonNull String body, @NonNull String originalBody, @NonNull String resultBody,
                             int indexStart, int originalIndexStart) {
        this.body = body;
        this.originalBody = originalBody;
        this.resultBody = resultBody;
        this.indexStart = indexStart;
        this.originalIndexStart = originalIndexStart;
    }

    @NonNull
    public String getBody() { return body; }
    @NonNull
    public String getOriginalBody() { return originalBody; }
    @NonNull
    public String getResultBody() { return resultBody; }
    public int getIndexStart() { return indexStart; }
    public int getOriginalIndexStart() { return originalIndexStart; }
}
