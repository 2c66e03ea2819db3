/*
 * Builds an emoji keyboard as a vertical layout. A row of equal-width buttons (recent emoji, one
 * per installed category, then backspace) sits above an EmojiGridView. The tabs are built once, in
 * the constructor, from EmojiManager's categories at that moment, after the recent list has been
 * read from shared preferences. showCategory sets up each grid with a click handler that records
 * the emoji as recent before calling the click listener, and a long-press handler that cycles the
 * skin tone stored in variants. This view also answers getVariant from that same map. Recent emoji
 * are written back only when persistRecent is called.
 */
package com.torrotra.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.emoji.emoji.Emoji;
import com.torrotra.emoji.emoji.EmojiCategory;
import com.torrotra.emoji.listeners.OnEmojiBackspaceClickListener;
import com.torrotra.emoji.listeners.OnEmojiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji keyboard: a row of category buttons (recent emoji first) with a backspace key, over a
 * grid of the chosen category. Picked skin tones and recent emoji are remembered.
 */
public class EmojiView extends LinearLayout implements VariantEmoji {

    public static final String PREFERENCES = "emoji-keyboard";
    public static final String KEY_RECENT = "recent";
    /**
     * Upper bound on the recent list; addRecent drops the oldest entries beyond it.
     */
    public static final int MAX_RECENT = 40;

    @NonNull
    private final EmojiGridView gridView;
    @NonNull
    private final LinearLayout tabs;
    @NonNull
    private final List<Emoji> recent = new ArrayList<>();
    @NonNull
    private final Map<Emoji, Emoji> variants = new HashMap<>();
    @Nullable
    private OnEmojiClickListener clickListener;
    @Nullable
    private OnEmojiBackspaceClickListener backspaceClickListener;
    /**
     * Integer.MAX_VALUE means no height cap. setMaxHeight maps zero and negative values back to
     * it.
     */
    private int maxHeight = Integer.MAX_VALUE;

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView = new EmojiGridView(context);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        loadRecent();
        // The tabs reflect the categories installed when the view is created; a later install adds
        // no tabs to this view.
        buildTabs();
    }

    public void setOnEmojiClickListener(@Nullable OnEmojiClickListener listener) {
        clickListener = listener;
        // Setting the click listener is what first fills the grid. It shows the recent emoji if
        // any were loaded, otherwise the first installed category, or an empty recent page when no
        // category is installed.
        showCategory(recent.isEmpty() ? firstCategory() : new EmojiCategory(KEY_RECENT, recent));
    }

    public void setOnEmojiBackspaceClickListener(@Nullable OnEmojiBackspaceClickListener listener) {
        backspaceClickListener = listener;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight != Integer.MAX_VALUE) {
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED parent gets the cap itself; otherwise the height is the smaller of
            // the cap and the parent size. For example, a cap of 600 under an AT_MOST parent of
            // 400 measures at exactly 400.
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(maxHeight, parentHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * Stores the recent emoji for the next time the keyboard is shown.
     */
    public void persistRecent() {
        // Each entry is stored as the unicode, a tab, then the short name, with entries separated
        // by newlines and the newest first. loadRecent splits on the same two separators.
        StringBuilder value = new StringBuilder();
        for (Emoji emoji : recent) {
            if (value.length() > 0) {
                value.append('\n');
            }
            value.append(emoji.getUnicode()).append('\t').append(emoji.getShortName());
        }
        preferences().edit().putString(KEY_RECENT, value.toString()).apply();
    }

    @NonNull
    @Override
    public Emoji getVariant(@NonNull Emoji emoji) {
        // The lookup goes by base, so any member of an emoji family finds the tone picked for that
        // family.
        Emoji variant = variants.get(emoji.getBase());
        return variant != null ? variant : emoji;
    }

    private void buildTabs() {
        // The recent tab builds its page from a copy, so later picks reorder recent without
        // changing the list this page was built from.
        addTab("🕘", () -> showCategory(new EmojiCategory(KEY_RECENT, new ArrayList<>(recent))));
        for (EmojiCategory category : EmojiManager.getInstance().getCategories()) {
            // A category's tab shows its first emoji, or the category name when the category is
            // empty.
            String label = category.getEmojis().isEmpty() ? category.getName() : category.getEmojis().get(0).getUnicode();
            addTab(label, () -> showCategory(category));
        }
        // The backspace tab passes this keyboard view as the clicked view, and does nothing until
        // a backspace listener is set.
        addTab("⌫", () -> {
            if (backspaceClickListener != null) {
                backspaceClickListener.onEmojiBackspaceClick(this);
            }
        });
    }

    private void addTab(@NonNull String label, @NonNull Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> action.run());
        // Zero width with weight 1 gives each tab an equal share of the row.
        tabs.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    @NonNull
    private EmojiCategory firstCategory() {
        List<EmojiCategory> categories = EmojiManager.getInstance().getCategories();
        return categories.isEmpty() ? new EmojiCategory(KEY_RECENT, recent) : categories.get(0);
    }

    private void showCategory(@NonNull EmojiCategory category) {
        gridView.init((view, emoji) -> {
            addRecent(emoji);
            if (clickListener != null) {
                clickListener.onEmojiClick(view, emoji);
            }
        }, (view, emoji) -> {
            // Tones are taken from the base emoji, so long-pressing an emoji that already shows a
            // tone still cycles through the same family.
            List<Emoji> choices = emoji.getBase().getVariants();
            if (!choices.isEmpty()) {
                // Each long press moves on to the next skin tone.
                int next = (choices.indexOf(getVariant(emoji)) + 1) % choices.size();
                variants.put(emoji.getBase(), choices.get(next));
                view.updateEmoji(choices.get(next));
            }
        }, category, this);
    }

    private void addRecent(@NonNull Emoji emoji) {
        // Removing by equals (which compares unicode) before inserting at the front keeps one
        // entry per emoji and moves a repeat pick to the top.
        recent.remove(emoji);
        recent.add(0, emoji);
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
    }

    private void loadRecent() {
        // A missing value gives an empty string, which splits into one empty line; the two-part
        // check skips it, as it skips any line with the wrong number of fields.
        String value = preferences().getString(KEY_RECENT, "");
        for (String line : value.split("\n")) {
            String[] parts = line.split("\t");
            if (parts.length == 2) {
                // Emoji rebuilt from storage carry only text and short name, with no variants.
                recent.add(new Emoji(parts[0], parts[1]));
            }
        }
    }

    @NonNull
    private SharedPreferences preferences() {
        // The same private preferences file backs both loadRecent and persistRecent.
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
