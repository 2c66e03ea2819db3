package com.torrotra.android.views.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toolbar.input.ContactItemClickListener;

import com.torrotra.android.R;
import com.torrotra.android.contacts.MentionsAdapterDelegate;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Mention suggestion list, shown above an anchor view and capped at maxHeight.
 */
public class GrowingAutoComplete extends FrameLayout {

    /**
     * A simple interface for communicating the selection of the User, for tracking the name of a Contact
     */
    public interface OnContactSelectedListener {
        /**
         * Submit a new {@code Contact}, once the User selects the {@code Contact} from the list of obtained Contacts
         *
         * @param contact The Contact
         */
        void onContactSelected( @NonNull Contact contact );
    }

    /**
     * Maximum height of the autocomplete view
     */
    public int maxHeight;

    /**
     * Height of the spinner shown while more search results may still arrive.
     */
    public int bufferHeight;

    public View spinner;

    public RecyclerView recyclerView;

    public BaseRecyclerViewListDelegatingAdapter<Contact> adapter;

    /**
     * View above which the autocomplete is placed
     */
    public View anchor;

    /**
     * A HashSet, so adding the same listener twice registers it once, and notification order is
     * not defined.
     */
    public final Set<OnContactSelectedListener> listeners = new HashSet<>();


    public GrowingAutoComplete( @NonNull Context context ) {
        super( context );
        init( context, null );
    }

    public GrowingAutoComplete( @NonNull Context context, @Nullable AttributeSet attrs ) {
        super( context, attrs );
        init( context, attrs );
    }

    public GrowingAutoComplete( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        init( context, attrs );
    }

    /**
     * Set a new height for the spinner (A placeholder for the results, while still processing the Mentions query),
     * only make it appears if it should be visible (while waiting for mentions results)
     *
     * @param shouldBeVisible Whether the spinner should be visibile
     */
    private void setBuffer( boolean shouldBeVisible ) {
        // With 48 px rows, bufferHeight is (int) 158.4 = 158 px. When shouldBeVisible is false the
        // spinner is GONE and takes no space.
        final ViewGroup.LayoutParams params = spinner.getLayoutParams();
        // 3.3 times the mention row height
        params.height = bufferHeight;

        spinner.setLayoutParams( params );
        spinner.setVisibility( shouldBeVisible ? VISIBLE : GONE );
    }

    /**
     * Setup initial state of autocomplete list when tracking the name of a Contact
     * Inflate the view that contains the layout, the spinner and the RecyclerView -> LinearLayoutManager -> Adapter
     *
     * @param context The context for a particular view
     * @param attrs   AttributeSet
     */
    public final void init( @NonNull Context context, @Nullable AttributeSet attrs ) {
        // Height of a single mention row
        int rowHeight = context.getResources().getDimensionPixelSize( R.dimen.row_mention_height );
        // The spinner placeholder is 3.3 rows high
        this.bufferHeight = (int) ( 3.3 * rowHeight );

        // Inflates into this layout, so the returned view is this FrameLayout and the lookups
        // below search its children.
        final View view = inflate( getContext(), R.layout.mentions_autocomplete, this );

        this.recyclerView = (RecyclerView) view.findViewById( R.id.mentions_list );
        final LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
        this.recyclerView.setLayoutManager( layoutManager );
        this.adapter = new SingleRecyclerViewListDelegatingAdapter<>( getContext(), new MentionsAdapterDelegate() );

        this.recyclerView.setAdapter( adapter );

        /*
         * Notify the listeners when an item is clicked
         */
        this.adapter.setOnItemClickListener( new ContactItemClickListener( this ) );

        // Look up the "no results fetched" spinner.
        spinner = view.findViewById( R.id.mentions_list_spinner );

        if( attrs != null ) {
            // Try to extract maxHeight from the layout_height attribute. By default, maxHeight will be 400 pixels
            final TypedArray a = getContext().obtainStyledAttributes( attrs, new int[] { android.R.attr.layout_height } );
            try {
                // The layout_height attribute doubles as the maximum height, with 400 px when the
                // attribute is absent.
                maxHeight = a.getDimensionPixelSize( 0, 400 );
            } finally {
                // Recycled in finally so the TypedArray is returned even when reading it throws.
                a.recycle();
            }
        } else {
            // With no attributes, for example through the one-argument constructor, the cap is 400
            // px.
            maxHeight = 400;
        }
    }

    /**
     * Add a listener that will get notified on any item in the list member contacts is selected
     *
     * @param listener OnContactSelectedListener
     */
    public void addListener( @NonNull OnContactSelectedListener listener ) {
        this.listeners.add( listener );
    }

    /**
     * Hide the list and the spinner
     */
    public void clear() {
        // setContacts calls this first, so an empty list with no further results leaves both views
        // hidden.
        recyclerView.setVisibility( GONE );
        spinner.setVisibility( GONE );
    }

    /**
     * Ignores the given height spec and measures with at most {@code maxHeight}.
     *
     * @param widthMeasureSpec
     */
    @Override
    public void onMeasure( int widthMeasureSpec, int unused ) {
        // The parent's height spec is dropped. The view is measured with AT_MOST maxHeight, so it
        // grows with its rows up to that limit whatever height the layout asks for.
        super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( this.maxHeight, MeasureSpec.AT_MOST ) );
    }

    /**
     * Stop a {@link OnContactSelectedListener} from receiving updates to the {@link Contact}
     *
     * @param listener OnContactSelectedListener
     */
    public void removeListener( @NonNull OnContactSelectedListener listener ) {
        this.listeners.remove( listener );
    }

    /**
     * Set the view above which the autocomplete is placed
     *
     * @param anchor The anchor view
     */
    public void setAnchor( @NonNull View anchor ) {
        this.anchor = anchor;
    }

    /**
     * @param contactsList
     * @param maybeMoreResults Whether the size of the box should be adjusted to leave room for more Contacts to be added
     */
    public void setContacts( @NonNull List<Contact> contactsList, boolean maybeMoreResults ) {
        // First, clear the current list of Contacts
        clear();
        // Shown when there are contacts, or when there are none yet but more may arrive, so the
        // spinner gives feedback. Otherwise the view stays cleared.
        if( !CollectionUtils.isEmpty( contactsList ) || maybeMoreResults ) {
            // Place the widget above its anchor
            if( this.anchor != null ) {
                // Shifts up by the anchor's current height. An anchor that has not been laid out
                // yet has height 0 and causes no shift.
                this.setTranslationY( -anchor.getHeight() );
            }
            recyclerView.setVisibility( VISIBLE );
            this.adapter.setItems( contactsList );
            //If contact list is empty but results are partial, then add a space to make room for incoming contact matches.
            //This is useful when we can't show the results immediately due network roundtrip/debounce, but we still want to show feedback to the user.
            this.setBuffer( maybeMoreResults );
        }
    }
}
