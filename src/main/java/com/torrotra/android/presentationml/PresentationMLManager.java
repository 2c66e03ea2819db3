package com.torrotra.android.presentationml;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.CollectionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class contains a series of utility helpers for working with PresentationML.
 */
public final class PresentationMLManager {

    /**
     * The set of tags that do not by themselves make PresentationML content rich.
     */
    public static final Set<String> allowedTags =
        new HashSet<>(
            Arrays.asList(
                "a",
                "p",
                "br",
                "b",
                "i",
                "ul",
                "ol",
                "li",
                "span"
            )
        );
    /**
     * The set of entity types that do not by themselves make PresentationML content rich.
     */
    public static final Set<String> entityTypes =
        new HashSet<>(
            Arrays.asList(
                "com.torrotra.user.mention",
                "com.torrotra.emoji",
                "org.symphonyoss.taxonomy",
                "org.symphonyoss.fin.security",
                "com.torrotra.media.image",
                "com.torrotra.media.video"
            )
        );

    /**
     * Collect the entities contained in the specified DOM tree.
     *
     * @param messageId       The message identifier, possibly {@code null}.
     * @param root            The DOM tree root.
     * @param entityJsonRoot  The current JSON entity root to be scanned.
     * @param entityMap       The map to fill in with extracted information.
     */
    public static void collectEntities(
            @Nullable String messageId,
            @NonNull Node root,
            @NonNull JSONObject entityJsonRoot,
            @NonNull Map<Node, JSONObject> entityMap
    ) {
        // Walks every child node depth-first. Each child starts from the JSON root passed in, so a
        // sibling's lookup never leaks into the next sibling. Nested entity ids resolve inside the
        // enclosing entity's object. For example, ids "a" then "b" read json["a"]["b"].
        NodeList entityNodes = root.getChildNodes();
        int length = entityNodes.getLength();

        for (int i = 0; i < length; i++) {
            Node entityNode = entityNodes.item(i);
            JSONObject newRoot = entityJsonRoot;

            if (entityNode.getNodeType() == Node.ELEMENT_NODE) {
                Element entityNodeElement = (Element) entityNode;
                // Only elements with class exactly "entity" and a non-empty data-entity-id count.
                // getAttribute returns an empty string when the attribute is absent.
                if ("entity".equals(entityNodeElement.getAttribute("class"))
                        && !"".equals(entityNodeElement.getAttribute("data-entity-id"))) {

                    String jsonKey = entityNodeElement.getAttribute("data-entity-id");
                    try {
                        newRoot = entityJsonRoot.getJSONObject(jsonKey);
                    } catch (JSONException e) {
                        // On a missing or non-object key, continue skips both the map entry and
                        // the descent into this element's subtree.
                        Timber.e(createErrorMessage(messageId, "Encountered ill-formed JSON entity."));
                        continue;
                    }

                    entityMap.put(entityNode, newRoot);
                }
            }
            // Non-element children are recursed into as well. Text nodes have no children, so they
            // end the recursion at once.
            collectEntities(messageId, entityNode, newRoot, entityMap);
        }
    }

    /**
     * Parse the specified PresentationML XML data.
     *
     * @param content  The PML XML data.
     * @return The document root {@link Element} extracted from the specified XML data.
     */
    @NonNull
    public static Element parseXml(@NonNull String content)
            throws ParserConfigurationException, IOException, SAXException {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so that no external entities get resolved.
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // Not every parser implementation supports this feature.
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The content is turned into UTF-8 bytes before parsing. Parser and I/O exceptions
        // propagate to the caller.
        Document document = builder.parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return document.getDocumentElement();
    }

