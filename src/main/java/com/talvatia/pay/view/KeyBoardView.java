/*
 * Shows a popup numeric keypad with shuffled digit keys and an X key, keeping the entered value
 * separate from what the text field shows. show rebuilds the whole popup each time: initViews
 * creates the layout through KeyBoardViewFactory and wires the listeners, buildKeyItems makes a
 * fresh key order, and the adapter turns that order into key views. Key clicks edit inputValue and
 * displayText together at the cursor. The confirm button hands both strings to the
 * OnResultCallback and closes the popup.
 */
package com.talvatia.pay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class KeyBoardView extends View {

    private Context context;
    private PopupWindow popupWindow;
    private GridView gridView;
    private MyKeyBoardAdapter keyAdapter;
    EditText editText;
    ArrayList<String> keyItems;
    private Button confirmButton;
    /**
     * Text shown in the field; in CIPHERTEXT mode it holds one asterisk per entered key.
     */
    String displayText = "";
    /**
     * The keys actually entered, kept the same length and order as displayText so one cursor
     * position indexes both.
     */
    String inputValue = "";
    KEYBOARD_TYPE keyboardType = KEYBOARD_TYPE.PLAINTEXT;

    private OnResultCallback resultCallback;


    public void setOnResultCallback(OnResultCallback l) {
        resultCallback = l;
    }

    public interface OnResultCallback {
        void onResult(String displayText, String inputValue);
    }

    public KeyBoardView(Context context) {
        super(context);
        this.context = context;
    }


    public enum KEYBOARD_TYPE {
        PLAINTEXT, CIPHERTEXT
    }

    /**
     * The type is stored before any click can read it; because initViews runs first, every call
     * starts from empty input and a new key order.
     */
    public void show(View view, KEYBOARD_TYPE keyBoardType) {
        this.initViews();
        this.keyboardType = keyBoardType;
        this.buildKeyItems();
        this.keyAdapter = new MyKeyBoardAdapter(this.context, this.keyItems);
        this.gridView.setAdapter(this.keyAdapter);
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }



    /**
     * On API 10 and lower the field simply gets no input type. Later versions hide the soft
     * keyboard for the whole window and call setShowSoftInputOnFocus(false) through reflection,
     * printing and ignoring any failure. The cast requires the context to be an Activity.
     */
    public void disableSystemKeyboard(EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            ((Activity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }



    private void initViews() {
        this.clearInput();
        View view = KeyBoardViewFactory.createKeyboardLayout(this.context);
        // These tags must match the ones set in KeyBoardViewFactory.createKeyboardLayout,
        // otherwise the lookups return null.
        confirmButton = (Button) view.findViewWithTag("confirm");
        editText = (EditText) view.findViewWithTag("showEdit");
        this.disableSystemKeyboard(editText);

        gridView = (GridView) view.findViewWithTag("grid");

        // A long press on the last key clears everything before the cursor
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int index = editText.getSelectionStart();
                StringBuffer inputBuffer = new StringBuffer(inputValue);
                // Example: inputValue 1234 with the cursor at 2 becomes 34, and displayText loses
                // the same two leading characters.
                if (position == KeyBoardView.this.keyItems.size() - 1) {
                    inputValue = inputBuffer.delete(0, index).toString();
                    StringBuffer displayBuffer = new StringBuffer(displayText);
                    displayText = displayBuffer.delete(0, index).toString();
                    editText.setText(displayText);
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String shownText = editText.getText().toString().trim();
                StringBuffer strBuf = new StringBuffer(inputValue);
                int index = editText.getSelectionStart();
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING|HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Backspace removes the character before the cursor from both strings, e.g.
                // inputValue 123 with the cursor at 2 becomes 13 and the cursor moves to 1. This
                // branch needs a character before the cursor.
                if (position == KeyBoardView.this.keyItems.size() - 1 && KeyBoardView.this.keyItems.size() != 0
                        && !"".equals(shownText) && index - 1 >= 0) {
                    inputValue = strBuf.delete(index - 1, index).toString();
                    StringBuffer stringBufferDisplay = new StringBuffer(displayText);
                    displayText = stringBufferDisplay.delete(index - 1, index).toString();
                    editText.setText(displayText);
                    editText.setSelection(index - 1);
                } else if (position == KeyBoardView.this.keyItems.size() - 1 && KeyBoardView.this.keyItems.size() == 1 && !"".equals(shownText)) {
                    editText.setText("");
                    KeyBoardView.this.clearInput();
                } else if (position != KeyBoardView.this.keyItems.size() - 1) {
                    // The value and displayText are both inserted at the cursor, so the two stay
                    // aligned wherever typing happens.
                    strBuf.insert(index, KeyBoardView.this.keyItems.get(position));
                    inputValue = strBuf.toString();
                    // Example in CIPHERTEXT mode: inputValue 12 with the cursor at 1 and key 7
                    // becomes 172, while displayText gets * at index 1; the cursor then moves past
                    // the new character.
                    switch (keyboardType) {
                        case PLAINTEXT:
                            displayText = new StringBuffer(displayText).insert(index, KeyBoardView.this.keyItems.get(position)).toString();
                            break;
                        case CIPHERTEXT:
                            displayText = new StringBuffer(displayText).insert(index, "*").toString();
                            break;
                    }
                    editText.setText(displayText);
                    editText.setSelection(index + 1);
                }
            }
        });

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared and the popup dismissed first. The two strings are reset
                // only after a callback has received them, so without a callback they remain until
                // the next clearInput or show.
                try {
                    editText.setText("");
                    popupWindow.dismiss();
                    if (resultCallback != null) {
                        resultCallback.onResult(displayText, inputValue);
                        inputValue = "";
                        displayText = "";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        // The popup spans the screen width and wraps the keypad height; the final true makes it
        // focusable.
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));

    }

    /**
     * Resets both strings without touching the text field.
     */
    public void clearInput() {
        this.inputValue = "";
        this.displayText = "";
    }


    /**
     * Builds one key view per entry of keyItems. The position indexes the shared list, and the
     * last position is always drawn by createTextKey for the clear label.
     */
    private class MyKeyBoardAdapter extends BaseAdapter {

        private ArrayList<String> items;
        private Context context;

        public MyKeyBoardAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }


        @Override
        public Object getItem(int position) {
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is created on every call and convertView is not reused. The X key gets
            // its own background color and every other key the default.
            String item = this.items.get(position);
            if (position == getCount() - 1) {
                convertView = KeyBoardViewFactory.createTextKey(this.context, item, 18);
            } else if ("X".equalsIgnoreCase(item)) {
                convertView = KeyBoardViewFactory.createColoredKey(this.context, "#947777", item);
            } else {
                convertView = KeyBoardViewFactory.createKey(this.context, item);
            }
            return convertView;
        }
    }


    // Digits and "X" in random order, followed by the clear key
    private void buildKeyItems() {
        this.keyItems = new ArrayList<String>();
        this.keyItems.add("X");
        for (int i = 0; i <= 9; i++) {
            this.keyItems.add(i + "");
        }
        // Shuffling happens before the clear key is added, so the 11 digit and X keys change order
        // on each show. The clear key stays at the last position, which the click listeners and
        // adapter check with size() - 1. In the four-column grid the 12 keys fill three rows.
        Collections.shuffle(this.keyItems);
        this.keyItems.add("清除");
    }









}
