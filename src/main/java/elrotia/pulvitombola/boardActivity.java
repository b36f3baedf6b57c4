package elrotia.pulvitombola;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

//This activity allows the user to manage the tombola's table:
//- select a number, moving the game forward
//- unselect a number, moving the game backward

public class boardActivity extends AppCompatActivity {

    private TextToSpeech TTS1;
    private int rowHeight;
    private final tools_generic myTools = new tools_generic(this);
    private final database myDatabase = new database(this);


    //###### ADDITIONAL METHODS #######

    //Shows (in a huge font) the latest selected number, and reads it aloud using TTS1.
    @SuppressWarnings("deprecation")
    private void displayNewNumber(int number) {

        TextView textViewNumber = findViewById(R.id.lastNumber);
        textViewNumber.setText(String.valueOf(number));

        String text = getResources().getString(R.string.number) + ": " + number;
        // QUEUE_FLUSH drops any utterance still pending, so only the latest number is spoken.
        TTS1.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        //Update the table grid
        updateTable();

    }


    //Open the confirm dialog for the new game
    private void displayNewGameConfirmDialog() {

        //Create a dialog asking whether to really reset the table (new game)
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.confirmNewGameTitle));
        builder.setMessage(getResources().getString(R.string.confirmNewGameMessage));

        //confirm
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("SEND", "YES");
                        resetTable();
                    }
                });

        //cancel
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("SEND", "NO");
                        dialog.cancel();
                    }
                });

        //Show the dialog
        AlertDialog alert = builder.create();
        alert.show();

    }


    //Open the confirm dialog for removing a number
    private void displayRemoveNumberConfirmDialog(int number) {

        //Create a dialog asking whether to really remove the selected number
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.confirmRemoveNumberTitle));
        builder.setMessage(getResources().getString(R.string.confirmRemoveNumberMessage1)
                + " "
                + number
                + " "
                + getResources().getString(R.string.confirmRemoveNumberMessage2));

        //confirm
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("SEND", "YES");
                        //remove it from database and update grid
                        myDatabase.switchBoardNumber(number);
                        // Only the grid is refreshed here; the large last-number text keeps
                        // whatever it showed.
                        updateTable();
                    }
                });

        //cancel
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("SEND", "NO");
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
        setContentView(R.layout.activity_board);

        //Retrieve the parameters passed from the caller: an ID <= 0 means manual selection, otherwise random drawing
        boolean random = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            // getInt returns 0 when "ID" is absent, so extras without an ID also mean manual
            // selection. Without any extras, the random mode is kept.
            int id = bundle.getInt("ID");
            if (id <= 0) {
                random = false;
            }
        }

        //Set the layout title
        setTitle(getResources().getString(R.string.app_name)
                + " - "
                + getResources().getString(R.string.boardTitle));

        //Find out rowHeight to apply
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // One tenth of the screen height, truncated by integer division, then scaled to 60%. For
        // example, a height of 1920 gives 1920 / 10 = 192, and 192 * 0.6 = 115.2, which becomes
        // 115.
        rowHeight = (int) ((size.y / 10) * 0.6);

        //initialise ads
        AdView adView = findViewById(R.id.adViewBoard);
        myTools.initAdView(adView);

        //Set the correct size (rowHeight * 4) for the last selected number
        TextView textViewNumber = findViewById(R.id.lastNumber);
        // The size is in raw pixels. For example, 115 * 4 gives 460 px.
        textViewNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,rowHeight * 4);

        //Initialise the TTS engine, i.e. a text-to-speech converter
        TTS1 = new TextToSpeech(
                getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // The device locale is applied only when initialisation did not report
                        // ERROR; otherwise the engine keeps its default language.
                        if(status != TextToSpeech.ERROR) {
                            TTS1.setLanguage(Locale.getDefault());
                        }
                    }
                });

        //Fill the grid with the current table's state, read from database
        updateTable();

        //Set how the grid works (automatic random drawing or manual selection)
        ImageButton btRandom = findViewById(R.id.btRandom);
        if (random) {

            //Make the button for the random number generator visible
            btRandom.setVisibility(View.VISIBLE);

            //If  the Button 'btRandom' is clicked, randomly draw the next number from database
            btRandom.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {

                    //Disable the button for 3 seconds
                    final ImageButton btRandom = findViewById(R.id.btRandom);
                    // The button is hidden rather than disabled. It comes back after 3000 ms, so
                    // no second draw can start in that time.
                    btRandom.setVisibility(View.INVISIBLE);
                    btRandom.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btRandom.setVisibility(View.VISIBLE);
                        }
                    }, 3000);    //3 second

                    //Get random number
                    int number = myDatabase.takeRandomNumber();
                    // A non-positive result means no number is left to draw.
                    if (number > 0) {
                        //Show the number
                        displayNewNumber(number);
                    }
                    else {
                        //game over: all the numbers have been drawn
                        CharSequence text = getResources().getString(R.string.gameOver);
                        int duration = Toast.LENGTH_LONG;

                        Toast toast = Toast.makeText(v.getContext(), text, duration);
                        toast.show();
                    }
                }
            });
        }
        else {
            btRandom.setVisibility(View.INVISIBLE);
            //the user manually selects the next number, tapping it from the table
            GridView boardGrid = findViewById(R.id.tableGrid);
            boardGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // boardAdapter uses the position as the item id, so cell 0 is number 1 and
                    // cell 89 is number 90.
                    int number = (int) (id + 1);
                    //if the number has not been selected yet, proceed
                    if (!myDatabase.getSingleBoardNumberStatus(number)) {
                        //update database
                        myDatabase.switchBoardNumber(number);
                        //show new number on screen
                        displayNewNumber(number);
                    }
                    //otherwise, show a confirm dialog, because the number will be removed from the table
                    else {
                        //confirm dialog: remove the number?
                        displayRemoveNumberConfirmDialog(number);
                    }
                }
            });

        }
    }


    //Embed the action menu (defined in 'menu_game.xml') into the layout
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_game, menu);
        return true;
    }


    /**
     * Starting a new game always goes through a confirmation dialog. Home just closes this
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_item_new_game:
                displayNewGameConfirmDialog();
                return true;
            case android.R.id.home:
                //Get back to game list activity
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    //Clean-up code for the TTS engine
    @Override
    protected void onDestroy() {
        // TTS1 may still be null if onCreate stopped early. stop() drops pending speech before
        // shutdown() releases the engine.
        if (TTS1 != null) {
            TTS1.stop();
            TTS1.shutdown();
        }
        super.onDestroy();
    }


    /**
     * The database is reset before the grid is refreshed, so the rebuilt grid reads the empty
     * state.
     */
    private void resetTable() {

        //Back to default positions: all the numbers are available; no number has been selected.
        myDatabase.boardReset();
        //Update the view: the table is empty
        updateTable();

        //Reset the text field showing the last number listed
        TextView textViewNumber = findViewById(R.id.lastNumber);
        textViewNumber.setText("");

        //Read text aloud
        String text = getResources().getString(R.string.confirmNewGameTitle);
        TTS1.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }


    private void updateTable() {
        //Get the current table's state from database, and fill the GridView.
        //Use the custom adapter 'boardAdapter'.
        GridView boardGrid = findViewById(R.id.tableGrid);
        // A new adapter is built from the database on every call, so the whole grid is redrawn.
        // rowHeight must already be set, which onCreate does before its first call.
        boardGrid.setAdapter(new boardAdapter(this, myDatabase.getAllBoardNumberStatus(), rowHeight));
    }


}
