package lorvevex.betterhq.utils;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Gives a field's label back its normal colour once the field changes, after validation has
 * turned it red.
 */
public class MyTextWatcher implements TextWatcher {

    private final TextView label;
    private final ColorStateList normalColors;

    public MyTextWatcher(TextView label) {
        this.label = label;
        this.normalColors = label.getTextColors();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        label.setTextColor(normalColors);
    }
}
