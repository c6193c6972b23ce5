/*
 * A quantity stepper that inflates number_adder and keeps an int between minValue and maxValue.
 * Its buttons step the value, and the text field is the displayed copy of it. At the minimum, the
 * reduce button is swapped for a remove button that delegates to the listener. Edits to the text
 * are parsed back into value by a TextWatcher, so every setValue call also reaches the listener
 * through the watcher.
 */
package com.pay.wst.aigo.myview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.wst.aigo.R;

public class AdderView extends LinearLayout implements View.OnClickListener {
    private static String TAG=AdderView.class.getSimpleName();
    /**
     * Value starts at 1 and stays in the range 1..99 only through the buttons; setValue and typed
     * text are not clamped.
     */
    private int value = 1;
    private int minValue = 1;
    private int maxValue = 99;
    public final TextView countText;
    ImageView reduceButton, addButton, removeButton;
    private OnValueChangeListener listener;

    public AdderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.number_adder, this);

        reduceButton = view.findViewById(R.id.btn_reduce);
        countText = view.findViewById(R.id.tv_count);
        addButton = view.findViewById(R.id.btn_add);
        removeButton = view.findViewById(R.id.btn_remove);

        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        // Takes the layout's initial text as the starting value; unparseable text gives 0, which
        // is not minValue, so reduce stays visible. The watcher is not attached yet, so this fires
        // no callback.
        setValue(getValue());
        countText.addTextChangedListener(new TextChangeWatcher());
    }

    private void decrement() {
        if (value > minValue)  value--;
        // setValue runs even when the bound stopped the step. Its setText triggers
        // TextChangeWatcher, so the listener is notified there and then again on the next line.
        setValue(value);
        if (listener != null) listener.onValueChanged(value);

    }

    private void add() {
        if (value < maxValue)  value++;
        setValue(value);
        if (listener != null) listener.onValueChanged(value);

    }

    /**
     * Re-reads the value from the text each time, so typed input counts. Parse failure yields 0,
     * while the watcher resets to 1 instead.
     */
    public int getValue() {
        String value = countText.getText().toString().trim();
        if (value != null) {
            try {
                this.value = Integer.valueOf(value);
            } catch (Exception e) {
                this.value = 0;
            }
        }
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
        countText.setText("" + value);
        // Example: value 1 with minValue 1 shows remove and hides reduce; value 2 shows reduce.
        // Changing minValue has no visible effect until the next setValue.
        if (value == minValue) {
            reduceButton.setVisibility(GONE);
            removeButton.setVisibility(VISIBLE);
        } else {
            reduceButton.setVisibility(VISIBLE);
            removeButton.setVisibility(GONE);
        }
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reduce:
                decrement();
                break;
            case R.id.btn_add:
                add();
                break;
            // Remove only notifies; the view's value is left unchanged.
            case R.id.btn_remove:
                if (listener != null) {
                    listener.onRemove();
                }else Log.w(TAG, "onClick: 请添加删除事件");
                break;
        }
    }

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = countText.getText().toString().trim();
            // Empty text is ignored, leaving value unchanged with no callback, so the field can be
            // cleared while typing.
            if (value != null&&!value.isEmpty()) {
                try {
                    AdderView.this.value = Integer.valueOf(value);
                } catch (Exception e) {
                    // setText("1") re-enters this watcher, which parses 1 and notifies, and then
                    // this call notifies too. Numeric text outside the range, such as 150, is
                    // accepted as is.
                    AdderView.this.value=1;
                    countText.setText("1");
                }
                if (listener != null) {
                    listener.onValueChanged(AdderView.this.value);
                }
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChanged(int count);
        void onRemove();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
