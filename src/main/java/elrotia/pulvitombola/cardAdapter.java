/*
 * Renders card records as list rows, each holding 27 number cells, in one of two modes. In edit
 * mode the row has a checkbox and is tappable, and both toggle the card's enabled flag. In viewer
 * mode each filled number cell can be tapped to toggle its checked mark. Each toggle first updates
 * the in-memory record and then writes it to the database by id. This keeps rows redrawn while
 * scrolling in step with what was stored, without reading the database again.
 */
package elrotia.pulvitombola;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class cardAdapter extends BaseAdapter {

    /**
     * Each record's boxList is read by index 0 to 26, in the same order as the cell views.
     */
    private final ArrayList<database.cardRecord> cardsTable;
    private final Context context;
    /**
     * The adapter's own database helper, built from the context and used only by the toggle
     * listeners.
     */
    private final database myDatabase;
    //True: the adapter will generate a list of cards that may be enabled/disabled
    //(for editing), so that they will/will not be available during the extractions.
    //False: the adapter inflate a layout acting as a viewer for checking the cards during the game
    private final boolean editMode;


    //Constructor
    public cardAdapter(Context context, ArrayList<database.cardRecord> cardsTable,
                       boolean editMode) {
        super();
        this.cardsTable = cardsTable;
        this.context = context;
        this.editMode = editMode;
        this.myDatabase = new database(context);
    }


    @Override
    public int getCount() {
        return cardsTable.size();
    }


    @Override
    public database.cardRecord getItem(int position) {
        return cardsTable.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //Inflate the Listview's elements: card layout (selectable or not)
        View v;
        // Edit mode uses listview_card_edit and wires the enable toggles, while viewer mode uses
        // listview_card with no row-level listener.
        if (editMode) {
            v = LayoutInflater.from(context).inflate(R.layout.listview_card_edit, parent, false);
            final CheckBox checkBoxEnabled = v.findViewById(R.id.checkBoxEnabled);
            // The checkbox is set before its listener is attached, so showing the stored state
            // does not write to the database.
            checkBoxEnabled.setChecked(cardsTable.get(position).enabled);
            checkBoxEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The record is updated too, so a later getView for this position shows the
                    // new state.
                    cardsTable.get(position).enabled = isChecked;
                    myDatabase.setCardEnabled(cardsTable.get(position).idCard, isChecked);
                }
            });
            // Tapping anywhere on the card flips enabled. The setChecked call below then also runs
            // the checkbox listener, which stores the same value.
            v.findViewById(R.id.layoutCard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardsTable.get(position).enabled = !cardsTable.get(position).enabled;
                    checkBoxEnabled.setChecked(cardsTable.get(position).enabled);
                    myDatabase.setCardEnabled(cardsTable.get(position).idCard,
                            cardsTable.get(position).enabled);
                }
            });
        }
        //Display only
        else v = LayoutInflater.from(context).inflate(R.layout.listview_card, parent, false);

        //Set the value of numbers in the corresponding text fields
        TextView cardCells[] = {
                v.findViewById(R.id.number11),
                v.findViewById(R.id.number12),
                v.findViewById(R.id.number13),
                v.findViewById(R.id.number14),
                v.findViewById(R.id.number15),
                v.findViewById(R.id.number16),
                v.findViewById(R.id.number17),
                v.findViewById(R.id.number18),
                v.findViewById(R.id.number19),
                v.findViewById(R.id.number21),
                v.findViewById(R.id.number22),
                v.findViewById(R.id.number23),
                v.findViewById(R.id.number24),
                v.findViewById(R.id.number25),
                v.findViewById(R.id.number26),
                v.findViewById(R.id.number27),
                v.findViewById(R.id.number28),
                v.findViewById(R.id.number29),
                v.findViewById(R.id.number31),
                v.findViewById(R.id.number32),
                v.findViewById(R.id.number33),
                v.findViewById(R.id.number34),
                v.findViewById(R.id.number35),
                v.findViewById(R.id.number36),
                v.findViewById(R.id.number37),
                v.findViewById(R.id.number38),
                v.findViewById(R.id.number39),
        };

        // Cells run row by row, nine per row: index i maps to row i / 9 + 1 and column i % 9 + 1.
        // For example, i = 10 fills number22.
        for (int i=0;i<27;i++) {
            // Any exception for one cell, such as a boxList with fewer than 27 entries, is printed
            // and the loop goes on to the next cell.
            try {
                // A number above zero marks a filled box, and anything else is shown as a blank
                // cell.
                if (cardsTable.get(position).boxList.get(i).number > 0) {
                    cardCells[i].setText(String.valueOf(cardsTable.get(position).boxList.get(i).number));
                    //It is possible to keep track of the checked ('already selected') numbers in viewer mode
                    if (!editMode) {
                        //Set the correct aspect for checked number (previously selected)
                        if (cardsTable.get(position).boxList.get(i).isChecked) {
                            // Only checked cells get a background here, and unchecked ones keep
                            // the layout's default.
                            cardCells[i].setBackgroundResource(R.drawable.shape_card_num_mark);
                        }
                        //Toggle checked/unchecked by tapping the box
                        final int index = i;
                        // The tap listener exists only in viewer mode and only on filled cells, so
                        // blank cells do nothing when tapped.
                        cardCells[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The mark is flipped in memory first, and then stored by the
                                // box's idBox.
                                cardsTable.get(position).boxList.get(index).isChecked = !cardsTable.get(position).boxList.get(index).isChecked;
                                myDatabase.setBoxChecked(cardsTable.get(position).boxList.get(index).idBox,
                                        cardsTable.get(position).boxList.get(index).isChecked);

                                    // The background is swapped at once, so no redraw of the list
                                    // is needed.
                                    if (cardsTable.get(position).boxList.get(index).isChecked) {
                                        v.setBackgroundResource(R.drawable.shape_card_num_mark);
                                    } else {
                                        v.setBackgroundResource(R.drawable.shape_card_num);
                                    }
                            }
                        });
                    }
                }
                else {
                    // Empty or non-positive boxes show no text.
                    cardCells[i].setText("");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return v;

    }

}
