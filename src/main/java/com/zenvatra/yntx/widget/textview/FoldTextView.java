/*
 * Keeps the caller's full text in mText and, once the content width is known, rebuilds the shown
 * text in fold. Text that fits three lines is shown unchanged; longer text is cut on the third
 * line and gets a clickable toggle appended. setText resets to the folded state, onMeasure refolds
 * whenever the width changes, and the toggle span flips mExpanded and refolds. The
 * LinkMovementMethod set in the constructor is what lets the span receive taps.
 */
package com.zenvatra.yntx.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenvatra.yntx.R;

/**
 * A TextView that folds text longer than three lines behind "展开" and unfolds it again with
 * "收起".
 */
public class FoldTextView extends AppCompatTextView {

    private static final int FOLD_LINES = 3;

    private CharSequence mText;
    private boolean mExpanded;
    private int mWidth;

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mText = text;
        mExpanded = false;
        // Before the first measure mWidth is 0, so the text is shown raw and folded later by
        // onMeasure.
        if (mWidth > 0 && text != null) {
            fold();
        } else {
            super.setText(text, type);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // StaticLayout needs the content width, so padding is subtracted; fold runs before
        // super.onMeasure so the height is measured on the folded text.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (width > 0 && width != mWidth) {
            mWidth = width;
            if (mText != null) {
                fold();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fold() {
        Layout layout = new StaticLayout(mText, getPaint(), mWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= FOLD_LINES) {
            // Short text gets no toggle at all, whether or not it was expanded before.
            super.setText(mText, BufferType.NORMAL);
            return;
        }
        String toggle = mExpanded ? " 收起" : "…展开";
        int end = mText.length();
        if (!mExpanded) {
            // Offset on the third line (index 2) at the x where the toggle still fits; with a
            // width of 600 and a toggle 60 wide, the cut falls at the character under x 540.
            end = layout.getOffsetForHorizontal(FOLD_LINES - 1, mWidth - getPaint().measureText(toggle));
            // Trailing spaces and line breaks are dropped so the toggle follows the last visible
            // character.
            while (end > 0 && Character.isWhitespace(mText.charAt(end - 1))) {
                end--;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mText, 0, end).append(toggle);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mExpanded = !mExpanded;
                fold();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        }, end, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Calling super.setText bypasses the override, so mText keeps the full text and mExpanded
        // keeps its state.
        super.setText(builder, BufferType.SPANNABLE);
    }
}
