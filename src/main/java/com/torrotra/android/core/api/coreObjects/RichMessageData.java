/*
 * Carries rich data attached to a message, identified by id, index, stream id and message id, with
 * a type and a grid of string cells. When the type is excel-rcp, the grid is treated as a table:
 * getHtmlStringFromContent renders it as a styled HTML page, and getTitle falls back to the
 * tabular-data string resource. The copy constructor, also used by CLONING_BOOTH, copies each row
 * list so that the clone's grid can be changed independently.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.utils.CloningBooth;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Rich data attached to a message, such as tabular content.
 */
public class RichMessageData implements Serializable {
    public static final CloningBooth<RichMessageData> CLONING_BOOTH = RichMessageData::new;

    public String id;

    public int index;

    public String streamId;

    public String messageId;

    private String title;

    public String type;

    public List<List<String>> content;

    /**
     * @param selectable whether the text of the generated html can be selected by the user.
     * @return the HTML code of this spreadsheet as string, or null if there is no tabular data
     */
    @Nullable
    public String getHtmlStringFromContent(boolean selectable) {
        // Only the excel-rcp type produces HTML. For that type, content must be non-null, because
        // the row loop below iterates it directly.
        if (!hasTabularData()) {
            return null;
        }
        StringBuilder htmlDataBuilder = new StringBuilder("<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "<meta charset=\"UTF-8\">" +
                "<style>" +
                ".excel-table table{border-collapse:collapse;text-align:center;width:100%; border: 1px solid grey;}" +
                " .excel-table{font:normal 12px/150% Arial,Helvetica,sans-serif;background:#fff;overflow:scroll;}" +
                " .excel-table table td{padding:3px 10px;}" +
                " .excel-table table tr td {border: 1px solid #DCDCDC;}" +
                " .excel-table table tr:first-child td {border: 1px solid grey; background: #A9A9A9}" +
                " .excel-table table tr:nth-child(even) {background: #FFFFFF}" +
                " .excel-table table tr:nth-child(odd) {background: #D3D3D3}" +
                " ");

        // Appends a rule to the still-open style block that turns off text selection for every
        // element; it has to come before the closing style tag written next.
        if (!selectable) {
            htmlDataBuilder.append("* {-webkit-user-select: none;}");
        }
        // Uses the raw title rather than getTitle, so rendering never stores a default into title.
        // With no title, the localized tabular-data string is used instead, and whichever is
        // chosen is HTML-escaped.
        String rawTitle = getRawTitle();
        htmlDataBuilder.append("</style><title>").append(StringEscapeUtils.escapeHtml(rawTitle != null ? rawTitle : BaseApp.getContext().getString(R.string.str_message_tablular_data))).append("</title></head>")
                .append("<body><span class=\"excel-table\"><table>");

        // Emits one tr per row and one td per cell, in order, escaping each cell; rows may differ
        // in length. For example, [[A,B],[1,<2>]] gives
        // <tr><td>A</td><td>B</td></tr><tr><td>1</td><td>&lt;2&gt;</td></tr>, and the first row
        // gets header styling from the first-child CSS rule.
        for (List<String> rowsList : content) {
            htmlDataBuilder.append("<tr>");
            for (String item : rowsList) {
                htmlDataBuilder.append("<td>").append(StringEscapeUtils.escapeHtml(item)).append("</td>");
            }
            htmlDataBuilder.append("</tr>");
        }

        htmlDataBuilder.append("</table></span></body></html>");
        return htmlDataBuilder.toString();
    }

    @Nullable
    public String getRawTitle() {
        return title;
    }

    @NonNull
    public String getTitle() {
        // A null or empty title is replaced by a localized default, and that default is saved into
        // title. Later getRawTitle calls then return it, and it stays even if type changes
        // afterwards.
        if (StringUtils.isEmpty(title)) {
            if (hasTabularData()) {
                return title = BaseApp.getContext().getString(R.string.str_message_tablular_data);
            } else {
                return title = BaseApp.getContext().getString(R.string.str_message_rich_data);
            }
        }
        return title;
    }

    public boolean hasTabularData() {
        // Putting the constant first means a null type is simply reported as not tabular.
        return "excel-rcp".equals(type);
    }

    public void setTitle(@Nullable final String title) {
        this.title = title;
    }

    /*
     * Constructs
     */

    public RichMessageData() {
    }

    public RichMessageData(@NonNull final RichMessageData original) {
        id = original.id;
        index = original.index;
        streamId = original.streamId;
        messageId = original.messageId;
        title = original.title;
        type = original.type;
        // Copies the outer list and each row list, so the clone's rows are new lists; the cell
        // Strings themselves are shared.
        content = CloningBooth.clone(original.content, (List<List<String>> rows) -> {
            List<List<String>> copy = new ArrayList<>(rows.size());
            for (List<String> row : rows) {
                copy.add(new ArrayList<>(row));
            }
            return copy;
        });
    }
}
