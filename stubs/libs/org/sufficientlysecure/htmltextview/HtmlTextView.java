/*
 * Stand-in for the HtmlTextView of the html-textview library, which no registry here serves.
 * Written for this project from its callers (DbayDialog, PopupPage, FerryFareFragment,
 * HireCarNoteAdapter, MyAccountHireCarNote), with only the members they use.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows HTML as styled text, with its links clickable.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the HTML; null shows nothing (DbayDialog passes null when it has no arguments). */
    public void setHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(source));
        }
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
