/*
 * Supplies one list row per entry of the font array, each showing the user's text in one style,
 * with the mode in type choosing how it is drawn. In type 1, StyleMaker maps each letter a–z to a
 * string from Globle.nameStyle[i]. Type 2 puts the text in place of "abc" in a Globle.decorative
 * template. Type 3 shows the text above an entry of the ascii array. setName swaps the text and
 * mode and redraws the rows.
 */
package com.elvivia.sindhi.lekhkarphototextpro.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvivia.sindhi.lekhkarphototextpro.R;
import com.elvivia.sindhi.lekhkarphototextpro.util.Globle;

/**
 * Adapter class in which get all style of username
 */
public class ViewTextStyleAdapter extends BaseAdapter {

    Context context;
    /**
     * font only sets the row count and getItem values; ascii gives the per-row art in type 3, so
     * in that mode it needs at least as many entries as font.
     */
    private String font[], ascii[];
    private LayoutInflater inflater = null;
    /**
     * Only the values 1, 2 and 3 inflate and fill a row in getView.
     */
    int type;
    String text;

    public ViewTextStyleAdapter(Context context, String font[], String myArray[], String text, int type) {
        super();
        this.context = context;
        this.font = font;
        this.ascii = myArray;
        this.type = type;
        this.text = text;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return font.length;
    }

    @Override
    public Object getItem(int i) {
        return font[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so the visible rows show the new
     * text in the new mode.
     */
    public void setName(String text, int type) {
        this.text = text;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {


        ViewHolder holder = null;
        ViewHolderAscii viewHolderAscii = null;

        // Each call inflates a fresh row for the current type instead of reusing the passed
        // convertView, so a row never keeps the layout of an earlier type.
        if (type == 1) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.text_view_raw, null);


            holder.textView = (TextView) convertView
                    .findViewById(R.id.textView);
            holder.cardView = (CardView) convertView
                    .findViewById(R.id.cardView);

            convertView.setTag(holder);
        } else if (type == 2) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.text_view_raw, null);


            holder.textView = (TextView) convertView
                    .findViewById(R.id.textView);

            holder.cardView = (CardView) convertView
                    .findViewById(R.id.cardView);

            convertView.setTag(holder);

        } else if (type == 3) {
            viewHolderAscii = new ViewHolderAscii();
            // Type 3 uses its own layout, separate from the single-line style rows of types 1 and
            // 2.
            convertView = inflater.inflate(R.layout.text_view_raw_asci, null);


            viewHolderAscii.textView = (TextView) convertView
                    .findViewById(R.id.textView);

            viewHolderAscii.cardView = (CardView) convertView
                    .findViewById(R.id.cardView);

            convertView.setTag(viewHolderAscii);
        }

        if (type == 1) {
            // Lowercasing first lets capital letters go through the same table; for example, "Ab1"
            // becomes the characters 'a', 'b', '1'.
            char list[] = text.toLowerCase().toCharArray();

            holder.textView.setText(StyleMaker(list, Globle.nameStyle[i]));
        } else if (type == 2) {

            // For example, a template "*abc*" with the text "Ram" gives "*Ram*"; every occurrence
            // of "abc" in the template is replaced.
            holder.textView.setText(Globle.decorative[i].replace("abc", text));
        } else if (type == 3) {

            viewHolderAscii.textView.setText(text + "\n" + ascii[i]);

        }

        return convertView;

    }


    /**
     * A character from 'a' to 'z' indexes nameStyle by its distance from 'a', so nameStyle needs
     * 26 entries, and any other character is copied unchanged. For example, "a b" gives
     * nameStyle[0] + " " + nameStyle[1].
     */
    private String StyleMaker(char[] list, String[] nameStyle) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.length; i++) {
            if (list[i] - 'a' >= 0 && list[i] - 'a' <= 25) {
                buffer.append(nameStyle[list[i] - 'a']);
            } else {
                buffer.append(list[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * Holder for the type 3 row layout; its fields match ViewHolder, but it is tagged onto a
     * different layout.
     */
    private static class ViewHolderAscii {
        private TextView textView;
        private CardView cardView;
    }

    private static class ViewHolder {
        private TextView textView;
        private CardView cardView;
    }
}