    /**
     * Test if the specified rich message data list contains tabular data.
     *
     * @param richMessageDataList  The list of valid {@link RichMessageData}, possibly {@code null}
     *                             or empty.
     * @return  {@code true} if any entry of the specified list contains tabular data.
     */
    public static boolean containsTabularData(@Nullable List<RichMessageData> richMessageDataList) {
        // A null or empty list counts as no tabular data.
        if (CollectionUtils.isEmpty(richMessageDataList)) {
            return false;
        }

        for (RichMessageData richMessageData : richMessageDataList) {
            if (richMessageData.hasTabularData()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefix the base message with the message identifier, if any.
     *
     * @param messageId the message's identifier
     * @param msg the base message
     * @return the new error message
     */
    @VisibleForTesting
    public static String createErrorMessage(@Nullable String messageId, @NonNull String msg) {
        StringBuilder errorMessage = new StringBuilder();

        // A null id yields only the base message. For id "42" and msg "X", the result is "Error
        // while processing PresentationML for message with id=42", a newline, then "X".
        if (messageId != null) {
            errorMessage.append(String.format("Error while processing PresentationML for message with id=%s", messageId));
            errorMessage.append("\n");
        }
        errorMessage.append(msg);

        return errorMessage.toString();
    }

    /**
     * Create a so called "poor man's PresentationML preview" for the specified message, i.e. a
     * humanized version of the rich content, stripped of any markup.
     *
     * @param message          The currently processed message.
     * @param richContent      The rich content to preview.
     * @param textPaint        A text paint to inherit styles from, possibly {@code null}.
     * @param quote            The quote containing the presentation ML content, possibly {@code null}.
     *
     * @return A {@link SpannableStringBuilder} holding the poor man PML preview text, possibly
     *         {@code null}.
     */
    @Nullable
    public static SpannableStringBuilder createPoorManPreview(
        @NonNull Message message,
        @NonNull String richContent,
        @Nullable TextPaint textPaint,
        @Nullable Quote quote) {

        // The same chain is built in both overloads. They differ only in whether a message plus
        // quote or a quote alone is formatted.
        MessageFormatterChain formatterChain = MessageFormatterChain.presentationMLChain(textPaint, richContent);
        return formatterChain.format(message, quote);
    }

    /**
     * Create a so called "poor man's PresentationML preview" for the specified quote content, i.e. a
     * humanized version of the rich content, stripped of any markup.
     *
     * @param quote           The contained quote to read PresentationML preview from.
     * @param richContent     The rich content to preview.
     * @param textPaint       A text paint to inherit styles from, possibly {@code null}.
     * @return A {@link SpannableStringBuilder} holding the poor man PML preview text, possibly
     *         {@code null}.
     */
    @Nullable
    public static SpannableStringBuilder createPoorManPreview(
        @NonNull Quote quote,
        @NonNull String richContent,
        @Nullable TextPaint textPaint) {

        MessageFormatterChain formatterChain = MessageFormatterChain.presentationMLChain(textPaint, richContent);
        return formatterChain.format(quote);
    }

    /**
     * Test if the specified message contains tabular data.
     *
     * @param message  The valid message to test.
     * @return  {@code true} if the message's rich message data contain tabular data.
     */
    @VisibleForTesting
    public static boolean hasTabularData(@NonNull Message message) {
        return containsTabularData(message.getRichMessageData());
    }

    /**
     * Checks whether the given PresentationML content should not be treated as a simple
     * text format.
     *
     * @param presentationMLContent  The presentationML content.
     * @param entityJSON             The EntityJSON object associated with the PresentationML
     *                               message, if any.
     * @param messageId          The message identifier, possibly {@code null}. It is used for
     *                           logging information.
     *
     * @return {@code true} if the PresentationML is rich and cannot be displayed as simple text.
     *         Otherwise returns {@code false}.
     */
    public static boolean isRich(
            @NonNull String presentationMLContent,
            @Nullable String entityJSON,
            @Nullable String messageId) {

        Element presentationML;
        try {
            // Any parse failure makes the content count as not rich, so unparseable PresentationML
            // falls back to the simple text path.
            presentationML = parseXml(presentationMLContent);
        } catch (ParserConfigurationException | IOException e) {
            Timber.e(createErrorMessage(messageId, "Cannot instantiate PresentationML parser."));
            return false;
        } catch (SAXException | DOMException e) {
            Timber.e(createErrorMessage(messageId, "Cannot parse PresentationML content."));
            return false;
        }

        // The root must be a div whose data-format is exactly "PresentationML". Anything else
        // counts as not rich.
        if (!"div".equals(presentationML.getTagName())) {
            Timber.e(createErrorMessage(messageId, "Invalid PresentationML root tag."));
            return false;
        }

        if (!"PresentationML".equals(presentationML.getAttribute("data-format"))) {
            Timber.e(createErrorMessage(messageId, "Invalid PresentationML \"data-format\" value."));
            return false;
        }

        boolean hasNotAllowedTag = false;
        // getElementsByTagName("*") returns descendants only, in document order. The root div is
        // therefore never tested against allowedTags, even though "div" is not in that set.
        NodeList nodes = presentationML.getElementsByTagName("*");

        for (int i = 0, length = nodes.getLength(); i < length; i++) {
            Node n = nodes.item(i);

            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            if (!allowedTags.contains(n.getNodeName())) {
                hasNotAllowedTag = true;
                break;
            }
        }
        // A single tag outside allowedTags makes the content rich without consulting the entity
        // JSON.
        if (hasNotAllowedTag) {
            return true;
        }

        // Null or empty entity JSON means no entities can make the content rich, so the result is
        // false.
        if (!StringUtils.isNotEmpty(entityJSON)) {
            Timber.i(createErrorMessage(messageId, "Could not find an associated EntityJSON linked to the PresentationML."));
            return false;
        }

        JSONObject entityJSONObject;
        try {
            entityJSONObject = new JSONObject(entityJSON);
        } catch (JSONException e) {
            Timber.e(createErrorMessage(messageId, "Cannot parse the JSON content associated with the PresentationML content."));
            return false;
        }

        Map<Node, JSONObject> entities = new HashMap<>();
        // Element keys hash by identity, so two identical entity elements still get separate
        // entries.
        collectEntities(messageId, presentationML, entityJSONObject, entities);

        // Any entity whose type is outside entityTypes makes the content rich, so the HashMap's
        // iteration order cannot change the result. Entities without a "type" string are logged
        // and skipped rather than counted as rich.
        for (Map.Entry<Node, JSONObject> entry : entities.entrySet()) {
            JSONObject node = entry.getValue();
            try {
                String type = node.getString("type");
                if (!entityTypes.contains(type)) {
                    return true;
                }
            } catch (JSONException e) {
                Timber.w(createErrorMessage(messageId, "Cannot find corresponding JSON node."));
            }
        }

        return false;
    }

    /**
     * Rich rendering requires decrypted content flagged as rich and no tabular data. Null content
     * or any tabular entry selects the non-rich path.
     */
    public static boolean shouldRenderAsRichMessage(@NonNull Message message) {
        PresentationMLContent content = message.getDecryptedPresentationMLContent();
        return content != null && content.isRich && !hasTabularData(message);
    }

    /**
     * Same rule as for messages, applied to the quote's own content and rich message data.
     */
    public static boolean shouldRenderAsRichQuote(@NonNull Quote quote) {
        PresentationMLContent content = quote.getPresentationMLContent();
        return content != null && content.isRich && !hasTabularData(quote);
    }

    /**
     * Test if the specified quote contains tabular data.
     *
     * @param quote  The valid quote to test.
     * @return  {@code true} if the quote's rich message data contain tabular data.
     */
    @VisibleForTesting
    public static boolean hasTabularData(@NonNull Quote quote) {
        return containsTabularData(quote.getRichMessageData());
    }
}
