/*
 * Inflates the reviews layout and resolves its fourteen named child views by id into final fields,
 * giving the screen one object that holds the whole view tree. The static inflate method is the
 * entry point. It looks the views up one after another and calls the constructor only when every
 * one was found. The first absent id ends the search with an exception that names it. getRoot then
 * returns the inflated top view so the caller can place it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calveto.ereader.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding of layout activity_reviews. {@code ratingBar} shows the average; the user's own
 * stars are {@code myRating} and their text {@code myText}.
 */
public final class ActivityReviewsBinding {
    public final LinearLayout root;
    public final TextView average;
    public final TextView countText;
    public final Button editButton;
    public final TextView empty;
    /**
     * Being a plain LinearLayout rather than a list widget, this container shows entries only as
     * child views added to it directly.
     */
    public final LinearLayout list;
    public final Button myDelete;
    public final RatingBar myRating;
    public final EditText myText;
    public final ProgressBar progress;
    public final RatingBar ratingBar;
    public final ScrollView scroll;
    public final Button submit;
    public final MaterialToolbar toolbar;
    public final Button writeButton;

    /**
     * Stores the references as given, without checks. inflate passes them in the same order as the
     * fields, so adding a view to the layout needs a new parameter here and a matching lookup in
     * inflate.
     */
    public ActivityReviewsBinding(LinearLayout root, TextView average, TextView countText, Button editButton,
            TextView empty, LinearLayout list, Button myDelete, RatingBar myRating, EditText myText,
            ProgressBar progress, RatingBar ratingBar, ScrollView scroll, Button submit, MaterialToolbar toolbar,
            Button writeButton) {
        this.root = root;
        this.average = average;
        this.countText = countText;
        this.editButton = editButton;
        this.empty = empty;
        this.list = list;
        this.myDelete = myDelete;
        this.myRating = myRating;
        this.myText = myText;
        this.progress = progress;
        this.ratingBar = ratingBar;
        this.scroll = scroll;
        this.submit = submit;
        this.toolbar = toolbar;
        this.writeButton = writeButton;
    }

    /**
     * Returns the inflated top view. inflate attaches it to no parent, so the caller must put it
     * on screen.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Needs an inflater whose context can resolve this layout. The result is either fully
     * populated or the call throws, so a returned binding never holds a null field.
     */
    public static ActivityReviewsBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach set to false, the root gets no layout params from a
        // container and is not added to one; placing it is left to the caller.
        View view = inflater.inflate(R.layout.activity_reviews, null, false);
        // missingId is overwritten just before each lookup, so when a lookup returns null it still
        // holds that failed id for the message at the end.
        int missingId = R.id.average;
        // findChildViewById searches below the inflated root and returns null instead of throwing
        // when the id is absent. The nested null checks rely on that.
        TextView average = ViewBindings.findChildViewById(view, missingId);
        if (average != null) {
            missingId = R.id.countText;
            TextView countText = ViewBindings.findChildViewById(view, missingId);
            if (countText != null) {
                missingId = R.id.editButton;
                Button editButton = ViewBindings.findChildViewById(view, missingId);
                if (editButton != null) {
                    missingId = R.id.empty;
                    TextView empty = ViewBindings.findChildViewById(view, missingId);
                    if (empty != null) {
                        missingId = R.id.list;
                        LinearLayout list = ViewBindings.findChildViewById(view, missingId);
                        if (list != null) {
                            missingId = R.id.myDelete;
                            Button myDelete = ViewBindings.findChildViewById(view, missingId);
                            if (myDelete != null) {
                                missingId = R.id.myRating;
                                RatingBar myRating = ViewBindings.findChildViewById(view, missingId);
                                if (myRating != null) {
                                    missingId = R.id.myText;
                                    EditText myText = ViewBindings.findChildViewById(view, missingId);
                                    if (myText != null) {
                                        missingId = R.id.progress;
                                        ProgressBar progress = ViewBindings.findChildViewById(view, missingId);
                                        if (progress != null) {
                                            missingId = R.id.ratingBar;
                                            RatingBar ratingBar = ViewBindings.findChildViewById(view, missingId);
                                            if (ratingBar != null) {
                                                missingId = R.id.scroll;
                                                ScrollView scroll = ViewBindings.findChildViewById(view, missingId);
                                                if (scroll != null) {
                                                    missingId = R.id.submit;
                                                    Button submit = ViewBindings.findChildViewById(view, missingId);
                                                    if (submit != null) {
                                                        missingId = R.id.toolbar;
                                                        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, missingId);
                                                        if (toolbar != null) {
                                                            missingId = R.id.writeButton;
                                                            Button writeButton = ViewBindings.findChildViewById(view, missingId);
                                                            if (writeButton != null) {
                                                                // Reached only after all fourteen lookups succeeded.
                                                                // The cast assumes the layout's top element is a
                                                                // LinearLayout; any other root type raises
                                                                // ClassCastException here.
                                                                return new ActivityReviewsBinding((LinearLayout) view, average,
                                                                        countText, editButton, empty, list, myDelete, myRating,
                                                                        myText, progress, ratingBar, scroll, submit, toolbar,
                                                                        writeButton);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through to here, and only the first missing view is
        // reported. Example: if myRating is absent, average through myDelete were found and
        // missingId was last set to R.id.myRating. getResourceName turns that into a full resource
        // name ending in id/myRating, which is appended to the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
