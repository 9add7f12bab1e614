/*
 * Inflates a card input layout with an edit field, an arrow image and a clickable frame, and
 * exposes the trimmed text of the edit field. A type attribute is read at creation but no value
 * changes the layout, and isValid returns true for any content.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.p2p.jojojr.R;

public class CardInputVIew extends FrameLayout {
    private EditText inputEdit;
    private ImageView arrowView;
    private FrameLayout layout;

    public CardInputVIew(Context context) {
        this(context, null);
    }

    public CardInputVIew(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CardInputVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.card_input_view, this);
        inputEdit = view.findViewById(R.id.ci_edit);
        arrowView = view.findViewById(R.id.ci_arrow);
        layout = view.findViewById(R.id.ci_lay);

        // Clicks on the frame are consumed and do nothing.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Reads index 0 of the CardInputVIew styleable, default 0; both handled values leave the
        // view unchanged.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardInputVIew);
        int type = array.getInt(0, 0);
        switch (type) {
            case 0:
                break;
            case 1:
                break;
        }
        array.recycle();
    }

    /**
     * Returns true for any text, including an empty field.
     */
    public boolean isValid() {
        return true;
    }

    public String getString() {
        // Leading and trailing spaces are removed before the text is returned.
        return inputEdit.getText().toString().trim();
    }
}
