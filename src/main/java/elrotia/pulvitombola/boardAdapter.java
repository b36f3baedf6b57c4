/*
 * Turns a list of booleans into GridView cells, one per entry, where cell i shows the number i+1
 * and is highlighted when its entry is true. boardActivity creates a new adapter from the database
 * state after every change instead of changing this one. It also relies on getItemId returning the
 * position, so a tapped cell maps back to its number.
 */
package elrotia.pulvitombola;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class boardAdapter extends BaseAdapter {

    /**
     * Index i holds the selected/drawn status of number i+1.
     */
    private final ArrayList<Boolean> tableState;
    private final int rowHeight;
    private final Context context;

    //Constructor
    public boardAdapter(Context context, ArrayList<Boolean> tableState, int rowHeight) {
        this.tableState = tableState;
        this.rowHeight = rowHeight;
        this.context = context;
    }


    //###### OVERRIDDEN METHODS #######

    @Override
    public int getCount() {
        return tableState.size();
    }

    @Override
    public Boolean getItem(int position) {
        return tableState.get(position);
    }

    @Override
    public long getItemId(int position) {
        // boardActivity turns this id back into a number as id + 1, so tapping position 0 means
        // number 1.
        return position;
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //Inflate the Gridview's elements
        View v = LayoutInflater.from(context).inflate(R.layout.board_item, parent, false);
        View layout = v.findViewById(R.id.layout);
        TextView tvNumber = v.findViewById(R.id.number);
        //Copy the content of this adapter to the GridView
        tvNumber.setText(String.valueOf(position + 1));

        //Set the correct height for the column, computed by the caller
        tvNumber.setHeight(rowHeight);

        //Different visual aspect depending on the number's status
        if (tableState.get(position)) {
            // A true entry gets the yellow shape background and the accent text colour.
            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_yellow));
            tvNumber.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        else {
            // Clearing the background and greying the text undoes the selected look for an
            // unselected number.
            layout.setBackground(null);
            tvNumber.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        }

        return v;

    }


}
