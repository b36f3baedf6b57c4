package elrotia.pulvitombola;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

//This activity allows the user to view all the cards of a sheet.

public class cardListActivity extends AppCompatActivity  {

    private final database myDatabase = new database(this);
    /**
     * Stays 0 until it is read from the extras in onCreate.
     */
    private int idSheet=0;


    //###### ADDITIONAL METHODS #######

    //Open a dialog to confirm the deletion of the sheet (and its numeric content , that is the cards)
    private void displayDeleteConfirmDialog(final int idSheet) {

        //Create a dialog asking whether to really delete the record from database.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.confirmDeleteTitle));
        builder.setMessage(getString(R.string.confirmDeleteMessageSheet));

        //Yes
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("RESET", "YES");

                        //Delete the sheet
                        myDatabase.sheetDELETE(idSheet);
                        //Return to previous activity
                        finish();
                    }
                });

        //No
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("RESET", "NO");
                        dialog.cancel();
                    }
                });

        //Show the dialog
        AlertDialog alert = builder.create();
        alert.show();
    }


    //###### OVERRIDDEN METHODS #######

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        //Set back button in action bar
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        //Set the layout title
        setTitle(getResources().getString(R.string.cardListTitle));

        //Retrieve the parameter passed from the caller
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            // getInt returns 0 if the extras carry no "ID".
            idSheet = bundle.getInt("ID");
        }
        else {
            // Without extras there is no sheet to show. return skips filling the list with an
            // unset id.
            finish();
            return;
        }

        //List of the cards belonging to the sheet
        ListView sheetListView = findViewById(R.id.listView);

        //Fill the ListView with the sheet's cards read from database
        sheetListView.setAdapter(myDatabase.getSheetCardAdapter(idSheet));

    }


    //Embed the action menu (defined in 'menu_save_delete.xml') into the layout
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save_delete, menu);
        // The shared menu also holds a save entry, which is removed because this list has nothing
        // to save. Its case below would only close the activity.
        menu.removeItem(R.id.menu_item_save);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_item_save:
                finish();
                return true;
            case android.R.id.home:
                //The back button in the action bar
                finish();
                return true;
            case R.id.menu_item_delete:
                // Deleting a sheet always asks for confirmation first.
                displayDeleteConfirmDialog(idSheet);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
